/*
 * Builds a fresh MicroServiceConfig on each call from JVM system properties. RESTful and shell
 * support are on only when their property is the string "true", ignoring case. Stream support is
 * always off.
 */
package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.restful.config.MicroServiceConfig;
import com.brabelor.framework.api.util.file.PropertiesUtil;

/**
 * Restful 公共服务配置管理接口的实现
 * <p>
 * 默认全部关闭，使用系统属性进行配置
 * </p>
 * @see IRestfulConfigService
 */
public class RestfulConfigServiceImpl implements IRestfulConfigService {
    public RestfulConfigServiceImpl() {
    }

    /**
     * @return 默认restful 服务全部关闭
     */
    @Override
    public MicroServiceConfig getConfig() {
        PropertiesUtil propertiesUtil = new PropertiesUtil();
        MicroServiceConfig restfulConfig = new MicroServiceConfig();
        // A missing property defaults to "false", and any value other than "true" also yields
        // false.
        restfulConfig.setRestful(Boolean.valueOf(System.getProperty("com.brabelor.fast.restful.enable", "false")));
        restfulConfig.setShell(Boolean.valueOf(System.getProperty("com.brabelor.fast.restful.shell.enable", "false")));
        restfulConfig.setStream(false);
        return restfulConfig;
    }
}
