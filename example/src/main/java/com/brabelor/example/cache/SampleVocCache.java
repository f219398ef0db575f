/*
 * Caches the sample words from SampleVocDataService. A full load rebuilds the code-to-word map and
 * the code-to-name map, while loading by ids only adds or overwrites entries. Construction
 * triggers the first load, and both maps stay keyed by code.
 */
package com.brabelor.example.cache;

import com.brabelor.framework.api.cache.IDataServiceForCache;
import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例词汇缓存：代码→词汇，转换表代码→名称；由 ehcache.xml 登记，CacheManager 加载
 */
public class SampleVocCache extends BaseCache<SampleVoc> {

	/**
	 * Each cache builds its own data service, but the words sit in that service's static map, so
	 * every instance reads the same data.
	 */
	private IDataServiceForCache dataService = new SampleVocDataService();

	public SampleVocCache() {
		super();
		// Fills the cache right away, through the inherited loadDataPublic.
		loadDataPublic();
	}

	@Override
	public CacheGroup getCacheGroup() {
		return CacheGroup.VOC;
	}

	@Override
	public List<String> bindServiceNames() {
		List<String> list = new ArrayList<String>();
		list.add("SampleVocDataService");
		return list;
	}

	/**
	 * 全量加载：清空后按数据来源重建
	 */
	@Override
	protected void loadData() {
		// The data service ignores the timestamp and returns every word as JSON, which
		// cacheData2List turns back into SampleVoc objects; clearing first makes both maps match
		// the source exactly.
		List<SampleVoc> list = cacheData2List(dataService.updateByTimestamp(getTimestamp()).getDataList(), SampleVoc.class);
		mapT.clear();
		keyMap.clear();
		put(list);
	}

	@Override
	protected void loadDataByIds(String ids) {
		// Nothing is cleared here; codes the data service does not know are simply left out.
		List<SampleVoc> list = dataService.queryByIds(ids);
		put(list);
	}

	/**
	 * Both maps are keyed by code, e.g. A maps to the whole word in mapT and to 甲 in keyMap.
	 */
	private void put(List<SampleVoc> list) {
		for (SampleVoc voc : list) {
			mapT.put(voc.getCode(), voc);
			keyMap.put(voc.getCode(), voc.getName());
		}
	}

	@Override
	protected String getCacheDataCode(BasePojo pojo) {
		return ((SampleVoc) pojo).getCode();
	}

	@Override
	public List<SampleVoc> getCacheList() {
		return mapT.getAllValues();
	}
}
