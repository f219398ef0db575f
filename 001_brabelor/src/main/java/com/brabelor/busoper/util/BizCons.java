/*
 * Holds shared string constants: a port marker and a configuration file name.
 */
package com.brabelor.busoper.util;

public class BizCons {
	public static final String PORT_ALL_SIGN = "ALLPORT_PUB";
	/**
	 * 数据校验规则配置文件名
	 */
	public static final String XML_NAME_DAYF_CONFIG = "dayfConfig.xml";
	
}
