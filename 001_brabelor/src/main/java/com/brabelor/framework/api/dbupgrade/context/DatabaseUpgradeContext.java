/*
 * Holds one process-wide set of concurrent maps that relate database symbolic names to application
 * codes and record a structure-upgrade state per key. getContext creates the single instance
 * lazily. Each getter hands out the live map, so callers read and write the shared state directly.
 */
package com.brabelor.framework.api.dbupgrade.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseUpgradeContext {

    private DatabaseUpgradeContext(){

    }

    /**
     * volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile DatabaseUpgradeContext context = null;

    public static DatabaseUpgradeContext getContext(){
        // The second check inside the lock stops two racing threads from each creating an
        // instance.
        if(context == null){
            synchronized (DatabaseUpgradeContext.class){
                if(context == null){
                    context = new DatabaseUpgradeContext();
                }
            }
        }
        return context;
    }

    /**
     * 数据库和应用代码映射
     */
    private Map<String, String> symbolicAppMap = new ConcurrentHashMap<>();

    /**
     * 旧的数据库和应用代码映射
     */
    private Map<String, String> oldAppMap = new ConcurrentHashMap<>();

    /**
     * 应用代码和数据库映射
     */
    private Map<String ,String> appSymbolicMap = new ConcurrentHashMap<>();

    /**
     * 结构升级状态
     */
    private Map<String,Integer> structUpgradeState = new ConcurrentHashMap<>();



    public Map<String, String> getSymbolicAppMap() {
        return symbolicAppMap;
    }

    public Map<String, String> getOldAppMap() {
        return oldAppMap;
    }

    public Map<String, String> getAppSymbolicMap() {
        return appSymbolicMap;
    }

    public Map<String, Integer> getStructUpgradeState() {
        return structUpgradeState;
    }
}
