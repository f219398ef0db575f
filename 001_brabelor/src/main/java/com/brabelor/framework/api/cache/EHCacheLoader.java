/*
 * Connects Ehcache configuration with CacheManager. When Ehcache builds a cache whose bootstrap
 * loader factory is this class, the factory only records the cacheClass property in CacheLoader's
 * list and supplies no loader. The class also holds the shared Ehcache manager and, at runtime,
 * adds or removes caches built from the framework's own configuration beans.
 */
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.cache.cfgbean.Cache;
import com.brabelor.framework.api.cache.cfgbean.Ehcache;

import java.util.List;
import java.util.Properties;

import net.sf.ehcache.bootstrap.BootstrapCacheLoader;
import net.sf.ehcache.bootstrap.BootstrapCacheLoaderFactory;
import net.sf.ehcache.config.CacheConfiguration;

/**
 * 实现BootstrapCacheLoaderFactory用来注册和加载缓存启动类
 * 
 */
public class EHCacheLoader extends BootstrapCacheLoaderFactory {
	/**
	 * Property key whose value is the cache class name. A configuration without this key adds null
	 * to the list, and loading it later fails and is logged.
	 */
	private final String CLASS = "cacheClass";
	private static net.sf.ehcache.CacheManager manager = null;
	private static EHCacheLoader instance = null;

	public net.sf.ehcache.CacheManager getCacheCfg() {
		return manager;
	}

	/**
	 * 生成EHCache缓存实例
	 * 
	 * @return EHCacheLoader实例对象
	 */
	public static EHCacheLoader newInstance() {
		// This method is not synchronized. The first call also creates Ehcache's singleton manager
		// from the default configuration, and that is when createBootstrapCacheLoader runs for the
		// matching caches.
		if (instance == null) {
			instance = new EHCacheLoader();
			manager = net.sf.ehcache.CacheManager.create();
		}
		return instance;
	}

	/**
	 * 登记配置中的缓存类，启动时由CacheManager加载
	 * 
	 * @see net.sf.ehcache.bootstrap.BootstrapCacheLoaderFactory#createBootstrapCacheLoader(java.util.Properties)
	 */
	public BootstrapCacheLoader createBootstrapCacheLoader(Properties properties) {
		CacheLoader.setCache(properties.getProperty(CLASS));
		// Returning null gives the cache no bootstrap loader; CacheManager instantiates the
		// recorded class itself.
		return null;
	}

	/**
	 * 动态注册缓存
	 * 
	 * @param ehcache EhCache的封装类
	 */
	public void registerCache(Ehcache ehcache) {
		List<Cache> list = ehcache.getCache();
		for (int i = 0; i < list.size(); i++) {
			// Each cache is built from the bean's size, expiry and eviction settings. Ehcache's
			// addCache rejects a name that already exists, and the exception then stops the loop
			// before later entries are added.
			net.sf.ehcache.Cache cache = createCache(list.get(i));
			manager.addCache(cache);
		}
	}

	private net.sf.ehcache.Cache createCache(Cache cache) {
		CacheConfiguration cacheConfiguration = new CacheConfiguration();
		cacheConfiguration.name(cache.getName()) // 设置缓存的名字
				.maxElementsInMemory(cache.getMaxElementsInMemory()) // 缓存存放在内存中的最大对象个数
				.eternal(cache.isEternal()) // 是否永久保留不过期的对象
				.maxElementsOnDisk(cache.getMaxElementsOnDisk()) // 磁盘上的最大对象个数
				.overflowToDisk(cache.isOverflowToDisk()) // 内存满后是否溢出到磁盘
				.timeToIdleSeconds(cache.getTimeToIdleSeconds()) // 在一个对象在没有使用时清除的秒数。0表明该对象可以永久保留。
				.timeToLiveSeconds(cache.getTimeToLiveSeconds()) // 在对象在缓存中的最大存活时间
				.memoryStoreEvictionPolicy(cache.getMemoryStoreEvictionPolicy()); // 缓存超出内存存放范围后，采用清除算法（LRU LFU FIFO等）
		com.brabelor.framework.api.cache.cfgbean.BootstrapCacheLoaderFactory factoryconfig = cache.getBootstrapCacheLoaderFactory();
		if (factoryconfig != null) {
			CacheConfiguration.BootstrapCacheLoaderFactoryConfiguration cfg = new CacheConfiguration.BootstrapCacheLoaderFactoryConfiguration();
			// The factory class name and its properties string are copied into the configuration
			// unchanged.
			cfg.className(factoryconfig.getClazz());

			cfg.setProperties(factoryconfig.getProperties());
			cacheConfiguration.addBootstrapCacheLoaderFactory(cfg);
		}
		return new net.sf.ehcache.Cache(cacheConfiguration);
	}

	/**
	 * 移除缓存
	 * 
	 * @param name 缓存名称
	 */
	public void removeCache(String name) {
		manager.removeCache(name);
	}

	/**
	 * 移除所有CACHE缓存
	 */
	public void removeAll() {
		// Empties the startup class list as well as removing every Ehcache cache.
		CacheLoader.clear();
		manager.removalAll();
	}
}
