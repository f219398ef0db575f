/*
 * Keeps one process-wide registry of cache objects keyed by CacheGroup, plus a map from service id
 * to group, and routes refresh requests to them. Construction first starts a Redis subscription
 * thread when the servers flag is enabled. It then creates the topic subscriber and the Ehcache
 * manager, which fills CacheLoader's list. Finally it starts one thread per listed class to
 * instantiate that class and register its group and bound services. Refreshes enter through
 * refresh, which publishes to Redis when enabled and otherwise updates locally, or through
 * doMessage and updateFromSub, which update local caches and then forward once to the other
 * cluster message centers. registerCache and removeCache add or drop classes at runtime.
 */
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.cache.assist.ICacheUpdateListener;
import com.brabelor.framework.api.cache.cfgbean.BootstrapCacheLoaderFactory;
import com.brabelor.framework.api.cache.cfgbean.Cache;
import com.brabelor.framework.api.cache.cfgbean.Ehcache;
import com.brabelor.framework.api.cache.redis.CacheConfigManager;
import com.brabelor.framework.api.cache.redis.impl.RedisExecutor;
import com.brabelor.framework.api.cache.redis.message.JedisCacheSubscriber;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * 缓存管理器。单例。
 * 
 */
public class CacheManager implements TopicListener {

	/**
	 * Loader threads fill this map asynchronously, so a lookup made right after construction can
	 * miss a group that is still loading.
	 */
	private Hashtable<CacheGroup, BaseCache<?>> caches = new Hashtable<CacheGroup, BaseCache<?>>();//可执行缓存
	/**
	 * If several loaded classes bind the same service id, the class that loads last replaces the
	 * earlier entry.
	 */
	private Hashtable<String, CacheGroup> cacheBinds = new Hashtable<String, CacheGroup>();// 服务和缓存的对应关系

	/**
	 * Declared volatile so that the unlocked first check in getInstance sees an object that was
	 * fully built under the class lock.
	 */
	private static volatile CacheManager instance = null;//对象的实例
	
	private static Logger logger = LogManager.getLogger(CacheManager.class);
	
