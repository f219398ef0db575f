/*
 * Lists cache refresh actions, each exposing its name through a public field.
 */
package com.brabelor.framework.api.cache.assist;

/**
 * 缓存主动刷新-操作动作
 * 
 */
public enum CacheOper {
	EDIT("EDIT"), DEL("DEL"), AUDIT("AUDIT"), INIT("INIT");
	public String value;

	private CacheOper(String value) {
		this.value = value;
	}

}
