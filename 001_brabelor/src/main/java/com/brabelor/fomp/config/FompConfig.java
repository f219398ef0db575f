/*
 * Reads the micro-service enable switch from runtime properties on each call, defaulting to false.
 */
package com.brabelor.fomp.config;

import com.brabelor.framework.api.util.file.PropertiesUtil;

/**
 * FOMP相关的配置项
 */
public abstract class FompConfig {
    private static final String FOMP_ENABLE = "platform.micro.service.enable";
    public static boolean isFompEnable() {
        PropertiesUtil util = new PropertiesUtil();
        String isEnable = util.getRuntimeProperty(FOMP_ENABLE, "false");
        // Only the text true, in any letter case, enables it; values such as yes or 1 give false.
        return Boolean.valueOf(isEnable);
    }
}
