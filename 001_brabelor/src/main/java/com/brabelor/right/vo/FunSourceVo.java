/*
 * Request argument bean marked with @ControllerMixArgu. It carries an array of application codes
 * and a parameter map, both stored by reference and null until set.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class FunSourceVo {
    /*应用编码集合*/
    private String[] appCodes;
    /*自定义参数*/
    private HashMap<String, String> params;

    public String[] getAppCodes() {
        return appCodes;
    }

    public void setAppCodes(String[] appCodes) {
        this.appCodes = appCodes;
    }

    public HashMap<String,String> getParams() {
        return params;
    }

    public void setParams(HashMap<String,String> params) {
        this.params = params;
    }
}
