/*
 * Holds one trace event as a mutable bean whose getter and setter pairs expose every field, so a
 * serializer can read it back property by property. Nothing here checks that the fields set match
 * the type, so the sender must fill only the fields that go with startSpan, errorSpan or
 * finishSpan and leave the rest null.
 */
package com.brabelor.fomp.trace;

/**
 * 发给fomp追踪中心（OSGI_TRACE_CENTER）的追踪信息，以JSON传送。
 * <p>type 为 startSpan、errorSpan 或 finishSpan：startSpan 带span名称、方法名、http方法、url和服务类，
 * errorSpan 带 spanId 和错误信息，finishSpan 只带 spanId。未设的字段为 null。
 */
public class TraceToFomp {
    private String type;
    private String spanName;
    /**
     * A boxed Long, so an event that carries no span id keeps null here rather than 0.
     */
    private Long spanId;
    private String spanError;
    private String methodName;
    private String httpMethod;
    private String httpUrl;
    private String serviceClass;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpanName() {
        return spanName;
    }

    public void setSpanName(String spanName) {
        this.spanName = spanName;
    }

    public Long getSpanId() {
        return spanId;
    }

    public void setSpanId(Long spanId) {
        this.spanId = spanId;
    }

    public String getSpanError() {
        return spanError;
    }

    public void setSpanError(String spanError) {
        this.spanError = spanError;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }
}