	/**
	 * 获取缓存管理器实例，未创建时创建
	 * @return CacheManager对象，创建失败时为null
	 */
	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					try {
						instance = new CacheManager();
					} catch (Exception e) {
						// A failed construction leaves instance null, so the next call tries
						// again, and callers must handle a null return.
						logger.log("缓存未启动",e);
					}
				}
			}
		}
		return instance;
	}
	
	/**
	 * 外部调用,关闭当前实例并重新初始化缓存管理器
	 * @return  CacheManager对象
	 */
	public static CacheManager changeInstance(){
		// Runs without the class lock. If building the new instance throws, the field still points at
		// the closed instance, whose group map is now empty.
		try {
			if( instance != null)
			  instance.close();
			 instance = new CacheManager();
		} catch (Exception e) {
			logger.log("缓存未启动",e);
		}
		return instance;
	}
	
	/**
	 * 关闭所有缓存<手动关闭>
	 * 
	 */
	private void close() throws YssException {
			caches.clear();
	}
	
	/**
	 * 根据服务ID，校验List集合，获取映射
	 * @param svcId 服务ID
	 * @param lstKey 要校验的集合
	 * @return 映射表
	 */
	public HashMap<String,String> getConvertMapBySvcId(String svcId,List<String> lstKey){
		// The result stays null when the service has no bound group or when its group has not
		// finished loading.
		HashMap<String,String> retMap=null; 
		
		if (cacheBinds.containsKey(svcId)) {
			// BaseCache是父类，只能用BaseCache接收
			BaseCache<?> cache = getCache(cacheBinds.get(svcId));
			if (cache != null) {
				retMap = cache.getKeyConvertMap(lstKey);
				// A null or empty result from the list-based lookup falls back to the cache's full
				// conversion map.
				if(retMap==null||retMap.size()==0)
					retMap = cache.getKeyConvertMap();
			}
		}
		
		return retMap;
	}
	
	private EHCacheLoader loader = null;

	@SuppressWarnings("unused")
	CacheManager() throws Exception {
		try {
			//缓存变更通知订阅端
			JedisCacheSubscriber subscriber = new JedisCacheSubscriber();
			// Boolean.valueOf treats only a case-insensitive "true" as enabled; null or any other
			// text leaves the Redis path off.
			if (Boolean.valueOf(CacheConfigManager.getInstance().getConfig().getServers().getEnabled())) {

				// The subscription runs on its own thread so that construction can continue past
				// it; a failure there only logs its message.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// 阻塞订阅缓存消息
							RedisExecutor.getInstance().subscribe(subscriber, TopicNames.CACHE.name());
						} catch (Exception e) {
							logger.error(e.getMessage());
						}
					}
				}).start();
			}
			
			
			// Registers this manager as the listener of the CACHE topic subscriber.
			cacheSuscriber = new CacheSubscriber(this);
			// This must run before loadCache: creating the Ehcache manager is what fills
			// CacheLoader's list through EHCacheLoader.createBootstrapCacheLoader.
			loader = EHCacheLoader.newInstance();
			List<String> list = CacheLoader.loadCache();
			instanceCache(list);
		} catch (Exception ex) {
			throw ex;
		} 
		for (YssException ex : exList) {
			logger.log(ex.getMessage(), ex);
		}
	}
	
	private List<YssException> exList = new ArrayList<YssException>();

	private void instanceCache(List<String> list) {
		// Starts one thread per class name and joins none of them, so the constructor returns
		// before any cache is registered.
		for (final String cache : list) {
			Runnable runThread = new Runnable() {
				public void run() {
					loadCache(cache);
				}
			};
			Thread thread = new Thread(runThread);
			thread.start();
		}
	}
	
	private void instanceCache(final String cache, final ClassLoader classLoader) {
		Runnable runThread = new Runnable() {
			public void run() {
				loadCache(cache, classLoader);
			}
		};
		Thread thread = new Thread(runThread);
		thread.start();
	}

	/**
	 * Keyed by class name. registerCache checks it to skip classes that are already loaded, and
	 * removeCache and removeAll drop entries here while caches and cacheBinds keep theirs.
	 */
	private Hashtable<String, BaseCache<?>> cachesMap = new Hashtable<String, BaseCache<?>>();

	private void loadCache(String cacheClass) {
		loadCache(cacheClass, null);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadCache(String cacheClass, final ClassLoader classLoader) {
		Class<?> clazz = null;
		try {
			
			Thread.sleep(1000);
			
			if (classLoader == null) {
				// With no class loader given, the name is resolved through Class.forName;
				// registerCache passes its caller's loader instead.
				clazz = Class.forName(cacheClass);
			} else {

				clazz = classLoader.loadClass(cacheClass);
			}
			// newInstance needs an accessible no-argument constructor. Any failure, including a
			// class that is not a BaseCache, is logged, and that class is simply not registered.
			BaseCache<?> ic = (BaseCache) clazz.newInstance();
			// A second class that reports the same group replaces the first one in caches.
			caches.put(ic.getCacheGroup(), ic);
			cachesMap.put(cacheClass, ic);

			List<String> list = ic.bindServiceNames();
			if (list != null) {
				for (String serviceId : list) {
					cacheBinds.put(serviceId, ic.getCacheGroup());
				}
			}
			logger.log(new StringBuilder("缓存[").append(clazz.getSimpleName()).append("]加载完成。").toString());
		} catch (Exception ex) {
			// clazz is still null when the class lookup itself failed, so the raw name is logged
			// instead.
			logger.log(new StringBuilder("缓存[").append(clazz == null ? cacheClass : clazz.getSimpleName())
					.append("]加载失败。").toString(), ex);
		}
	}

	/**
	 * 根据缓存组取出缓存实例。
	 * @param group 缓存组
	 * @return 缓存实例对象
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseCache<?>> T getCache(CacheGroup group) {
		return (T) caches.get(group);
	}

	/**
	 * 消息处理 doMessage(String msg)方法除开调用updateFromSub去更新缓存数据，
	 * 还通知我们的集群服务
	 * 
	 * @param msg 消息结果
	 *      更新的结果为json格式,需要自行转换为CacheRefreshInfo对象
	 */
	public void doMessage(String msg) {
		// With Redis enabled, topic messages are dropped here without any update.
		if (Boolean.valueOf(CacheConfigManager.getInstance().getConfig().getServers().getEnabled())) {
			return;
		}
		try {
			updateFromSub(msg);
		} catch (Exception e) {
			logger.log("更新缓存失败：" + e.getMessage(), e);
		}

	}

	/**
	 * 控制某个缓存的刷新
	 * 
	 * @param msg 控制json
	 */
	public void updateFromSub(String msg) {
		CacheRefreshInfo cr = JsonUtil.toBean(msg, CacheRefreshInfo.class);
		CacheGroup[] groups = cr.getGroups();
		// A null or empty groups array throws here, and doMessage catches and logs it; only the
		// first two groups are handled. Each registered cache must also implement
		// ICacheUpdateListener, or the cast below fails.
		if (caches.containsKey(groups[0])) {
			ICacheUpdateListener listener = (ICacheUpdateListener) caches.get(groups[0]);
			listener.update(cr);
			logger.log("CACHE日志：刷新了缓存" + groups[0].name());
		}
		if (groups.length > 1) {
			if (caches.containsKey(groups[1])) {
				ICacheUpdateListener listener = (ICacheUpdateListener) caches.get(groups[1]);
				listener.update(cr);
				logger.log("CACHE日志：刷新了缓存" + groups[1].name());
			}
		}

		// The flag marks a message that has already been forwarded. A refresh that arrives
		// unmarked is marked and sent on to the cluster, while a marked one stops here, so a
		// message is not forwarded back and forth between nodes.
		if (!cr.isLoadBalaced()) {
			cr.setLoadBalaced(true);
			notify4LoadBalance(cr);
		}
	}

	private CachePublisher4LoadBalance publisher = null;

	/**
	 * 更新缓存的时候发出变更通知，负载均衡的集群服务
	 * 
	 * @param cr 缓存刷新信息
	 */
	private void notify4LoadBalance(CacheRefreshInfo cr) {
		try {
			// The publisher is rebuilt on first use and whenever the previous one reported itself
			// unavailable; send failures are only logged.
			if (publisher == null || !publisher.isAvailable()) {
				publisher = new CachePublisher4LoadBalance();
				if(publisher.isAvailable()){
					publisher.send(cr);
				}
				
			} else {
				publisher.send(cr);
			}
		} catch (Exception ex) {
		    logger.log(ex.getMessage());
		}
	}

	public List<CacheGroup> getCacheGroups() {
		@SuppressWarnings("null")
		Set<CacheGroup> set = caches.keySet();
		// Returns a copy, so callers can iterate it while loader threads are still adding groups.
		return new ArrayList<CacheGroup>(set);
	}

	/**
	 * 刷新指定缓存组
	 * 
	 * @param ctrl 缓存组名称。
	 * @return 处理结果
	 */
	public String refresh(String ctrl) {
		// valueOf throws IllegalArgumentException for an unknown group name, and this method does
		// not catch it.
		CacheGroup[] groups = new CacheGroup[] { CacheGroup.valueOf(ctrl) };
		CacheRefreshInfo cr = new CacheRefreshInfo();
		cr.setGroups(groups);

		// With Redis enabled, the refresh is only published as JSON on the CACHE channel; this
		// call makes no local update.
		if (Boolean.valueOf(CacheConfigManager.getInstance().getConfig().getServers().getEnabled())) {
			RedisExecutor.getInstance().push(TopicNames.CACHE.name(), JsonUtil.toString(cr));
			return "";
		}

		// Unlike updateFromSub, this local path does not forward to cluster nodes, and it logs
		// update errors instead of throwing them.
		if (caches.containsKey(groups[0])) {
			ICacheUpdateListener listener = (ICacheUpdateListener) caches.get(groups[0]);
			try {
				listener.update(cr);
				logger.log(new StringBuilder("缓存[").append(groups[0].name()).append("]更新完成。").toString());
			} catch (Exception e) {
				logger.log(new StringBuilder("缓存[").append(groups[0].name()).append("]更新失败。").toString(), e);
			}
		}
		return "";
	}


	/**
	 * 动态注册缓存
	 * 
	 * @param ehcache EhCache的封装类
	 * @param classLoader 加载器
	 */
	public void registerCache(Ehcache ehcache, ClassLoader classLoader) {
		// The Ehcache caches are added first. Then each config whose bootstrap factory names a
		// class that has not been loaded yet gets a loader thread that uses the given class
		// loader.
		loader.registerCache(ehcache);
		List<Cache> clist = ehcache.getCache();

		for (int i = 0; i < clist.size(); i++) {
			Cache c = clist.get(i);

			BootstrapCacheLoaderFactory factory = c.getBootstrapCacheLoaderFactory();
			if (factory != null) {
				// Strips the key to leave the class name; for example "cacheClass=a.b.C" gives
				// "a.b.C".
				String name = factory.getProperties().replace("cacheClass=", "");
				if (!cachesMap.containsKey(name)) {
					instanceCache(name, classLoader);
				}
			}
		}
	}

	/**
	 * 移除缓存
	 * 
	 * @param ehcache EhCache的封装类
	 */
	public void removeCache(Ehcache ehcache) {

		List<Cache> clist = ehcache.getCache();

		for (int i = 0; i < clist.size(); i++) {
			Cache c = clist.get(i);

			BootstrapCacheLoaderFactory factory = c.getBootstrapCacheLoaderFactory();
			if (factory != null) {
				String name = factory.getProperties().replace("cacheClass=", "");
				// Only classes that were previously loaded are handled, and the Ehcache cache is
				// removed by its configured name.
				if (cachesMap.containsKey(name)) {
					cachesMap.remove(name);
					loader.removeCache(c.getName());
				}
			}
		}
	}

	/**
	 * 移除所有缓存
	 * 
	 */
	public void removeAll() {
		// Clears the class-name tracking, CacheLoader's list and every Ehcache cache, while the
		// groups in caches stay reachable through getCache.
		cachesMap.clear();
		loader.removeAll();
	}

	private CacheSubscriber cacheSuscriber = null;
}
