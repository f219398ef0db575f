package com.brabelor.fomp.trace.interceptor;

/**
 * HttpURLConnection 的调用链拦截器，TraceApplicationContext 初始化时以 HttpURLConnection 为键放入上下文。
 */
public class HttpUrlConnectionInterceptor {

}
