/*
 * Keeps a keyed local cache of T objects in an EHCache store named after the subclass's type
 * argument, with side maps from id to code and for key conversion. Subclasses supply full loading,
 * loading by ids and the key of a pojo. refreshAll, update and updateRemote drive those loaders
 * under one shared read-write lock. getCacheByKey reads under the read lock and, on a miss, falls
 * back to getCacheFromDb and queues an asynchronous put on a one-thread pool. Remote caches pull
 * JSON pages of 1000 through IDataServiceForRemoteCache, keyed by a timestamp string;
 * refreshState, timestamp, initTime and the update counter feed the state and statistics getters.
 */
package com.brabelor.framework.api.cache.assist;

import com.brabelor.framework.api.cache.CacheRefreshInfo;
import com.brabelor.framework.api.cache.IDataServiceForRemoteCache;
import com.brabelor.framework.api.cache.IKVPairCache;
import com.brabelor.framework.api.cache.ReadWriteLock;
import com.brabelor.framework.api.cache.ehcache.EHCache;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CacheData;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * A subclass must extend BaseCache with a concrete type argument directly, because the constructor
 * resolves T through getTClassName before any subclass code runs.
 */
public abstract class BaseCache<T> implements ICache {

	/**
	 * 持有缓存数据的map
	 */
	protected IKVPairCache<String, T> mapT = null;
	/**
	 * key转换用的map，HashMap<id,key>或HashMap<key,id>
	 */
	protected HashMap<String, String> keyMap = null;
	/**
	 * 指明该缓存是否用缓存中间件（Redis，Memcache），默认不用
	 */
	protected boolean useRedisCache = false;
	/**
	 * 最近一次刷新的时间戳
	 */
	protected String timestamp = "";
	/**
	 * Stays null until loadDataPublic finishes once; getStatistic reports it as the init time.
	 */
	private String initTime = null;

	/**
	 * Created in the constructor, raised only by incrementAndGetUpdateCount and read back in
	 * getStatistic.
	 */
	private AtomicInteger updateCount;
	/**
	 * 缓存，异步更新线程池
	 */
	protected final ExecutorService executorService = newUpdateExecutor();

	/**
	 * One worker with an unbounded queue, so miss updates are applied one at a time in submission
	 * order; the core thread may time out after 60 seconds idle, so an idle cache holds no thread.
	 * Each cache instance builds its own pool.
	 */
	private static ExecutorService newUpdateExecutor() {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new UpdateThreadFactory());
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	protected volatile boolean isRemote = false;

	protected final int pageSize = 1000;

