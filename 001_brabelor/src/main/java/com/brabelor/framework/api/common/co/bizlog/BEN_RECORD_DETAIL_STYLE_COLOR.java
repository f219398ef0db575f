/*
 * Holds a log detail text colour as three int components, one each for red, green and blue. No
 * range check is made, so values outside 0 to 255 are stored as given.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * 日志明细的字体颜色，rgb 三个分量，默认黑色
 */
public class BEN_RECORD_DETAIL_STYLE_COLOR extends BaseBean {

    private static final long serialVersionUID = 1L;

    private int red;

    private int green;

    private int blue;

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    @Override
    public Object clone() {
        // This is a field-by-field copy from Object.clone, and since all three fields are ints the
        // copy shares nothing with the original. If the class is not Cloneable, the checked
        // exception is rethrown unchecked as IllegalStateException.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // For red 255, green 0 and blue 0 this builds {red:255,green:0,blue:0}.
        StringBuilder bf = new StringBuilder("{");
        bf.append("red:").append(red).append(",")
        .append("green:").append(green).append(",")
        .append("blue:").append(blue)
        .append("}");
        return bf.toString();
    }
}
