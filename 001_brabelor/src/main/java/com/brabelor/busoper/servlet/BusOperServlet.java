/*
 * Serves each GET and POST by reading the raw request body and answering with a single string. A
 * body containing both "FUN=" and "DATA=" is split into key/value pairs and only the DATA value is
 * treated as JSON; any other body is treated as JSON as a whole. A fresh BusiOperServiceDispatcher
 * then chooses the handler: its OSGi path, its own dispatch result, or BusOperControl.doOper as
 * the fallback. Every reply passes through the cross-site-script filter before being written. Any
 * exception is answered with an "A401" header and a compressed JSON TransferErrorMessage.
 */
package com.brabelor.busoper.servlet;

import com.brabelor.busoper.BusiOperServiceDispatcher;
import com.brabelor.busoper.control.BusOperControl;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.ClientDataTransferServerData;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.exception.ExceptionSupport;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BusOperServlet extends HttpServlet {

	/**
	 * The separators whose toString gives the bare character, so they can be joined into the split
	 * pattern used by getParaMap.
	 */
	private enum RequestParameterSlashChara{
		Begin("?"),MidInParamters("&"),equal("=");
	
		private String value;
		RequestParameterSlashChara(String v){
			this.value = v;
		}

		@Override
		public String toString() {
			return this.value.toString();
		}
		
	}
	
	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String clientStr = "";
		PrintWriter pw = null;
		String retInfo = "";
		
		// These are set before the body is read and before getWriter is called; the response
		// encoding has no effect once the writer has been obtained.
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		
		StringBuffer buflog = new StringBuffer();
		buflog.append("->进入OperServlet").append(" ");
		
		try {
			// The writer is obtained inside the try so the catch block can reuse it; if getWriter
			// itself fails, pw stays null and the error reply is skipped.
			pw = response.getWriter();
			clientStr = SysUtil.getBytesStringFromClient(request);
			
			
			// Both markers are searched for anywhere in the body, not only at its start.
			if(clientStr.contains("FUN=") && clientStr.contains("DATA=")){
				
				HashMap<String,String> paraStrMap = getParaMap(clientStr);
				
				String data = paraStrMap.get("DATA");
				TransStructure transStruct = JsonUtil.toBean(data, TransStructure.class);
				
				// 分发判断
				BusiOperServiceDispatcher dispatcher = new BusiOperServiceDispatcher();
				// The dispatcher sees only the DATA value here, but its OSGi path below is given
				// the whole body, FUN pair included.
				retInfo = dispatcher.dispatch(data);
				// There are three outcomes: with OSGi dispatch the result comes from
				// executeOSGIDispatch; with a plain dispatch the value from dispatch is kept as it
				// is, uncompressed; with neither, doOper runs and its result is compressed.
				if (!dispatcher.osgiDispatched()){
					if (!dispatcher.dispatched()) {
						retInfo = new BusOperControl().doOper(transStruct);
						retInfo = StringUtil.compress(retInfo);
					}
				} else {
					retInfo = dispatcher.executeOSGIDispatch(clientStr);
				}
				
			}else{
				
				final ClientDataTransferServerData transfer = new ClientDataTransferServerData();
				// In this branch the whole body is the JSON, and the same text goes both to the
				// dispatcher and to the OSGi path.
				TransStructure transStruct = transfer.getTransStructureObj(clientStr); // 将客户端传来的json字符串转化为操作数据。其中操作数据指明了哪些服务的哪些方法需要被调用。
				
				// 分发判断
				BusiOperServiceDispatcher dispatcher = new BusiOperServiceDispatcher();
				retInfo = dispatcher.dispatch(clientStr);
				if (!dispatcher.osgiDispatched()){
					if (!dispatcher.dispatched()) {
						retInfo = new BusOperControl().doOper(transStruct);
						retInfo = StringUtil.compress(retInfo);
					}
				} else {
					retInfo = dispatcher.executeOSGIDispatch(clientStr);
				}
			}
			
			
			// Whichever branch produced retInfo, the filtered text replaces it before writing.
			retInfo = PreventInjectionUtility.isCrossSiteScript(retInfo);
			
			pw.write(retInfo);			
			pw.flush();
			pw.close();

		} catch (Exception ex) {
			// The header lets the client tell an error body from a normal reply, since both are
			// compressed strings.
			response.setHeader("A401", "error");
			Exception rootEx = YssException.getUnReflectException(ex); //获取根异常

			TransferErrorMessage transErrorMess = new TransferErrorMessage();
			String jsonMess = "";
			// For a business exception, its own stack and message list are sent to the client and
			// nothing is logged.
			if (rootEx instanceof YssRuntimeException) {	//如果是业务异常:抛出页面提示信息（调用方法的异常和堆栈）			
				StackTraceElement[] stackTraces = ((YssRuntimeException) rootEx).getStackTraces();
				List<String> messList = ((YssRuntimeException) rootEx).getMessages();
				transErrorMess.setStacks(stackTraces);
				transErrorMess.setMessagesLink(messList);
			} else {    				//如果是未知异常：记录错误日志和堆栈，抛出（提示信息+异常信息）
				// Any other exception becomes a single detail message with its stack trace, and it
				// is also logged.
				List<String> list = new ArrayList<String>();
				list.add(ExceptionSupport.getDetailMessage(rootEx));
				transErrorMess.setMessagesLink(list);
				transErrorMess.setStacks(rootEx.getStackTrace());
				
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(ExceptionSupport.getDetailMessage(rootEx));
				
			}
			
			jsonMess = JsonUtil.toString(transErrorMess);
			// If getWriter failed, the client receives only the header and an empty body.
			if (pw != null) {
				pw.write(StringUtil.compress(jsonMess));
				pw.flush();
				pw.close();
			}
		} 

	}

	
	/**
	 * POST uses the same handling because doGet reads the body rather than query parameters.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	
	public void destroy() {

	}
	
	/**
	 * Splits the body on each "&" outside a JSON string (one followed by an even number of double
	 * quotes) and each pair on "=". For example, "FUN=a&DATA={"v":"x&y"}" gives {FUN=a,
	 * DATA={"v":"x&y"}}. For a repeated key the later pair wins.
	 */
	private HashMap<String,String> getParaMap(String clientStr){
		
		HashMap<String,String> paraMap = new HashMap<String,String>();
		
		String[] paraKeyValueStrings = null;
		String[] paraContent = null;
		// String.split treats this concatenation as a regular expression.
		paraKeyValueStrings = clientStr.split(RequestParameterSlashChara.MidInParamters.toString() + SysUtil.OUTSIDE_JSON_STRING);
		
		for(String paraKeyValuePair : paraKeyValueStrings){
			if(paraKeyValuePair.startsWith("DATA=")){
				String dataValue = paraKeyValuePair.substring("DATA=".length());
				paraMap.put("DATA", dataValue);
				continue;
			}
			
			// The limit of 2 keeps any later "=" in the value, so "a=b=c" gives key "a" and value
			// "b=c"; a pair with no "=" maps its whole text to "".
			paraContent = paraKeyValuePair.split(RequestParameterSlashChara.equal.toString(), 2);
			paraMap.put(paraContent[0], paraContent.length > 1 ? paraContent[1] : "");
		}
		
		return paraMap;
	}
	
	
	/**
	 * Reads the "logininfo" header as JSON into a LoggingInfo and stores it, together with the
	 * request, on the context from ContextFactory; when the header is absent or does not parse,
	 * nothing is set.
	 */
	@SuppressWarnings("unused")
	private void createThreadContext(HttpServletRequest request){
		String json = request.getHeader("logininfo");
		if (json != null) {
			LoggingInfo logInfo = JsonUtil.toBean(json, LoggingInfo.class);
			if (logInfo != null) {
				AppContext context = (AppContext) ContextFactory.getContext();
				context.setLocalLogInfo(logInfo);
				context.setRequest(request);
			}
		}
	}

}
