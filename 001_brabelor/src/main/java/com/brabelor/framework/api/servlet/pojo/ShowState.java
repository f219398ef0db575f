/*
 * Carries view display options: whether a separate tab is shown, whether PLM is in use, and a form
 * code. isShow and getIsPlm collapse null to false, while getShow returns the stored Boolean
 * unchanged, which may be null.
 */
package com.brabelor.framework.api.servlet.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ShowState extends BasePojo {
    private static final long serialVersionUID = 8845834875835314507L;
    private Boolean isShow; // 是否展示单独的tab页

    private Boolean isPlm; // 是否使用了PLM

    private String c_FORM_CODE;

    public boolean isShow() {
        if (isShow != null && isShow) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public String getC_FORM_CODE() {
        return c_FORM_CODE;
    }

    public void setC_FORM_CODE(String c_FORM_CODE) {
        this.c_FORM_CODE = c_FORM_CODE;
    }

    /**
     * Returns a Boolean that is never null, even before setIsPlm has been called.
     */
    public Boolean getIsPlm() {
        if (isPlm != null && isPlm) {
            return true;
        } else {
            return false;
        }

    }

    public void setIsPlm(Boolean isPlm) {
        this.isPlm = isPlm;
    }

}
