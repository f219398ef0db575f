/*
 * Holds one HTML page template for viewing business logs as a single string constant, built once
 * when the class loads. The page pulls its styles and scripts from ${serverUri} followed by
 * YssConstant.YSSUCOBRIDGE_MARK. Its inline script works on whatever is substituted for
 * ${mainContent}. It expects sections with class bs-docs-section, headings carrying an id, other
 * elements linked to a heading through a codep attribute equal to that id, and errorText or
 * warningText classes on problem rows and paragraphs. Export and navigation go through
 * window.external.exportHtml and window.external.navigateToWindow, so those actions need a host
 * that provides them.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.common.YssConstant;

/**
 * Has no methods or instance state; callers read TEMPLATE and replace each placeholder themselves.
 * The placeholders are ${loghtmlTitle}, ${serverUri}, ${logDate}, ${portName}, ${showErrorBtn},
 * ${showWarningBtn}, ${mainContent} and ${treeMenuJsonStr}. ${showErrorBtn} and ${showWarningBtn}
 * go inside an inline style attribute, so their values are CSS text. ${treeMenuJsonStr} is pasted
 * directly as the navigationTree data expression, so it must be a valid JavaScript literal. The
 * error and warning counters count rows whose class attribute is exactly errorText or warningText.
 * Rows named errorContent are left out of the error count; tiggerRowContent inserts these rows
 * when a row is expanded. The only-show buttons work by toggling the hidden class, so a second
 * click undoes the first.
 */
public class LogView {
	
