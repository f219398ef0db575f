/*
 * Forwards SQL table-name mapping, connection-type and SQL replace-plan settings to the object
 * returned by YssContextFactory.getInstance(), which is looked up again on every call. The class
 * keeps no state of its own, so separate instances read and write the same values. Each getter
 * returns exactly what the factory hands back, map included.
 */
package com.brabelor.framework.api.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供屏蔽不同产品线对于SQL分库、分表处理的包装类
 * @Title: YssContextPacking.java
 * @Package com.brabelor.framework.api.context
 */
public class YssContextPacking {

    public void setSQLTableNameMap(String configid, String tableName, String sqlName){
        YssContextFactory.getInstance().setSQLTableNameMap(configid, tableName, sqlName);
    }

    public Map<String, ConcurrentHashMap<String, String>> getSQLTableNameMap() {
        return YssContextFactory.getInstance().getSQLTableNameMap();
    }


    public void setConnectionType(YssContextFactory.DbConnectionTypeConstant type) {
        YssContextFactory.getInstance().setConnectionType(type);
    }

    public YssContextFactory.DbConnectionTypeConstant getConnectionType() {
        return YssContextFactory.getInstance().getConnectionType();
    }

    public void setSQLReplacePlan(String plan) {
        YssContextFactory.getInstance().setSQLReplacePlan(plan);
    }

    public String getSQLReplacePlan() {
        return YssContextFactory.getInstance().getSQLReplacePlan();
    }
}
