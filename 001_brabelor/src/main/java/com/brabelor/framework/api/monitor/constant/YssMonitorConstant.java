/*
 * Builds monitor storage keys as key_ip_port, either for the current node or for a given IP and
 * port.
 */
package com.brabelor.framework.api.monitor.constant;

import com.brabelor.framework.api.context.AppContext;

public class YssMonitorConstant {

	/**
	 * 获取系统保存的key
	 */
	public static String HOST_INFO_KEY = "SYS_HOSTINFO";
	
	/**
	 * 获取线程保存的key
	 */
	public static String THREAD_INFO_KEY = "SYS_THREADINFO";

	/**
	 * 获取SQL保存的key
	 */
	public static String SQL_INFO_KEY = "SYS_SQLINFO";


	public static String getMonitorInfoPath(String key){
		
		return key+"_"+AppContext.getInstance().getCurrentNode().getIp()+"_"+AppContext.getInstance().getCurrentNode().getPort();
	}


	public static String getMonitorInfoPath(String key,String ip,String port){
		
		// A null part becomes the text null in the key.
		return key+"_"+ip+"_"+port;
	}
}
