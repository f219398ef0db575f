/*
 * Serializable result of one remote cache load. It can carry the data both as a JSON string in
 * dataList and as objects in cacheDataList, and nothing here keeps the two in step, so whoever
 * fills one decides whether to fill the other.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;
import java.util.List;

/**
 * 远程缓存加载的数据
 * <p>dataList 为数据列表的JSON串，timestamp 为本批数据的时间戳，供下次增量加载使用。
 */
public class CacheData implements Serializable {

	private static final long serialVersionUID = 8652049172537190394L;

	/**
	 * 数据列表的JSON串
	 */
	private String dataList;

	/**
	 * 时间戳
	 */
	private String timestamp;

	/**
	 * 数据对象列表
	 */
	private List<BasePojo> cacheDataList;

	public String getDataList() {
		return dataList;
	}

	public void setDataList(String dataList) {
		this.dataList = dataList;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public List<BasePojo> getCacheDataList() {
		return cacheDataList;
	}

	public void setCacheDataList(List<BasePojo> cacheDataList) {
		this.cacheDataList = cacheDataList;
	}
}
