/*
 * Serves sample words from a static in-memory map. Every read path (full list, by ids, by code and
 * cache reload) goes through query, which builds fresh SampleVoc objects while holding the map's
 * lock. save writes to the same map under that lock.
 */
package com.brabelor.example.cache;

import com.brabelor.framework.api.cache.IDataServiceForCache;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CacheData;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例词汇的数据来源：词汇保存在内存中，缓存通过它加载，客户端经 /dataservice 查询
 */
public class SampleVocDataService implements IDataServiceForCache, ISampleVocDataService {

	/**
	 * Shared by all instances; insertion order is kept, so full lists come out A then B, with new
	 * codes appended.
	 */
	private static final Map<String, String> VOCS = new LinkedHashMap<String, String>();

	static {
		VOCS.put("A", "甲");
		VOCS.put("B", "乙");
	}

	private String menuId;

	@Override
	public String getMenuId() {
		return menuId;
	}

	@Override
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * 保存词汇；缓存在刷新后才看到改动
	 */
	public void save(String code, String name) {
		// A code that already exists keeps its place and gets the new name.
		synchronized (VOCS) {
			VOCS.put(code, name);
		}
	}

	/**
	 * 全部词汇（示例数据量小，不按时间戳增量）
	 */
	@Override
	public CacheData updateByTimestamp(String serviceInstance) {
		// The argument is not used; the timestamp is the current time formatted as yyyy-MM-dd
		// HH:mm:ss.
		CacheData data = new CacheData();
		data.setDataList(JsonUtil.toString(query(null)));
		data.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return data;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BasePojo> List<T> queryByIds(String ids) {
		// The ids are comma-separated: "A,X" returns only A, and "A,A" returns two copies of A.
		return (List<T>) query(Arrays.asList(ids.split(",")));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> List<K> getDataList() {
		return (List<K>) query(null);
	}

	@Override
	public QueryRes getDataListRes() {
		QueryRes res = new QueryRes();
		res.setDataList(getDataList());
		return res;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K extends BasePojo> K getDataByCode(String code) {
		List<SampleVoc> list = query(Arrays.asList(code));
		// Returns null when the code is not in the map.
		return list.isEmpty() ? null : (K) list.get(0);
	}

	/**
	 * codes 为 null 时取全部
	 */
	private List<SampleVoc> query(List<String> codes) {
		List<SampleVoc> list = new ArrayList<SampleVoc>();
		synchronized (VOCS) {
			// Given codes are visited in their own order, and unknown ones are skipped.
			for (String code : codes == null ? VOCS.keySet() : codes) {
				if (VOCS.containsKey(code)) {
					SampleVoc voc = new SampleVoc();
					// The id is set to the code, so a word's BasePojo id equals its code.
					voc.setId(code);
					voc.setCode(code);
					voc.setName(VOCS.get(code));
					list.add(voc);
				}
			}
		}
		return list;
	}
}
