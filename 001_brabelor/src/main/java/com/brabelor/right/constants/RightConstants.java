/*
 * Holds the string constants that name right invocation types, plus a fast-right switch that is
 * read once from the runtime properties when the class loads.
 */
package com.brabelor.right.constants;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.util.Properties;

public class RightConstants {
	protected static Logger logger = LogManager.getLogger(RightConstants.class);
	public static String LOCAL_TYPE = "local";
	public static String REMOTE_TYPE = "webService";
	public static final String portType = "1";
	public static final String groupType = "GROUP";
	
	public static final String assType = "AssType";
	
	//是否启动了快资产
	public static boolean isFastRight = false; 
	static{
		// Runs once per class load, so later edits to the properties are not seen.
		initFastRightConfig();
	}
	
	private static void initFastRightConfig() {
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			// A missing key defaults to "false", and any value other than "true" (case ignored)
			// also yields false. If reading the properties throws, the flag keeps false and the
			// error is logged.
			isFastRight = Boolean.valueOf(properties.getProperty("fastRight", "false")); 
		} catch (Exception e) {
			logger.log("initFastRightConfig方法异常：",e);
		}
	}
}
