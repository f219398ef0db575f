/*
 * Table node of the log detail tree. convertToHtml() renders it in two forms at once: an
 * interactive table with an icon column, action buttons and colour-coded rows, which it returns,
 * and a bare table of the same heads and values, which it stores as the plain content. Each row's
 * status picks its CSS class and whether a detail row with its content follows. Values put into
 * markup pass through escapeHtml, and values put inside onclick JavaScript strings pass through
 * escapeJs.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.util.JsonUtil;

import java.util.List;

public class BEN_RECORD_DETAIL_TABLE extends BEN_RECORD_DETAIL {
    
	private static final long serialVersionUID = -7687598063602248520L;

	//表头集合
    private List<String> headsList;
    
    //行集合
    private List<BEN_RECORD_DETAIL_TABLE_ROW> rows;
    
    
    
    
    public BEN_RECORD_DETAIL_TABLE() {
    }

    
    
    public List<String> getHeadsList() {
        return headsList;
    }



    public void setHeadsList(List<String> headsList) {
        this.headsList = headsList;
    }



    public List<BEN_RECORD_DETAIL_TABLE_ROW> getRows() {
        return rows;
    }



    public void setRows(List<BEN_RECORD_DETAIL_TABLE_ROW> rows) {
        this.rows = rows;
    }



    public BEN_RECORD_DETAIL_TABLE(List<String> headsList, List<BEN_RECORD_DETAIL_TABLE_ROW> rows) {
        this.headsList = headsList;
        this.rows = rows;
    }



    /**
     * Supplies the head and row lists to the inherited toString().
     */
    @Override
    protected String appendExtraField() {
        StringBuilder bf = new StringBuilder(",");
        bf.append("headsList:").append(headsList).append(",")
        .append("rows:").append(rows);
        return bf.toString();
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL#convertToHtml()
     */
    @Override
    public StringBuffer convertToHtml() { 
        StringBuffer content = new StringBuffer("");
        StringBuffer plainContent = new StringBuffer("");
        
       // The wrapper div carries this node's code as id and the parent's code as codeP; a null
       // codeP becomes the text null through String.valueOf in escapeHtml.
       content.append("<div class=\"table-responsive\" id=\"").append(escapeHtml(code)).append("\"  codeP=\"").append(escapeHtml(codeP)).append("\" >");
        content.append("<table class=\"table-bordered table-striped\">");
        
        plainContent.append("<table>");
        
       plainContent.append("<thead><tr>");
       content.append("<thead><tr>");
       // Blank leading column for the expand icon. Together with the trailing 操作 column, the
       // interactive table has two more columns than headsList, and the colspan of detail rows
       // relies on that.
       content.append("<th style=\"width: 40px;\">");
       content.append("</th>");
       
       // Null or empty heads give a header with only the icon and action columns.
       if(headsList!=null&&headsList.size()>0){
           
         for(String head:headsList){
             content.append("<th>").append(escapeHtml(head)).append("</th>");
             plainContent.append("<th>").append(escapeHtml(head)).append("</th>");
         }
       }
       
       content.append("<th>").append("操作").append("</th>");
       
       content.append("</tr></thead>");
       
       plainContent.append("</tr></thead>");
       
       
       plainContent.append("<tbody>");
       content.append("<tbody>");
       
       if(rows!=null&&rows.size()>0){
           for(BEN_RECORD_DETAIL_TABLE_ROW row:rows){
               content.append("<tr");
               plainContent.append("<tr>");
               
               // FAIL marks the row errorText and WARNING marks it warningText; any other status,
               // or none, leaves the row without a class.
               if(row.getStatus()!=null&&row.getStatus()==Status.FAIL){
                   content.append(" class=\"errorText\" ");
               }else if(row.getStatus()!=null&&row.getStatus()==Status.WARNING){
                   content.append(" class=\"warningText\" ");
               }
               content.append(">");
               
               // Failed and warning rows start with a minus icon because their detail row is
               // rendered open below; other rows get a plus icon. Both pass the row content to
               // tiggerRowContent as a JS string.
               if(row.getStatus()!=null&&(row.getStatus()==Status.FAIL||row.getStatus()==Status.WARNING)){
                   content.append("<th>")
                   .append("<span class=\"glyphicon glyphicon-minus\" style=\"color: blue; cursor: pointer;\"")
                   .append("onclick=\"tiggerRowContent('").append(escapeJs(row.getContent())).append("',this)\"></span>").append("</th>");
               }else{
                   content.append("<th>")
                   .append("<span class=\"glyphicon glyphicon-plus\" style=\"color: blue; cursor: pointer;\"")
                   .append("onclick=\"tiggerRowContent('").append(escapeJs(row.getContent())).append("',this)\"></span>").append("</th>");
               }
               // Values fill cells in list order; their count isn't checked against headsList.
               if(row.getValues()!=null&&row.getValues().size()>0){
                   for(String value:row.getValues()){
                       content.append("<td>").append(escapeHtml(value)).append("</td>");
                       plainContent.append("<td>").append(escapeHtml(value)).append("</td>");
                   }
               }
               // Each row ends with its action buttons, or &nbsp; when it has none; the plain
               // table gets no action column.
               content.append("<td>").append(appendOperation(row.getOperation())).append("</td>");
               
               content.append("</tr>");
               plainContent.append("</tr>");
               
               // The detail row spans the whole table: with 3 heads the colspan is 3 + 2 = 5, and
               // with null heads it is 2. The plain table gets the same row and colspan.
               if (row.getStatus() != null && row.getStatus() == Status.FAIL) {
                   content.append("<tr id='' name='errorContent' class='errorText' ><td colspan="
                           + ((headsList == null ? 0 : headsList.size()) + 2) + ">").append(escapeHtml(row.getContent()))
                           .append("</td></tr>");
                   plainContent.append("<tr id='' name='errorContent' class='errorText' ><td colspan="
                           + ((headsList == null ? 0 : headsList.size()) + 2) + ">").append(escapeHtml(row.getContent()))
                           .append("</td></tr>");
               }
               if (row.getStatus() != null && row.getStatus().equals(Status.WARNING)) {
                    content.append("<tr id='' name='warningContent' class='warningText' ><td colspan="
                            + ((headsList == null ? 0 : headsList.size()) + 2) + ">").append(escapeHtml(row.getContent()))
                            .append("</td></tr>");
                   plainContent.append("<tr id='' name='warningContent' class='warningText' ><td colspan="
                           + ((headsList == null ? 0 : headsList.size()) + 2) + ">").append(escapeHtml(row.getContent()))
                           .append("</td></tr>");
                   
               }
               
           }
       }
       
       content.append("</tbody>");
       content.append("</table>");
       content.append("</div>");
       
       plainContent.append("</tbody>");
       plainContent.append("</table>");
       
       // The plain table is stored on the node; callers read it through getC_Plain_Content() after
       // this call.
       this.setC_Plain_Content(plainContent.toString());
        
        return content;
    }
    
    /**
     * One button per operation, and a null or empty list gives &nbsp;. params is JSON inside a
     * single-quoted attribute, so escapeHtml must turn the apostrophe into &#39;.
     */
    private String appendOperation(List<BEN_RECORD_DETAIL_FUN> operations){
        StringBuffer content = new StringBuffer("");
        if(operations!=null&&operations.size()>0){
            for (BEN_RECORD_DETAIL_FUN fun : operations) {
                String params = JsonUtil.toString(fun.getParams());
                // The action JSON goes into the params attribute, while the function code, data id
                // and open type become the four string arguments of showFun.
                content.append("<button class=\"btn btn-default\" type=\"submit\" params='").append(escapeHtml(params))
                .append("'").append("  onclick=\"showFun(this,'").append(escapeJs(fun.getFunCode()))
                .append("','").append(escapeJs(fun.getDataId()))
                .append("','").append(escapeJs(fun.getOpenType()))
                .append("')").append("\">").append(escapeHtml(fun.getFunName())).append("</button>");
            }
        }else{
            content.append("&nbsp;");
        }
        return content.toString();
    }

    /**
     * Replaces the five characters that can end an attribute or open a tag with entities, so a<b
     * becomes a&lt;b; null input yields the text null.
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
