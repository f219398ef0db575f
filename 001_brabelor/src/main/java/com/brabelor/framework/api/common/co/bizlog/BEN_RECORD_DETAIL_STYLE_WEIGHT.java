/*
 * Maps each font weight constant to the CSS keyword that getValue returns; for example, BOLD gives
 * "bold".
 */
package com.brabelor.framework.api.common.co.bizlog;

/**
 * 日志明细的字体粗细，value 为 CSS font-weight 的取值
 */
public enum BEN_RECORD_DETAIL_STYLE_WEIGHT {

    NORMAL("normal"),
    BOLD("bold"),
    BOLDER("bolder");

    private final String value;

    BEN_RECORD_DETAIL_STYLE_WEIGHT(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
