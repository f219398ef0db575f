package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.common.co.CacheData;

/**
 * 远程缓存的数据服务接口：按时间戳统计、分页加载、按ID加载。
 * 实现类由缓存的 getRemoteCacheServiceImplClass() 指定。
 */
public interface IDataServiceForRemoteCache {

	/**
	 * 获取时间戳之后变更的数据总数，供分页加载计算页数
	 * 
	 * @param timestamp 时间戳，空串表示全量
	 * @return 数据总数
	 */
	public int getAllDataCount(String timestamp);

	/**
	 * 分页加载时间戳之后变更的数据
	 * 
	 * @param begin 起始行（含，从0开始）
	 * @param end 结束行（不含）
	 * @param timestamp 时间戳，空串表示全量
	 * @return 缓存数据
	 */
	public CacheData loadDataByPage(int begin, int end, String timestamp);

	/**
	 * 加载时间戳之后变更的全部数据（不分页）
	 * 
	 * @param timestamp 时间戳，空串表示全量
	 * @return 缓存数据
	 */
	public CacheData updateByTimestamp(String timestamp);

	/**
	 * 按ID加载数据
	 * 
	 * @param ids 多个ID，以逗号分隔
	 * @return 缓存数据
	 */
	public CacheData loadDataByIds(String ids);
}
