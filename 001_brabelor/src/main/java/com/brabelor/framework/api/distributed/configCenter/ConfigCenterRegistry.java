/*
 * Registers config data with its ConfigInfo and subscribes listeners to keys.
 */
package com.brabelor.framework.api.distributed.configCenter;

public interface ConfigCenterRegistry {

    void regist(ConfigInfo configInfo, byte[] data);
    void subscribe(String key, ConfigCenterListener listener);
    void doSubcribe(String key);
}
