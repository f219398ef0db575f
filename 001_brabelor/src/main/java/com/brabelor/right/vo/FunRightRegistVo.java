/*
 * Groups a list of FunRightMeta function-right registration entries with the application code they
 * belong to, as a single request object annotated with ControllerMixArgu. Both fields start null
 * until set, and the list is stored and returned by reference.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.right.pojo.FunRightMeta;

import java.util.List;

@ControllerMixArgu
public class FunRightRegistVo {
    /*功能授权注册信息*/
    private List<FunRightMeta> funRightMetas;
    /*应用编码*/
    private String appCode;

    public List<FunRightMeta> getFunRightMetas() {
        return funRightMetas;
    }

    public void setFunRightMetas(List<FunRightMeta> funRightMetas) {
        this.funRightMetas = funRightMetas;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