	/**
	 * Ends every template line with the platform line separator, for example "\r\n" on Windows and
	 * "\n" elsewhere. TEMPLATE's line structure therefore depends on the JVM that loads the class.
	 * Static fields are initialised in textual order, and this value comes from a runtime call,
	 * not a compile-time constant. So this field must stay declared above TEMPLATE; otherwise
	 * TEMPLATE would be built while it is still null, and the text "null" would be concatenated
	 * between lines.
	 */
	private static final String separator = System.getProperty("line.separator");
	// HTML page for viewing a business log; the ${...} placeholders are filled in before display
	public static final String TEMPLATE = "<!DOCTYPE html>"+separator+
			"<html lang=\"zh-CN\">"+separator+
			"<head>"+separator+
			    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"+separator+
			    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"+separator+
			    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"+separator+
			    "<title>${loghtmlTitle}</title>"+separator+
			    "<!-- Bootstrap core CSS -->"+separator+
			    "<style class=\"anchorjs\"></style>"+separator+
			    "<link href=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/css/logView/bootstrap.css\""+separator+
			    "	rel=\"stylesheet\"/>"+separator+
			    "<link href=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/css/logView/docs.css\" rel=\"stylesheet\"/>"+separator+
			    ""+separator+
			    "<link href=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/css/logView/NavigationTree.css\""+separator+
			    "	rel=\"stylesheet\"/>"+separator+
			    "	"+separator+
			    "<!-- HTML5 shim and Respond.js for IE8 support of HTML5 elements and media queries -->"+separator+
			    "<!--[if lt IE 9]>"+separator+
			    "  <script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/html5shiv.min.js\"></script>"+separator+
			    "  <script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/respond.min.js\"></script>"+separator+
			    "<![endif]-->"+separator+
			    "<style type=\"text/css\">"+separator+
			    "h1,"+separator+
			    ".h1 {"+separator+
			    "  font-size: 16px;"+separator+
			    "  font-weight: bold;"+separator+
			    "}"+separator+
			    "h2,"+separator+
			    ".h2 {"+separator+
			    "  font-size: 16px;"+separator+
			    "  font-weight: bold;"+separator+
			    "}"+separator+
			    "h3,"+separator+
			    ".h3 {"+separator+
			    "  font-size: 16px;"+separator+
			    "  font-weight: bold;"+separator+
			    "}"+separator+
			    "h4,"+separator+
			    ".h4 {"+separator+
			    "  font-size: 16px;"+separator+
			    "  font-weight: bold;"+separator+
			    "}"+separator+
			    "h5,"+separator+
			    ".h5 {"+separator+
			    "  font-size: 16px;"+separator+
			    "  font-weight: bold;"+separator+
			    "}"+separator+
			    "h6,"+separator+
			    ".h6 {"+separator+
			    "  font-size: 16px;"+separator+
			    "  font-weight: bold;"+separator+
			    "}"+separator+
			    ""+separator+
			    "h2 {"+separator+
				"	padding-left: 0.5em;"+separator+
				"}"+separator+
				"h3 {"+separator+
				"	padding-left: 1em;"+separator+
				"}"+separator+
				"h4 {"+separator+
				"	padding-left: 1.5em;"+separator+
				"	font-weight:bold;"+separator+
				"	margin-top: 20px;"+separator+
				"    margin-bottom: 10px;"+separator+
				"    line-height: 1.1;"+separator+
				"    font-size:20px;"+separator+
				"}"+separator+
			    ".highLight {"+separator+
			    "	opcity: 0.5;"+separator+
			    "	background:#FF0000;"+separator+
			    "}"+separator+
			    ".searchHighLight{"+separator+
				"	background:yellow;"+separator+
				"	font-weight: bold;"+separator+
				"	color:red;"+separator+
				"}"+separator+
				".errorText{"+separator+
				"	color:red;"+separator+
				"	font-weight:bold;"+separator+
				"}"+separator+
				".warningText{"+separator+
				"	color:darkorange;"+separator+
				"	font-weight:bold;"+separator+
				"}"+separator+
				"td,th{"+separator+
				"	padding:0px !important;"+separator+
				"}"+separator+
				"td button{"+separator+
				"	padding:3px !important;"+separator+
				"	margin:3px;"+separator+
				"}"+separator+
			    "</style>"+separator+
			"<script>"+separator+
			"	var _hmt = _hmt || [];"+separator+
			"</script>"+separator+
			"</head>"+separator+
			"<div style=\"display:none;\"><version>2.0</version></div>"+separator+
			"<body style=\"padding-top: 100px;\">"+separator+
			"	<nav class=\"navbar navbar-default navbar-fixed-top\" role=\"navigation\" style=\"margin-right:20px\">"+separator+
			        "		<div class=\"container\" style=\"padding: 10px;\">"+separator+
			        "			<div class=\"row\">"+separator+
			        "				<div class=\"btn\" style=\"\">"+separator+
			        "						<b>业务日期：${logDate}</b>"+separator+
			        "				</div>"+separator+
			        "				<div title=\"${portName}\" class=\"btn\" style=\"white-space: nowrap; text-overflow: ellipsis; overflow: hidden;display: inline-block;\">"+separator+
			        "					<b>${portName}</b>"+separator+
			        "				</div>"+separator+
			        "				<div style=\"float: right;  padding: 6px 15px 6px 0;\">"+separator+
				    "					<input type=\"text\" id=\"inputSearch\" autofocus=\"autofocus\" placeholder=\"请输入关键字搜索\" style=\"height: 20px;\">"+separator+
				    "				 	<span class=\"glyphicon glyphicon-search\" style=\"top: 2px;cursor: pointer;padding: 0px 5px;\" id=\"searchBtn\"> </span> "+separator+
				    "					<span onclick=\"exportHtml()\" class=\"glyphicon glyphicon-export\" style=\"top: 2px;cursor: pointer;padding: 0 5px;\" id=\"basic-addon2\"> </span>"+separator+
				    "				</div>"+separator+
			        ""+separator+
			        "			</div>"+separator+
			        "			<div style = \"${showErrorBtn}\">"+separator+
				    "				<div class=\"row\" style=\"padding: 5px 12px;font-size: 20px;\">"+separator+
				    "					<div class=\"input-group\">"+separator+
				    "						<button type=\"submit\" class=\"btn btn-danger\" onclick=\"onlyShowError(this)\">"+separator+        
				    "							<span class=\"hidden glyphicon glyphicon-ok\"></span> 只显示错误日志 <span class=\"badge\" id=\"errorCount\"></span>"+separator+
				    "						</button>"+separator+
				    "					</div>"+separator+
				    "				</div>"+separator+
				    "			</div>"+separator+
			        "			<div style = \"${showWarningBtn}\">"+separator+
				    "				<div class=\"row\" style=\"padding: 5px 12px;font-size: 20px;\">"+separator+
				    "					<div class=\"input-group\">"+separator+
				    "						<button type=\"submit\" class=\"btn btn-danger\" onclick=\"onlyShowWarning(this)\">"+separator+        
				    "							<span class=\"hidden glyphicon glyphicon-ok\"></span> 只显示警告日志 <span class=\"badge\" id=\"warningCount\"></span>"+separator+
				    "						</button>"+separator+
				    "					</div>"+separator+
				    "				</div>"+separator+
				    "			</div>"+separator+
			        "			<!-- "+separator+
			        "			<div class=\"row\">"+separator+
			        "				<div title=\"${portName}\" class=\"col-md-12\" style=\" white-space: nowrap; text-overflow: ellipsis; overflow: hidden;cursor:auto;margin: 15px 0px 10px 25px;\">"+separator+
			        "					<b>${portName}</b>"+separator+
			        "				</div>"+separator+
			        "			</div>"+separator+
			        "			 -->"+separator+
			        
