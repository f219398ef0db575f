/*
 * JAXB model of the ehcache.xml root element, bound through its fields. propOrder fixes the order
 * of child elements when marshalling, and a field stays null when its element is absent from the
 * file.
 */
package com.brabelor.framework.api.cache.cfgbean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * ehcache.xml 的根元素 &lt;ehcache&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "diskStore",
		"cacheManagerEventListenerFactory", "cacheManagerPeerProviderFactory",
		"cacheManagerPeerListenerFactory", "defaultCache", "cache" })
@XmlRootElement(name = "ehcache")
public class Ehcache {

	protected DiskStore diskStore;
	protected CacheManagerEventListenerFactory cacheManagerEventListenerFactory;
	protected List<CacheManagerPeerProviderFactory> cacheManagerPeerProviderFactory;
	protected List<CacheManagerPeerListenerFactory> cacheManagerPeerListenerFactory;
	protected DefaultCache defaultCache;
	protected List<Cache> cache;

	/**
	 * 配置的缓存列表
	 */
	public List<Cache> getCache() {
		// Creates the list on first use, so callers always get a live list and can add caches to
		// it directly instead of receiving null.
		if (cache == null) {
			cache = new ArrayList<Cache>();
		}
		return this.cache;
	}
}
