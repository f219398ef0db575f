/*
 * Receives changed config data by key, and supplies its local data and file name.
 */
package com.brabelor.framework.api.distributed.configCenter;

public interface ConfigCenterListener {

    void notify(String key, byte[] data);
    byte[] loadLocalData();
    String getFileName();
}
