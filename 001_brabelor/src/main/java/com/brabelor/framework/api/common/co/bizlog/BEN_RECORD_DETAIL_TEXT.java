/*
 * Text node of the log detail tree. convertToHtml() renders it as a heading when isTitle is set
 * and as a paragraph otherwise, each followed by its action buttons. Children are attached through
 * appendChildText or appendChildTable, which link them to this node by code. appendStyle maps the
 * status to a CSS class and the node's style to font and colour declarations. After rendering, the
 * content text is kept as the plain content.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class BEN_RECORD_DETAIL_TEXT extends BEN_RECORD_DETAIL {
    
	private static final long serialVersionUID = -4313805558901566474L;
    
	private String content;

    private List<BEN_RECORD_DETAIL_FUN> operation;
    
    private boolean isTitle;
    
    
    public BEN_RECORD_DETAIL_TEXT() {
    }
    
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<BEN_RECORD_DETAIL_FUN> getOperation() {
        return operation;
    }

    public void setOperation(List<BEN_RECORD_DETAIL_FUN> operation) {
        this.operation = operation;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    /**
     * Sets the inherited style directly; the three-argument form below leaves it null, so no style
     * attribute is written.
     */
    public BEN_RECORD_DETAIL_TEXT(String content,List<BEN_RECORD_DETAIL_FUN> operations,BEN_RECORD_DETAIL_STYLE style,boolean isTitle) {
        this.content = content;
        this.operation = operations;
        this.style = style;
        this.isTitle = isTitle;
    }

    public BEN_RECORD_DETAIL_TEXT(String content,List<BEN_RECORD_DETAIL_FUN> operations,boolean isTitle) {
        this.content = content;
        this.operation = operations;
        this.isTitle = isTitle;
    }

    public void appendChildText(BEN_RECORD_DETAIL_TEXT textDetail) {
        appendChild(textDetail);
    }
    
    public void appendChildTable(BEN_RECORD_DETAIL_TABLE tableDetail) {
        appendChild(tableDetail);
    }
    
    /**
     * Ignores a null child, and refuses any child while this node's code is empty, since codeP
     * would then be blank. The child's level is left unchanged, so callers set it to get the
     * heading depth.
     */
    private void appendChild(BEN_RECORD_DETAIL recordDetail){
        if(recordDetail == null){
            return;
        }
        if(StringUtil.IsNullOrEmpty(this.code)){
            return;
        }
        
        recordDetail.codeP = this.code;
        this.getChildren().add(recordDetail);
    }

    @Override
    protected String appendExtraField() {
        StringBuilder bf = new StringBuilder(",");
        
        bf.append("content:").append(content).append(",")
        .append("isTitle:").append(isTitle);
        
        return bf.toString();
    }

    @Override
    public StringBuffer convertToHtml(){
        StringBuffer content = new StringBuffer("");
        StringBuffer plainContent = new StringBuffer("");
        // Only a top-level title gets the floating minus icon wired to tiggerContent.
        if(level==0&&isTitle){
           content.append(" <span class=\"glyphicon glyphicon-minus\" "
                   + " style=\"font-size: 25px; color: blue; cursor: pointer; display: block; float: right; top: 20px;\""
                   + " onclick=\"tiggerContent(this)\"></span>");
        }
        if(!isTitle){
            content.append("<p ");
            content.append(" id=\"").append(escapeHtml(code)).append("\" ").append(" codeP=\"").append(escapeHtml(codeP)).append("\" bizCode=\"").append(escapeHtml(itemCode)).append("\" ");
            content.append(appendStyle());
            content.append(">").append(escapeHtml(this.content)).append(appendOperation()).append("</p>");
        }else{
            // Heading rank follows depth: level 0 gives h1 and level 2 gives h3.
            content.append(" <h").append(level+1);
            content.append(" id=\"").append(escapeHtml(code)).append("\" ").append(" codeP=\"").append(escapeHtml(codeP)).append("\" bizCode=\"").append(escapeHtml(itemCode)).append("\" ");
            content.append(appendStyle());
            content.append(" class=\"page-header item\">").append(escapeHtml(this.content)).append(appendOperation()).append("</h").append(level+1).append(">");
            
        }
        // Plain content is the content text as given, not the escaped HTML.
        plainContent.append(this.content);
        this.setC_Plain_Content(plainContent.toString());
        return content;
    }
    
    /**
     * Example with the TITLE preset and status FAIL: class errorText is added, then the style
     * attribute gets font-size:12; followed by the weight's value and rgb(r,g,b) from the colour
     * object. A size of 0 or a null weight or colour drops that declaration, and a null style
     * writes no style attribute.
     */
    private StringBuffer appendStyle(){
        StringBuffer content = new StringBuffer("");
        if(status!=null&&status==Status.FAIL){
            content.append(" class=\"errorText\" ");
        }else if(getStatus()!=null&&getStatus()==Status.WARNING){
            content.append(" class=\"warningText\" ");
        }
        if(style!=null){
            content.append(" style=\"");
            content.append(style.getFontSize()==0?"":" font-size:")
            .append(style.getFontSize()==0?"":style.getFontSize()).append(style.getFontSize()==0?"":";");
            
            content.append(style.getFontWeight()==null?"":" font-weight:").append(style.getFontWeight()==null?"":style.getFontWeight().getValue()).append(style.getFontWeight()==null?"":";");
            if(style.getFontColor()!=null){
                content.append(" color:rgb(")
                .append(style.getFontColor().getRed()).append(",")
                .append(style.getFontColor().getGreen()).append(",")
                .append(style.getFontColor().getBlue())
                .append(");");
            }
            
            content.append("\"");
        }
        return content;
    }
    
    /**
     * Buttons call showFun with only the function code and data id, and no params attribute is
     * written; a null or empty list adds nothing.
     */
    private String appendOperation(){
        StringBuffer content = new StringBuffer("");
        if(operation!=null&&operation.size()>0){
            for (BEN_RECORD_DETAIL_FUN fun : operation) {
                content.append("<button class=\"btn btn-default\" type=\"submit\" onclick=\"showFun")
                .append("('").append(escapeJs(fun.getFunCode()))
                .append("','").append(escapeJs(fun.getDataId()))
                .append("')").append("\">").append(escapeHtml(fun.getFunName())).append("</button>");
            }
        }
        return content.toString();
    }

    /**
     * Same entity escaping as the table node: the five markup characters become entities and null
     * becomes the text null.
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