			        "		</div>"+separator+
			"	</nav>"+separator+
				"	<div class=\"container bs-docs-container\" style=\"padding: 10px;margin-right:10px\">"+separator+
				""+separator+
					"		<div class=\"row\">"+separator+
					"			<div role=\"main\" id=\"logContent\" style=\"width: 67%;float: left;margin-left: 15px; word-break:break-all;\">"+separator+
					"				${mainContent}"+separator+
					"			</div>"+separator+
					""+separator+
					"			<div role=\"complementary\" style=\"width: 30%;float: left;\">"+separator+
					"				<div id=\"treeMenu\" style=\"margin-left:5px;\"></div>"+separator+
					"			</div>"+separator+
					"		</div>"+separator+
				"	</div>"+separator+
				"	<script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/jquery-1.12.4.js\"></script>"+separator+
				"	<script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/jquery-color.js\"></script>"+separator+
				"	<script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/jquery.textSearch-1.0.js\"></script>"+separator+
				"	<script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/NavigationTree.js\"></script>"+separator+
				"	<script src=\"${serverUri}/"+YssConstant.YSSUCOBRIDGE_MARK+"/js/logView/bootstrap.js\"></script>"+separator+
				"	<script type=\"text/javascript\">"+separator+
				"	"+separator+
				"		$(document).on(\"click\", \"#searchBtn\", function() {"+separator+
				"			var input = $('#inputSearch').val();"+separator+
				"			highlight(input);"+separator+
			    "			var objs = $('#logContent').find('.bs-docs-section');"+separator+
			    "			for (var i = 0; i < objs.length; i ++) {"+separator+
			    "				if ($(objs[i]).html().indexOf(input) >= 0) {"+separator+
			    "					fnScrollTo($(objs[i]).find('h1').attr('id'));"+separator+
			    "					break;"+separator+
			    "				}"+separator+
			    "			}"+separator+
				"		});"+separator+
				"	"+separator+
				"		 function exportHtml(){"+separator+
			    "			 var urlStr = window.location.href;"+separator+
			    "			 $.ajax({"+separator+
			    "					url : urlStr,"+separator+
			    "					type: 'GET',"+separator+
			    "					success : function(result) {"+separator+
				"						window.external.exportHtml(result);"+separator+
			    "					}"+separator+
			    "				});"+separator+
			    "		 };"+separator+
			    "	"+separator+
			    "		 function showFun(obj,funCode,dataId,openType){"+separator+
			    "			 var params = $(obj).attr('params');"+separator+
			    "			 window.external.navigateToWindow(funCode,dataId,params,openType);"+separator+
			    "		 };"+separator+
			    "		 "+separator+
			    "		 "+separator+
			    "		 $(function () {"+separator+
			    "	         var tree = $('#treeMenu').navigationTree({"+separator+
			    "	            data : ${treeMenuJsonStr}"+separator+
			    "	         });"+separator+
			    "	     });"+separator+
			    "	"+separator+
				"		$(function() {"+separator+	
			    "			$('#inputSearch').focus();"+separator+
			    "			var errorCount = $(\"tr[class='errorText'][name!='errorContent']\").length"+separator+
			    "			+$(\"p[class='errorText']\").length;"+separator+
			    "			$('#errorCount').text(errorCount);"+separator+
			    "			"+separator+
			    "			var warningCount = $(\"tr[class='warningText'][name!='warningContent']\").length"+separator+
			    "			+$(\"p[class='warningText']\").length;"+separator+
			    "			$('#warningCount').text(warningCount);"+separator+
			    "			"+separator+
			    "			$('#inputSearch').keydown(function(e){"+separator+
				"				if(e.keyCode == 13){"+separator+
					"					highlight($(this).val());"+separator+
					"					var objs = $('#logContent').find('.bs-docs-section');"+separator+
					"					for (var i = 0; i < objs.length; i ++) {"+separator+
					"						if ($(objs[i]).html().indexOf($(this).val()) >= 0) {"+separator+
					"							fnScrollTo($(objs[i]).find('h1').attr('id'));"+separator+
					"							break;"+separator+
					"						}"+separator+
					"					}"+separator+
				"				}"+separator+
				"			});"+separator+
				"			"+separator+
				"			window.setTimeout(function(){"+separator+
				"				$('.side-catalog').height($(window).height()-160);"+separator+
				"				$('.toggle-button').css('display','none');"+separator+
				"				$('.side-bar').children('em').remove();"+separator+
				"				$('.side-bar').height($('.side-catalog').height()-60);"+separator+
				"				$('.catalog-list').children('dt').first().children('em').css({background:'none',borderRadius:'50%',border:'2px solid #ccc'});"+separator+
				"				$('.catalog-list').children('dt').last().children('em').css({background:'none',borderRadius:'50%',border:'2px solid #ccc'});"+separator+
				"			},1000);"+separator+
			    "		});"+separator+
			    ""+separator+
			    "		function flash(target, total, speed) {"+separator+
			    "			total--;"+separator+
			    "			if (total >= 0) {"+separator+
			    "				target.animate({"+separator+
			    "					backgroundColor : \"rgb(250,128,114)\""+separator+
			    "				}, speed, function() {"+separator+
			    "					target.animate({"+separator+
			    "						backgroundColor : \"rgb(255,255,255)\""+separator+
			    "					}, speed, function() {"+separator+
			    "						flash(target, total, speed);"+separator+
			    "					});"+separator+
			    "				});"+separator+
			    "			}"+separator+
			    "		}"+separator+
			    ""+separator+
			    "		function onlyShowError(target) {"+separator+
			    "			$(target).children('span:eq(0)').toggleClass(\"hidden\");"+separator+
			    "			$(\"#logContent p:not([class*='errorText'])\").toggleClass('hidden');"+separator+
			    "			$(\"#logContent tr:not([class*='errorText'])\").each(function(){"+separator+
			    "				if($(this).parent()[0].tagName == 'THEAD')"+separator+
			    "				{"+separator+
			    "					if($(this).parent().parent().find('.errorText').length == 0)"+separator+
			    "					{"+separator+
			    "						$(this).toggleClass('hidden');"+separator+
			    "					}"+separator+
			    "				}"+separator+
			    "				else{"+separator+
			    "					$(this).toggleClass('hidden');"+separator+
			    "				}"+separator+
			    "			});"+separator+
			    "			"+separator+
			    "			var __findChildren = function(target,rs){"+separator+
			    "				var _rs = rs || [];"+separator+
			    "				var childrens = target.nextAll('[codep=\\''+target.attr('id')+'\\']');"+separator+
			    "				childrens.each(function(){"+separator+
			    "					if($(this).is('div.table-responsive,p'))"+separator+
			    "					{"+separator+
			    "						_rs.push($(this));"+separator+
			    "					}else{"+separator+
			    "						__findChildren($(this),_rs);"+separator+
			    "					}"+separator+
			    "				});"+separator+
			    "				return _rs;"+separator+
			    "			};"+separator+
			    "			"+separator+
			    "			$('.bs-docs-section').each(function(){"+separator+
			    "				if(!$(this).find(\"[class=errorText]:eq(0)\")[0]){"+separator+
			    "					$(this).toggleClass('hidden');"+separator+
			    "				}"+separator+
			    "				if( $(this).find('.errorText').length != 0 && $(this).is(':visible')){"+separator+
			    "					$(this).find('h1,h2,h3,h4,h5,h6').each(function(){"+separator+
			    "						var code = $(this).attr('id');"+separator+
			    "						var __this = $(this);"+separator+
			    "						var needHidden = true;"+separator+
			    "						if(($(this).hasClass('errorText')  ||  $(this).find('tr.errorText').length != 0 ) ){"+separator+
			    "							needHidden = false;"+separator+
			    "						}else{"+separator+
			    "							var childrens = __findChildren(__this);"+separator+
			    "							$.each(childrens,function(){"+separator+
			    "								if(($(this).hasClass('errorText')  ||  $(this).find('tr.errorText').length != 0 )	)"+separator+
			    "								{"+separator+
			    "									needHidden = false;"+separator+
			    "									return;"+separator+
			    "								}"+separator+
			    "							});"+separator+
			    "						}"+separator+
			    "						if(needHidden)"+separator+
			    "						{"+separator+
		    	"							__this.toggleClass('hidden');"+separator+
			    "						}"+separator+
			    "						"+separator+
			    "						"+separator+
			    "					});"+separator+
			    "				}"+separator+
			    "			});"+separator+
			    "		}"+separator+
			    ""+separator+
			    ""+separator+
			    "		function onlyShowWarning(target) {"+separator+
			    "			$(target).children('span:eq(0)').toggleClass(\"hidden\");"+separator+
			    "			$(\"#logContent p:not([class*='warningText'])\").toggleClass('hidden');"+separator+
			    "			$(\"#logContent tr:not([class*='warningText'])\").each(function(){"+separator+
			    "				if($(this).parent()[0].tagName == 'THEAD')"+separator+
			    "				{"+separator+
			    "					if($(this).parent().parent().find('.warningText').length == 0)"+separator+
			    "					{"+separator+
			    "						$(this).toggleClass('hidden');"+separator+
			    "					}"+separator+
			    "				}"+separator+
			    "				else{"+separator+
			    "					$(this).toggleClass('hidden');"+separator+
			    "				}"+separator+
			    "			});"+separator+
			    "			"+separator+
			    "			var __findChildren = function(target,rs){"+separator+
			    "				var _rs = rs || [];"+separator+
			    "				var childrens = target.nextAll('[codep=\\''+target.attr('id')+'\\']');"+separator+
			    "				childrens.each(function(){"+separator+
			    "					if($(this).is('div.table-responsive,p'))"+separator+
			    "					{"+separator+
			    "						_rs.push($(this));"+separator+
			    "					}else{"+separator+
			    "						__findChildren($(this),_rs);"+separator+
			    "					}"+separator+
			    "				});"+separator+
			    "				return _rs;"+separator+
			    "			};"+separator+
			    "			"+separator+
			    "			$('.bs-docs-section').each(function(){"+separator+
			    "				if(!$(this).find(\"[class=warningText]:eq(0)\")[0]){"+separator+
			    "					$(this).toggleClass('hidden');"+separator+
			    "				}"+separator+
			    "				if( $(this).find('.warningText').length != 0 && $(this).is(':visible')){"+separator+
			    "					$(this).find('h1,h2,h3,h4,h5,h6').each(function(){"+separator+
			    "						var code = $(this).attr('id');"+separator+
			    "						var __this = $(this);"+separator+
			    "						var needHidden = true;"+separator+
			    "						if(($(this).hasClass('warningText')  ||  $(this).find('tr.warningText').length != 0 ) ){"+separator+
			    "							needHidden = false;"+separator+
			    "						}else{"+separator+
			    "							var childrens = __findChildren(__this);"+separator+
			    "							$.each(childrens,function(){"+separator+
			    "								if(($(this).hasClass('warningText')  ||  $(this).find('tr.warningText').length != 0 )	)"+separator+
			    "								{"+separator+
			    "									needHidden = false;"+separator+
			    "									return;"+separator+
			    "								}"+separator+
			    "							});"+separator+
			    "						}"+separator+
			    "						if(needHidden)"+separator+
			    "						{"+separator+
		    	"							__this.toggleClass('hidden');"+separator+
			    "						}"+separator+
			    "						"+separator+
			    "						"+separator+
			    "					});"+separator+
			    "				}"+separator+
			    "			});"+separator+
			    "		}"+separator+
			    "		"+separator+
			    "		function tiggerContent(target) {"+separator+
			    "			if ($(target).hasClass(\"glyphicon-plus\")) {"+separator+
			    "				$(target).removeClass(\"glyphicon-plus\").addClass("+separator+
			    "						\"glyphicon-minus\");"+separator+
			    "			} else if ($(target).hasClass(\"glyphicon-minus\")) {"+separator+
			    "				$(target).removeClass(\"glyphicon-minus\").addClass("+separator+
			    "						\"glyphicon-plus\");"+separator+
			    "			}"+separator+
			    "			$(target).next().nextAll().toggleClass('hidden');"+separator+
			    "		}"+separator+
			    ""+separator+
		    	"		function highlight(key){"+separator+
		  		"			$(\"#logContent\").textSearch(key,{"+separator+
		  		"				markClass:\"searchHighLight\""+separator+
		  		"			});"+separator+
		  		"		}"+separator+
			    "				"+separator+
			    "		function tiggerRowContent(content,row){"+separator+
			    "			if(content == ''){"+separator+
			    "				return;"+separator+
			    "			}"+separator+
			    "			"+separator+
			    "			var parenttbody = $(row).parents('tbody');"+separator+
			    "			var colspan = parenttbody.parent('table').find('tr:eq(0)').children('th').length;"+separator+
			    "			"+separator+
			    "			var parentTr = $(row).parents('tr:eq(0)');"+separator+
			    "			if ($(row).hasClass(\"glyphicon-plus\")) {"+separator+
			    "				$(row).removeClass(\"glyphicon-plus\").addClass("+separator+
			    "						\"glyphicon-minus\");"+separator+
			    "				parentTr.after('<tr name=\"errorContent\"><td colspan='+colspan+'>'+content+'</td></tr>');"+separator+
			    "				if($(row).parents('tr:eq(0)').hasClass('errorText'))"+separator+
			    "				{"+separator+
			    "					$(row).parents('tr:eq(0)').next('tr:eq(0)').addClass('errorText');"+separator+
			    "				}"+separator+
			    "				else if($(row).parents('tr:eq(0)').hasClass('warningText'))"+separator+
			    "				{"+separator+
			    "					$(row).parents('tr:eq(0)').next('tr:eq(0)').addClass('warningText');"+separator+
			    "				}"+separator+
			    "			} else if ($(row).hasClass(\"glyphicon-minus\")) {"+separator+
			    "				$(row).removeClass(\"glyphicon-minus\").addClass("+separator+
			    "						\"glyphicon-plus\");"+separator+
			    "				parentTr.next('tr').remove();"+separator+
			    "			}"+separator+
			    "		}"+separator+
			    "		"+separator+
			    "		function tiggerAllRowContent(row){"+separator+
			    "			var parenttbody = $(row).parents('tbody');"+separator+
			    "			if ($(row).hasClass(\"glyphicon-plus\")) {"+separator+
			    "				$(row).removeClass(\"glyphicon-plus\").addClass("+separator+
			    "						\"glyphicon-minus\");"+separator+
			    "			} else if ($(row).hasClass(\"glyphicon-minus\")) {"+separator+
			    "				$(row).removeClass(\"glyphicon-minus\").addClass("+separator+
			    "						\"glyphicon-plus\");"+separator+
			    "			}"+separator+
			    "		}"+separator+
			    "	</script>"+separator+
			"</body>"+separator+
		"</html>";
	
}
