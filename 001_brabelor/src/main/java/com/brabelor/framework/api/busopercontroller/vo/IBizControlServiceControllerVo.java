/*
 * Packs the arguments of two service calls into one object so they can travel as a single request
 * body. Each caller fills only its own group of fields, and the fields of the other group stay
 * null.
 */
package com.brabelor.framework.api.busopercontroller.vo;

import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.lang.reflect.Method;
import java.util.List;

/**
 * IBizControlService的getBizAllItems和init方法的参数vo，字段名与其LinkControllerMethodArgu注解的值对应
 */
@ControllerMixArgu
public class IBizControlServiceControllerVo {
    /**
     * getBizAllItems：业务项分类编码及条件中包含的编码集合
     */
    private String funCode;
    private List<String> codes;
    /**
     * init：业务服务、需要切面控制的方法及其参数
     */
    private IService svc;
    /**
     * A reflective Method handle, paired with svc as the target object and args as the values to
     * pass.
     */
    private Method m;
    /**
     * Argument values as a list; invoking m reflectively takes them as an array in the same order
     * as m's parameters.
     */
    private List<Object> args;

    public String getFunCode() {
        return funCode;
    }
    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }
    public List<String> getCodes() {
        return codes;
    }
    public void setCodes(List<String> codes) {
        this.codes = codes;
    }
    public IService getSvc() {
        return svc;
    }
    public void setSvc(IService svc) {
        this.svc = svc;
    }
    public Method getM() {
        return m;
    }
    public void setM(Method m) {
        this.m = m;
    }
    public List<Object> getArgs() {
        return args;
    }
    public void setArgs(List<Object> args) {
        this.args = args;
    }
}
