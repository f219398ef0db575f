/*
 * Overrides the cache data list accessors so that the list lives in this subclass's own
 * package-private field. That field starts null, so getCacheDataList returns null until a list is
 * set.
 */
package com.brabelor.framework.api.common.co;

import java.util.List;

public class CacheDataExtend extends CacheData{
	List<BasePojo> cacheDataList = null;

	@Override
	public List<BasePojo> getCacheDataList() {
		return cacheDataList;
	}

	@Override
	public void setCacheDataList(List<BasePojo> cacheDataList) {
		this.cacheDataList = cacheDataList;
	}
}
