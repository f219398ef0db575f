/*
 * Enumerates the kinds of startup checks that are monitored, each pairing a fixed code with a
 * Chinese display name; the builders copy both onto every record and summary.
 */
package com.brabelor.framework.init.monitor.enums;

/**
 * 	监控类型
 *
 */
public enum MonitorType {
	
	/**
	 * 服务
	 */
	SERVICE("SERVICE","本地服务"),
	/**
	 * 远程调用
	 */
	REMOTESERVICE("REMOTESERVICE","远程服务"),
	/**
	 * 缓存
	 */
	CACHE("CACHE","缓存"),
	/**
	 * rest 服务
	 */
	RESTFUL("RESTFUL","RESTFUL服务"),
	/**
	 * webservice服务
	 */
	WEBSERVICE("WEBSERVICE","web服务"),
	/**
	 * 表达式
	 */
	EXPRESSION("EXPRESSION","表达式"),
	/**
	 * 统一部署
	 */
	FASTDEPLOY("FASTDEPLOY","统一部署"),
	/**
	 * 任务调度（自动化）
	 */
	TASK("TASK","任务调度（自动化）"),
	/**
	 * 代理
	 */
	PROXY("PROXY","代理"),
	/**
	 * 组件
	 */
	BUNDLE("BUNDLE","组件");
	
	
	private String code;
	private String name;
	private MonitorType(String code,String name){
		this.code=code;
		this.name=name;
	}
	
	public String getName() {
		return name;
	}
	public String getCode() {
		return code;
	}
	/**
	 * 显示类型代码
	 */
	@Override
	public String toString() {
		// Returns the code rather than the display name, so string concatenation and logging show
		// values such as CACHE.
		return code;
	}
	
	
	
}