	/**
	 * Named after the runtime subclass, while loggerSelf below always logs under BaseCache.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());

	private Logger loggerSelf = LogManager.getLogger(BaseCache.class);
	
	/**
	 * Threads are daemons, so queued cache puts do not keep the JVM alive; every thread gets the
	 * same name.
	 */
	private static class UpdateThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			String threadName = "缓存异步更新线程池";
			t.setName(threadName);
			t.setDaemon(true);
			return t;
		}
	}

	/**
	 * 已经被废弃，只为兼容老系统存在，请换为新的idMap.<br/>
	 * 持有缓存数据的map，主要是为了通过主键ID去取缓存中的数据时用
	 */
	@Deprecated
	protected HashMap<String, BasePojo> idMap = null;
	
	/**
	 * 新主键ID，主键ID与缓存CODE的映射关系数组MAP
	 */
	protected HashMap<String, String> newIdMap = null;

	@Override
	public final int incrementAndGetUpdateCount() {
		return updateCount.incrementAndGet();
	}

	/**
	 * 根据主键ID获取缓存对象
	 */
	public T getIdMap(String id) {
		// Two-step lookup: id to business code through newIdMap, then code to object in mapT; an
		// unregistered id passes a null code to mapT.
		return mapT.get(newIdMap.get(id));
	}

	/**
	 * 登记主键ID与缓存CODE的映射，并放入缓存
	 */
	public void putIdMap(String businessCode, BasePojo basePojo) {
		// The object is cast unchecked to T; the id mapping is recorded before the object is
		// stored under its code.
		newIdMap.put(basePojo.getId(), businessCode);
		mapT.put(businessCode, (T) basePojo);
	}

	/**
	 * 按主键ID登记对象（旧idMap）
	 */
	public void putIdMapOld(BasePojo basePojo) {
		// Only the old idMap is filled here; the DEL and ID_DEL branches resolve ids through this
		// map, so ids registered only via putIdMap are not found there.
		idMap.put(basePojo.getId(), basePojo);
	}

	/**
	 * 放入key转换映射
	 */
	public void putKeyMap(String key,String value) {
		keyMap.put(key, value);
	}

	/**
	 * Synchronized with setTimestamp, but getProgress, getStatistic and the unpaged remote load
	 * read the field directly.
	 */
	@Override
	public synchronized String getTimestamp() {
		return timestamp;
	}

	@Override
	public synchronized void setTimestamp(String timestemp) {
		timestamp = timestemp;
	}

	/**
	 * 构造函数。<br/>
	 * 执行map，keyMap，idMap的new动作
	 */
	public BaseCache() {

		this.useRedisCache = false;

		// The store name is T's class name, so two caches over the same T get the same name.
		mapT = new EHCache<String, T>(getTClassName().getName());
		keyMap = new HashMap<String, String>();
		idMap = new HashMap<String, BasePojo>();
		newIdMap = new HashMap<>();
		updateCount = new AtomicInteger();
	}

	/**
	 * 初始化加载数据，并记录初始化时间
	 */
	public void loadDataPublic() {
		// initTime is written only after loadData returns; if loadData throws, it keeps its
		// previous value.
		loadData();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initTime = df.format(new Date());
	}

	/**
	 * 初始化加载数据
	 */
	protected abstract void loadData();

	/**
	 * Shared by refreshAll, update, the ID_DEL branch of updateRemote, getCacheByKey and
	 * UpdateCacheThread.
	 */
	protected ReadWriteLock rwl = new ReadWriteLock();

	/**
	 * 全量刷新缓存
	 * 
	 * @return void
	 */
	public final void refreshAll() {
		try {
			// Waits at most 50 ms for the write lock; if an update or another refresh holds it,
			// the call returns without refreshing and without logging.
			if (!rwl.writeTryLock(50L, TimeUnit.MILLISECONDS)) {
				return;
			}
		} catch (InterruptedException ex) {
			logger.warn("尝试获取写锁writeTryLock异常", ex);
			// Restores the interrupt flag so callers up the stack still see the interruption.
			Thread.currentThread().interrupt();
			return;
		}
		try {
			// While the state is 1, getRefreshAllState answers "false" and getProgress estimates
			// instead of reporting 100.
			refreshState = 1;
			// 全量刷新时清空时间戳，不沿用旧时间戳
			setTimestamp("");
			// loadData runs under the write lock, so readers in getCacheByKey wait for the whole
			// reload.
			loadData();
			refreshState = 2;
		} catch (Exception e) {
			// 刷新失败，状态置为0
			logger.warn("全量刷新缓存异常", e);
			// The failed state 0 still allows new refreshes; the finally block releases the lock
			// on this path too.
			refreshState = 0;
			return;
		} finally {
			rwl.writeUnLock();
		}
	}
	/**
	 * 刷新进度
	 * @return
	 */
	private String getProgress() {
		// Estimates refresh progress from time since the timestamp at about 100 rows per second.
		// Example: 20 s elapsed gives 2000 rows; with 10000 keys that is 20. Results are clamped
		// to 15..98, an empty timestamp gives 15 and any state other than 1 gives 100.
		if(refreshState == 1) {
			if ("".equals(timestamp)) {
				return "15";
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long lastTime = System.currentTimeMillis();
			try {
				lastTime = df.parse(timestamp).getTime();
			} catch (ParseException e) {
				logger.warn("时间解析异常", e);
			}
			// 每秒约加载100条数据
			int loadedCacheCount = (int) ((System.currentTimeMillis() - lastTime) / 10);
			float progress = (float) loadedCacheCount / (float) mapT.getKeyCount() * 100;

			if (progress > 98) {
				return "98";
			}
			if (progress < 15) {
				return "15";
			}
			return Float.toString(progress);

		}
		return "100";
	}

	/**
	 * 刷新状态
	 */
	private volatile int refreshState = 0;
	/**
	 * 刷新状态码。0 没有刷新线程正在刷新缓存即可刷新，1正在刷新中，暂时禁止外部刷新，2刷新完成，可以进行刷新
	 * @return
	 */
	public String getRefreshAllState() {
		// Only state 1 blocks a new full refresh; states 0 and 2 both answer "true".
		if (refreshState == 1) {
			return "false";
		}
		return "true";
	}

	/**
	 * 根据刷新信息更新本地缓存
	 */
	@Override
	public void update(CacheRefreshInfo info) {
		// Unlike refreshAll, this waits for the write lock without a time limit.
		rwl.writeLock();
		try {
			// 删除
			if (info.getOper() == CacheOper.DEL) {
				// An empty or missing id list ends the call; the finally block still unlocks.
				if (info.getIdList() == null || info.getIdList().size() <= 0) {
					return;
				}
				for (String id : info.getIdList()) {
					// Ids are resolved through the old idMap and turned into cache keys by
					// getCacheDataCode.
					BasePojo pojo = idMap.get(id);
					if(pojo != null) {
						String key = getCacheDataCode(pojo);
						if (!StringUtil.IsNullOrEmpty(key)) {
							mapT.remove(key);
							keyMap.remove(key);
							newIdMap.remove(id);
						}
						// The idMap entry goes even when the pojo yields an empty key, in which
						// case the other maps are left as they are.
						idMap.remove(id);
					}
				}
			//新增、修改、审核
			} else if(info.getOper() == CacheOper.AUDIT){
				try {
					if (info.getIdList() != null && info.getIdList().size() > 0) {
						if(CollectionUtils.isNotEmpty(info.getIdList())){
							for (String idTemp : info.getIdList()) {
								BasePojo idPojo = (BasePojo) mapT.get(idTemp);
								if(idPojo != null){
									idMap.remove(idPojo.getId());
									newIdMap.remove(idPojo.getId());
								}
								mapT.remove(idTemp);
								keyMap.remove(idTemp);
							}
						}
						loadDataByIds(StringUtil.join(info.getIdList(), ","));
					}
				} catch (Exception e) {
					loggerSelf.error("缓存" + info.getGroups()[0] + "更新失败：" + e.getMessage(), e);
				}
			} else {
				// Any other operation reloads everything; reloadData reaches this path by passing
				// a newly built CacheRefreshInfo.
				loadData();
			}
		} finally {
			rwl.writeUnLock();
		}
	}

	/**
	 * 获取key转换map
	 * 
	 */
	@Override
	public HashMap<String, String> getKeyConvertMap() {
		// Returns the live map, so changes by the caller affect the cache.
		return this.keyMap;
	}

	/**
	 * 获取泛型参数对应的类
	 * 
	 */
	@SuppressWarnings("unchecked")
	public Class<T> getTClassName() {
		// Reads the first type argument of the direct superclass, e.g. class FooCache extends
		// BaseCache<Foo> yields Foo.class; other shapes fail the ParameterizedType cast.
		Type t = this.getClass().getGenericSuperclass();
		Type[] params = ((ParameterizedType) t).getActualTypeArguments();
		return (Class<T>) params[0];
	}

	/**
	 * 获取keyConvertMap的值
	 * 
	 * @param listKey
	 *            key列表，每项可用|分隔多个key
	 * @return HashMap
	 */
	@Override
	public HashMap<String, String> getKeyConvertMap(List<String> listKey)
			throws ServiceException {
		// Example: ["a|b", "", "b|c"] with keyMap holding a and b gives {a, b}; empty entries are
		// skipped, unknown keys omitted and a repeated key is kept once.
		HashMap<String, String> map = new HashMap<String, String>();
		for (String keyList : listKey) {
			if (StringUtil.IsNullOrEmpty(keyList)) {
				continue;
			}
			String[] keyArr = keyList.split("\\|");
			for (String key : keyArr) {
				if (keyMap.containsKey(key) && !map.containsKey(key)) {
					map.put(key, keyMap.get(key));
				}
			}
		}
		return map;
	}
	
	/**
	 * 获取缓存list，各自实现，用于前端展示
	 */
	@SuppressWarnings("unchecked")
	public abstract List<T> getCacheList();

	/**
	 * 获取缓存list，分页加载，各自实现，用于前端展示
	 * 
	 * @param begin
	 *            开始数
	 * @param end
	 *            结束数
	 */
	@SuppressWarnings("unchecked")
	public List<T> getCacheList(int begin, int end) {
		// Subclasses that support paged display must override this; the default always throws.
		throw new RuntimeException("缓存未实现分页方法");
	}

	/**
	 * 获取条数，用于前端展示
	 * 
	 */
	public int getCacheListCount() {
		return mapT.getKeyCount();
	}

	/**
	 * 根据key获取缓存的内容
	 * 
	 * @param key
	 * @return
	 */
	public T getCacheByKey(String key) {
		T t = null;
		// The read lock covers only the store lookup; the fallback to getCacheFromDb runs without
		// it.
		rwl.readLock();
		try {
			t = mapT.get(key);
		} finally {
			rwl.readUnLock();
		}
		if (t == null) {
			// The caller gets the fetched value right away, while the put into mapT happens later
			// on the pool thread.
			t = getCacheFromDb(key);
			// 缓存未命中时从数据库取值，并交给线程池异步放入缓存
			executorService.submit(new UpdateCacheThread(key, t, this));
		}
		return t;
	}
	/**
	 * 新建内部线程类，尝试放缓存
	 *
	 */
	private class UpdateCacheThread implements Runnable {
		private String key;
		private T t;
		private Object thisCache;

		public UpdateCacheThread(String key, T t, Object thisCache) {
			this.key = key;
			this.t = t;
			this.thisCache = thisCache;
		}

		@Override
		public void run() {
			// The put runs under the write lock so it cannot interleave with a refresh or update.
			rwl.writeLock();
			try {
				((BaseCache<T>) thisCache).updateMap(key, t);
			} finally {
				rwl.writeUnLock();
			}
		}
	}

	/**
	 * Default miss fallback returns null; subclasses override it to load one entry by code.
	 */
	public T getCacheFromDb(String code) {
		return null;
	}

	/**
	 * Hook for storing one entry, called from the pool thread while the write lock is held.
	 */
	protected void updateMap(String key, T t) {
		mapT.put(key, t);
	}

	protected <T extends BasePojo> List<T> cacheData2List(String data,
			Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// A null or empty string yields an empty mutable list; otherwise JsonUtil maps the JSON to
		// clazz.
		if (data == null || data.equalsIgnoreCase("")) {
			return list;
		}
		return JsonUtil.toList(data, clazz);
	}

	private List<T> cacheData2List_T(String data) {
		List<T> list = new ArrayList<T>();
		if (data == null || data.equalsIgnoreCase("")) {
			return list;
		}
		// Same as cacheData2List, but the element class is T as resolved from the subclass's
		// declaration.
		Class<T> clazz = getTClassName();
		return JsonUtil.toList(data, clazz);
	}

	/**
	 * 强制重新加载缓存
	 * 
	 * @return void
	 */
	public void reloadData() {
		CacheRefreshInfo info = new CacheRefreshInfo();
		update(info);
	}

	protected String newTimeStamp() {
		Date d = new Date(System.currentTimeMillis());
		// Same pattern that getProgress parses, so timestamps made here parse back.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(d);
	}

	/**
	 * 按指定IDS更新缓存数据
	 * 
	 * @param ids
	 *            多个ID，中间以逗号分隔（例如：id1,id2,id3）
	 */
	protected abstract void loadDataByIds(String ids);

	/**
	 * 从BasePojo中获取该缓存数据所使用的KEY
	 */
	protected abstract String getCacheDataCode(BasePojo pojo);

	@Override
	public void setIsRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}

	@Override
	public boolean getIsRemote() {
		return isRemote;
	}

	/**
	 * 取缓存远程分页每次分页调用的每页大小值
	 */
	@Override
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 远程取缓存时所需要的分页数量
	 */
	protected int getPageCount(int allDataCount) {
		// Ceiling division, e.g. 2500 rows give 3 pages, 2000 give 2 and 0 give 0.
		return allDataCount % pageSize == 0 ? allDataCount / pageSize
				: allDataCount / pageSize + 1;
	}

	/**
	 * An empty result makes the remote loaders call the subclass hooks with an empty list instead
	 * of a remote service.
	 */
	protected String getRemoteCacheServiceImplClass() {
		return "";
	}

	/**
	 * 按时间戳从远程服务加载缓存数据
	 */
	public void loadDataRemotePublic() {
		CacheData data = null;
		List<T> dataList = new ArrayList<T>();
		try {
			// Without an implementation class, loadDataRemote gets an empty list and data stays
			// null, so the timestamp is unchanged.
			if (StringUtils.isEmpty(getRemoteCacheServiceImplClass())) {
				loadDataRemote(dataList);
			} else {
				IDataServiceForRemoteCache remoteService = YssServiceFactory
						.getInstance().createServiceByImplClass(
								IDataServiceForRemoteCache.class,
								getRemoteCacheServiceImplClass());
				// 使用分页的方式
				if (isNeedPage()) {
					// Number of rows changed since the current timestamp, which sizes the page
					// loop.
					int allDataCount = remoteService.getAllDataCount(getTimestamp());
					int pageCount = getPageCount(allDataCount);
					loggerSelf
							.debug("远程缓存["
									+ this.getCacheGroup()
									+ "]，加载方式：分页，需要加载数据量为："
									+ allDataCount
									+ ",需要分为："
									+ pageCount
									+ "页获取，每页:" + pageSize + "条");
					for (int i = 0; i < pageCount; i++) {
						// With 2500 rows the ranges are 0-1000, 1000-2000 and 2000-2500; every
						// page uses the same timestamp because it is only updated after the loop.
						int begin = i * pageSize;
						int end = begin + pageSize > allDataCount ? allDataCount
								: begin + pageSize;
						data = remoteService.loadDataByPage(begin, end, getTimestamp());
						// Pages that come back null or with an empty list are skipped.
						if (data != null
								&& StringUtils.isNotEmpty(data.getDataList())) {
							List<T> remoteDatas = cacheData2List_T(data.getDataList());
							loggerSelf.debug("远程缓存[" + this.getCacheGroup()
									+ "]已加载" + begin + "-" + end
									+ "区间的数据,实际加载:" + remoteDatas.size());
							dataList.addAll(remoteDatas);
						}
					}
				} else {
					loggerSelf.debug("远程缓存[" + this.getCacheGroup()
							+ "]，加载方式：不分页");
					data = remoteService.updateByTimestamp(timestamp);
					dataList = cacheData2List_T(data.getDataList());
				}
				// The subclass receives all pages in one list.
				loadDataRemote(dataList);
			}
			// data holds the last response received, so its timestamp becomes the new baseline.
			if (data != null) {
				setTimestamp(data.getTimestamp());
			}
		} catch (Throwable ex) {
			// Every failure, including errors, is wrapped so updateRemote's catch can mark the
			// remote cache invalid.
			throw new YssRuntimeException("远程缓存[" + this.getCacheGroup()
					+ "]，加载失败，错误原因为：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 是否用分页方式加载
	 */
	protected boolean isNeedPage() {
		return true;
	}

	/**
	 * 远程缓存加载远程实现
	 */
	protected void loadDataRemote(List<T> data) {
		// Default only logs; remote caches must override it to store the list.
		loggerSelf.error("当前缓存【" + getCacheGroup() + "】未实现远程缓存loadDataRemote，请核对ehcache.xml中对于远程缓存的配置...");
	}

	/**
	 * 按指定IDS更新缓存数据(远程缓存)
	 * 
	 * @param ids
	 *            多个ID，中间以逗号分隔（例如：id1,id2,id3）
	 */
	private void loadDataByIdsRemotePrivate(String ids) {
		List<T> data = new ArrayList<T>();
		// Without an implementation class, the hook gets an empty list and nothing is logged.
		if (StringUtils.isEmpty(getRemoteCacheServiceImplClass())) {
			loadDataByIdsRemote(data);
		} else {
			IDataServiceForRemoteCache remoteService = YssServiceFactory
					.getInstance().createServiceByImplClass(
							IDataServiceForRemoteCache.class,
							getRemoteCacheServiceImplClass());
			CacheData datas = remoteService.loadDataByIds(ids);
			if (datas != null && StringUtils.isNotEmpty(datas.getDataList())) {
				List<T> remoteDatas = cacheData2List_T(datas.getDataList());
				data.addAll(remoteDatas);
			}
			loadDataByIdsRemote(data);
			loggerSelf.debug("远程缓存[" + this.getCacheGroup() + "]，加载ids："
					+ ids + ",完成");
		}
	}

	protected void loadDataByIdsRemote(List<T> data) {
		loggerSelf.error("当前缓存【" + getCacheGroup() + "】未实现远程缓存loadDataByIdsRemote，请核对ehcache.xml中对于远程缓存的配置...");
	}

	/**
	 * 按更新类型刷新远程缓存
	 */
	@Override
	public void updateRemote(CacheRefreshInfo info) {
		try {
			// ALL and TIMESTAMP share this object's monitor with setRemoteCacheValid and
			// getRemoteCacheValid, so they never run concurrently.
			CacheUpdate updateType = info.getUpdateType();
			switch (updateType) {
			case ALL: // 通知主动全量刷新远程缓存
			{
				synchronized (this) {
					// A full reload happens only while remoteCacheValid is false; it becomes false
					// again only when a refresh fails in the catch below.
					if (!this.remoteCacheValid) {
						// Clearing the timestamp makes the remote service return all rows instead
						// of recent changes.
						this.setTimestamp("");
						loadDataRemotePublic();
						this.remoteCacheValid = true;
					} else {
						// 已全量刷新过，忽略本次请求
						loggerSelf.info("远程缓存" + this.getCacheGroup()
								+ "，已经全量刷新过，本次全量刷新请求忽略..");
					}
				}
			}
				break;
			case TIMESTAMP: // 通知定时增量刷新远程缓存
			{
				synchronized (this) {
					loadDataRemotePublic();
				}
			}
				break;
			case ID_DEL:// 根据ID删除清除缓存
			{
				if (info.getIdList() == null || info.getIdList().size() <= 0) {
					break;
				}
				// Removes from mapT, keyMap and idMap under the write lock, resolving ids through
				// idMap as update's DEL branch does.
				rwl.writeLock();
				try {
					for (String id : info.getIdList()) {
						BasePojo pojo = idMap.get(id);
						if (pojo != null) {
							String key = getCacheDataCode(pojo);
							if (!StringUtil.IsNullOrEmpty(key)) {
								mapT.remove(key);
								keyMap.remove(key);
							}
							idMap.remove(id);
						}
					}
				} finally {
					rwl.writeUnLock();
				}
			}
				break;
			case ID_UPD:// 根据ID更新缓存
			{
				if (info.getIdList() == null || info.getIdList().size() <= 0) {
					break;
				}
				// Existing entries are not removed first; loadDataByIdsRemote receives the fetched
				// rows and decides what to store.
				loadDataByIdsRemotePrivate(StringUtil.join(info.getIdList(), ","));
			}
				break;
			default:
				break;
			}
			loggerSelf.info("刷新了远程缓存" + this.getCacheGroup() + ",刷新类型为："
					+ info.getUpdateType() + "，刷新完毕之后的数量为："
					+ this.mapT.getKeyCount());
		} catch (Exception e) {
			loggerSelf.error(
					"远程缓存" + this.getCacheGroup() + "刷新失败,刷新类型为："
							+ info.getUpdateType(), e);
			// Any failure marks the cache invalid, so the next ALL request performs a full reload.
			this.setRemoteCacheValid(false);
		}
	}

	/**
	 * 远程缓存状态
	 */
	protected volatile boolean remoteCacheValid = false;

	public synchronized void setRemoteCacheValid(boolean valid) {
		remoteCacheValid = valid;
	}

	public synchronized boolean getRemoteCacheValid() {
		return remoteCacheValid;
	}

	/**
	 * 以JSON形式返回key对应的缓存内容
	 * 
	 * @param key
	 * @return
	 */
	public final String getValueByKey(String key) {
		// Goes through getCacheByKey, so a miss may hit getCacheFromDb and queue an asynchronous
		// put.
		return JsonUtil.toString(getCacheByKey(key));
	}

	/**
	 * 获取缓存配置信息
	 * 
	 * @return
	 */
	public final String getCacheCfg() {
		// Relies on mapT being an EHCache, as the constructor sets it.
		if (((EHCache)this.mapT).getCacheById() == null) {
			return "";
		} else {
			return ((EHCache)this.mapT).getCacheById().toString();
		}
	}

	/**
	 * 获取缓存统计信息
	 * 
	 * @return
	 */
	public final CacheStatistic getStatistic() {
		CacheStatistic statistic = new CacheStatistic();
		// No underlying cache means no statistics, so null is returned instead of the empty
		// object.
		if (((EHCache)this.mapT).getCacheById() == null) {
			return null;
		} else {
			statistic.setC_CACHE_GROUP(this.getCacheGroup().toString());
			statistic.setC_CACHE_GROUP_P(null);
			statistic.setC_INIT_TIME(initTime);
			statistic.setC_UPDATA_TIME(timestamp);
			statistic.setN_UPDATE_COUNT(updateCount.longValue());
			statistic
					.setN_MEMORY_STORE_SIZE(((EHCache)this.mapT).getCacheById()
							.calculateInMemorySize());
			statistic.setN_CACHE_SIZE(((EHCache)this.mapT).getCacheById().getSize());
			statistic
					.setN_HIT_COUNT(((EHCache)this.mapT).getCacheById().getStatistics()
							.getCacheHits());
			statistic.setN_MISS_COUNT(((EHCache)this.mapT).getCacheById().getStatistics()
					.getCacheMisses());
			// Hit rate is hits / (hits + misses), e.g. 3 hits and 1 miss give 0.75; zero hits
			// leaves it 0.
			double rate = 0;
			if (((EHCache)this.mapT).getCacheById().getStatistics().getCacheHits() != 0) {
				rate = (double) ((EHCache)this.mapT).getCacheById().getStatistics()
						.getCacheHits()
						/ (double) (((EHCache)this.mapT).getCacheById().getStatistics()
								.getCacheHits() + ((EHCache)this.mapT).getCacheById()
								.getStatistics().getCacheMisses());
			}
			// The rate text is cut to five characters, e.g. 0.6666666 becomes "0.666" while 0.75
			// stays "0.75".
			statistic.setC_HIT_RATE(Double.toString(rate).length()>5?Double.toString(rate).substring(0, 5):Double.toString(rate));
			statistic.setC_IS_REMOTE(this.isRemote ? "是" : "否");
			statistic.setC_PRODUCTLINE(null);
			statistic.setC_PROGRESS(getProgress());
		}
		return statistic;
	}

}
