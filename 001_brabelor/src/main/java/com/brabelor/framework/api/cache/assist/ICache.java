/*
 * Describes a cache bound to one group. Besides the listener callbacks, it exposes bound service
 * names, key conversion maps, a timestamp, a remote flag and a reload page size.
 */
package com.brabelor.framework.api.cache.assist;

import java.util.HashMap;
import java.util.List;

public interface ICache extends ICacheUpdateListener {
	/**
	 * 组ID
	 */
	public CacheGroup getCacheGroup();

	/**
	 * 绑定DAI的类名
	 */
	public List<String> bindServiceNames();

	/**
	 * KEY的转换规则
	 * 
	 * @return 实体字段对应DB字段的方法名
	 */
	public HashMap<String, String> getKeyConvertMap();


	public HashMap<String, String> getKeyConvertMap(List<String> listKey);

	public String getTimestamp();

	public void setTimestamp(String timestamp);

	public void setIsRemote(boolean isRemote);

	public boolean getIsRemote();

	/**
	 * 获取缓存重新初始化的个数
	 */
	public int getPageSize();
}
