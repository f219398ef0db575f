/*
 * Calls the Druid monitoring endpoints of a bridge service over HTTP GET. One method fetches the
 * SQL statistics as JSON and the other resets all statistics. Both build the URL from the given
 * address and a shared path segment taken from YssConstant. Both log an IOException instead of
 * rethrowing it.
 */
package com.brabelor.framework.api.sqlMonitor.util;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.HttpClientTool;

import java.io.IOException;

public class DruidUtil {
    private static Logger logger = LogManager.getLogger(DruidUtil.class);
    public static String getJsonDataFromBridgeDruid(String address) throws Exception {
        // Stays empty when the request throws an IOException, so callers get an empty string
        // instead of an exception and must treat it as a failed fetch.
        String json = "";
        try {
            json = HttpClientTool.sendGet("http://" + address + "/"
                    + YssConstant.YSSUCOBRIDGE_MARK + "/druid/sql.json");
        } catch (IOException e) {
            logger.error("获取德鲁伊Sql监控Json失败：" + e.getMessage(), e);
        }
        return json;
    }
    public static void resetBridgeDruidInfo(String address) throws Exception {
        try {
            // The response body is ignored. Only an IOException is caught and logged, so any other
            // exception still reaches the caller.
            HttpClientTool.sendGet("http://" + address + "/"
                    + YssConstant.YSSUCOBRIDGE_MARK + "/druid/reset-all.json");
        } catch (IOException e) {
            logger.error("重置德鲁伊Sql监控Json失败：" + e.getMessage(), e);
        }
    }
}
