/*
 * Describes one method invocation request: the interface and implementation class names, the
 * method name, the function codes, an ordered list of TransParas parameters, a method tag, a
 * service type and a ServiceMap. isFromServer is text defaulting to "false" and serviceType
 * defaults to the empty string; every other field starts null until set.
 */
package com.brabelor.framework.api.servlet.pojo;

import com.brabelor.framework.api.service.ServiceMap;

import java.util.List;

public class TransStructure {
    // 类类型
    private String className;

    // 实现类类型
    private String implClassName;
    // 函数名称
    private String methodName;

    // 功能号
    private String funCode;

    // 参数列表
    private List<TransParas> paraList;

    private String methodTag;


    // 是否从服务端调用
    private String isFromServer = "false";

    private String serviceType = "";

    private String requestFunCode;

    public String getRequestFunCode() {
        return requestFunCode;
    }

    public void setRequestFunCode(String requestFunCode) {
        this.requestFunCode = requestFunCode;
    }

    public ServiceMap getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceMap serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Declared after its own accessors; the declaration order does not affect behavior.
     */
    private ServiceMap serviceInfo;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this structure.
     */
    public List<TransParas> getParaList() {
        return paraList;
    }

    public void setParaList(List<TransParas> paraList) {
        this.paraList = paraList;
    }

    public String getMethodTag() {
        return methodTag;
    }

    public void setMethodTag(String methodTag) {
        this.methodTag = methodTag;
    }

    public String getIsFromServer() {
        return isFromServer;
    }

    public void setIsFromServer(String isFromServer) {
        this.isFromServer = isFromServer;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

}
