/*
 * Static getters for the trace server URL, the traced service name and the sampling ratio, each
 * read from runtime properties with a fallback default.
 */
package com.brabelor.fomp.config;

import com.brabelor.framework.api.util.file.PropertiesUtil;

/**
 * 执行调用跟踪服务的配置信息
 */
public abstract class FompTraceCenterConfig {
    //调用跟踪的服务器地址
    private static final String SERVER_URL = "platform.micro.zipkin.server.url";
    //调用跟踪服务器跟踪的服务名称
    private static final String SERVER_NAME = "platform.micro.zipkin.server.name";
    //调用跟踪采样比例
    private static final String SAMPLER = "platform.micro.zipkin.sampler";

    public static String getServerUrl() {
        PropertiesUtil util = new PropertiesUtil();
        return util.getRuntimeProperty(SERVER_URL, "http://localhost:9412");
    }
    public static String getServerName() {
        PropertiesUtil util = new PropertiesUtil();
        return util.getRuntimeProperty(SERVER_NAME, "OSGI微服务");
    }

    public static float getSample() {
        PropertiesUtil util = new PropertiesUtil();
        String sampleStr = util.getRuntimeProperty(SAMPLER, "1");
        // A non-numeric value makes Float.valueOf throw NumberFormatException; the default 1
        // parses to 1.0, and the value is not checked against any range.
        return Float.valueOf(sampleStr);
    }
}
