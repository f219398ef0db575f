/*
 * Message naming a cache and the operation to apply to it. It is sent to JSON and pushed onto the
 * Redis list named by QUEUE_NAME. The no-argument constructor and the setters let JsonUtil rebuild
 * it on the receiving side.
 */
package com.brabelor.framework.api.cache.redis;

public class MyCacheRefreshInfo {
	private String cacheName;
	private String cacheOper;
	
	public static final String QUEUE_NAME="myCacheInfo";
	/**
	 * cacheOper is meant to hold one of these three values; nothing in this class checks it.
	 */
	public static final String OPER_INIT="init";
	public static final String OPER_EDIT="edit";
	public static final String OPER_DELETE="delete";
	
	public MyCacheRefreshInfo() {
		
	}
	
	public MyCacheRefreshInfo(String cacheName, String cacheOper) {
		this.cacheName=cacheName;
		this.cacheOper=cacheOper;
	}
	
	public String getCacheName() {
		return cacheName;
	}
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}
	public String getCacheOper() {
		return cacheOper;
	}
	public void setCacheOper(String cacheOper) {
		this.cacheOper = cacheOper;
	}
	
	public static MyCacheRefreshInfo valueOf(String cacheName,String cacheOper) {
		return new MyCacheRefreshInfo(cacheName, cacheOper);
	}
}
