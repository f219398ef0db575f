/*
 * Font settings for a log detail node: size, weight and colour, with four preset instances sized
 * from 14 down to 11 for headings and body text. Class initialization also appends
 * LogView.TEMPLATE into the shared htmlTemplate buffer. clone() gives the copy its own colour
 * object, so a preset can be cloned and edited without changing the preset.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;

public class BEN_RECORD_DETAIL_STYLE extends BaseBean {

    private static final long serialVersionUID = 1L;
    
    /**
     * Shared buffer filled once during class initialization; every reader of the class sees the
     * same instance.
     */
    public static StringBuffer htmlTemplate = new StringBuffer("");
    
    private static Logger logger = LogManager.getLogger(BEN_RECORD_DETAIL_STYLE.class);
    
    private int fontSize;
    
    private BEN_RECORD_DETAIL_STYLE_WEIGHT fontWeight;
    
    private BEN_RECORD_DETAIL_STYLE_COLOR fontColor;
    
    public static final BEN_RECORD_DETAIL_STYLE FIRST_TITLE= new BEN_RECORD_DETAIL_STYLE(14,BEN_RECORD_DETAIL_STYLE_WEIGHT.BOLDER,new BEN_RECORD_DETAIL_STYLE_COLOR());
    
    public static final BEN_RECORD_DETAIL_STYLE SECOND_TITLE= new BEN_RECORD_DETAIL_STYLE(13,BEN_RECORD_DETAIL_STYLE_WEIGHT.BOLD,new BEN_RECORD_DETAIL_STYLE_COLOR());
    
    public static final BEN_RECORD_DETAIL_STYLE TITLE= new BEN_RECORD_DETAIL_STYLE(12,BEN_RECORD_DETAIL_STYLE_WEIGHT.BOLD,new BEN_RECORD_DETAIL_STYLE_COLOR());
    
    public static final BEN_RECORD_DETAIL_STYLE TEXT= new BEN_RECORD_DETAIL_STYLE(11,BEN_RECORD_DETAIL_STYLE_WEIGHT.NORMAL,new BEN_RECORD_DETAIL_STYLE_COLOR());
    
    static {
        // Static initializers run in source order, so htmlTemplate and logger already exist here;
        // placed above them, this call would find both still null.
        loadHtmlTemplate();
    }
    
    public BEN_RECORD_DETAIL_STYLE(int fontSize,BEN_RECORD_DETAIL_STYLE_WEIGHT fontWeight,BEN_RECORD_DETAIL_STYLE_COLOR fontColor) {
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontColor = fontColor;
    }
    
    
    public static void main(String[] args) {
    }

    /**
     * 加载日志模板文件
     */
    private static void loadHtmlTemplate() {
        BufferedReader br = null;
      try {
            // 模版html 模版
          htmlTemplate.append(LogView.TEMPLATE);
        } catch (Exception e) {
            logger.log("加载日志模板文件出错",e);
        }finally{
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    logger.log("关闭日志模板读取流出错",e);
                }
            }
        }
      
    }

    /**
     * 无参构造函数
     */
    public BEN_RECORD_DETAIL_STYLE() {
    }
    
    


    public int getFontSize() {
        return fontSize;
    }

    /**
     * A size of 0, which the no-argument constructor leaves, makes the text renderer omit
     * font-size; a null weight or colour likewise drops that declaration.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public BEN_RECORD_DETAIL_STYLE_WEIGHT getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(BEN_RECORD_DETAIL_STYLE_WEIGHT fontWeight) {
        this.fontWeight = fontWeight;
    }

    public BEN_RECORD_DETAIL_STYLE_COLOR getFontColor() {
        return fontColor;
    }

    public void setFontColor(BEN_RECORD_DETAIL_STYLE_COLOR fontColor) {
        this.fontColor = fontColor;
    }
    

    @Override
    public Object clone() {
        BEN_RECORD_DETAIL_STYLE clonePojo = null;
        try {
            clonePojo = (BEN_RECORD_DETAIL_STYLE) super.clone();
        } catch (CloneNotSupportedException e) {
            logger.log("clone出错", e);
        }
        // Only the colour gets its own copy here, and a null colour stays null; fontWeight is not
        // cloned.
        clonePojo.fontColor = this.fontColor == null ? null : (BEN_RECORD_DETAIL_STYLE_COLOR) this.fontColor.clone();
        
        return clonePojo;
    }
    
    @Override
    public String toString() {
        StringBuilder bf = new StringBuilder("{");
        bf.append("fontSize:").append(fontSize).append(",")
        .append("fontWeight:").append(fontWeight).append(",")
        .append("fontColor:").append(fontColor)
        .append("}");
        return bf.toString();
    }
}
