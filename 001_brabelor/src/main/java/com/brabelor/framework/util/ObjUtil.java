package com.brabelor.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 对象工具类
 * 
 * 
 */
public final class ObjUtil {
	
	/**
	 * 集合强转
	 * 
	 * @param obj
	 * @return List
	 */
	public static List<? extends Object> toList(List<Object> obj) {
		return obj;
	}
	
	/**
	 * Map强转
	 * 
	 * @param map
	 * @return Map
	 */
	public static Map<?, ?> toMap(Map<Object, Object> map) {
		return map;
	}
	
	/**
	 * startWith过滤Map,并返回对应的列表集合
	 * 
	 * @param map  待过滤的集合
	 * @param startWith 条件
	 * @return List<object>
	 */
	public static List<?> startWithToList(Map<String, ?> map, String startWith) {
		return FilterToList(map, startWith, new StartWith());
	}

	/**
	 * startWith过滤Map
	 * 
	 * @param map  待过滤的集合
	 * @param startWith 条件
	 * @return Map<String, ?>
	 */
	public static Map<String, ?> startWithToMap(Map<String, ?> map, String startWith) {
		return FilterToMap(map, startWith, new StartWith());
	};
	
	/**
	 * endWith过滤Map,并返回对应的列表集合
	 * 
	 * @param map  待过滤的集合
	 * @param endWith 条件
	 * @return List<object>
	 */
	public static List<?> endWithToList(Map<String, ?> map, String endWith) {
		return FilterToList(map, endWith, new EndWith());
	}

	/**
	 * endWith过滤Map
	 * 
	 * @param map  待过滤的集合
	 * @param endWith 条件
	 * @return Map<String, ?>
	 */
	public static Map<String, ?> endWithToMap(Map<String, ?> map, String endWith) {
		return FilterToMap(map, endWith, new EndWith());
	};
	
	/**
	 * like过滤Map,并返回对应的列表集合
	 * 
	 * @param map  待过滤的集合
	 * @param likeStr 条件
	 * @return List<object>
	 */
	public static List<?> likeToList(Map<String, ?> map, String likeStr) {
		return FilterToList(map, likeStr, new Like());
	}
	
	/**
	 * like过滤Map
	 * 
	 * @param map  待过滤的集合
	 * @param likeStr 条件
	 * @return Map<String, ?>
	 */
	public static Map<String, ?> likeToMap(Map<String, ?> map, String likeStr) {
		return FilterToMap(map, likeStr, new Like());
	}
	
	/**
	 * equals过滤Map,并返回对应的列表集合
	 * 
	 * @param map  待过滤的集合
	 * @param equalsStr 条件
	 * @return List<object>
	 */
	public static List<?> EqualsToList(Map<String, ?> map, String equalsStr) {
		return FilterToList(map, equalsStr, new Equals());
	}
	
	/**
	 * equals过滤Map
	 * 
	 * @param map  待过滤的集合
	 * @param equalsStr 条件
	 * @return Map<String, ?>
	 */
	public static Map<String, ?> EqualsToMap(Map<String, ?> map, String equalsStr) {
		return FilterToMap(map, equalsStr, new Equals());
	}
	
	/**
	 * 过滤方法 (返回集合)
	 * 
	 * @param map 待过滤的集合
	 * @param condition  条件
	 * @return List<object> 返回的列表
	 */
	private static List<?> FilterToList(Map<String, ?> map, String condition, I_Filter filter)
	{
		List<Object> list = new ArrayList<Object>();
		Set<String> keys = map.keySet();
		for (String key : keys)
		{
			if (filter.Fileter(key, condition))
			{
				list.add(map.get(key));
			}
		}
		return list;
	}
	
	/**
	 * 过滤方法( 返回Map)
	 * 
	 * @param map 待过滤的集合
	 * @param condition  条件
	 * @return Map<String, ?> 返回的集合
	 */
	private static Map<String, ?> FilterToMap(Map<String, ?> map, String condition, I_Filter filter)
	{
		Map<String, Object> currMap = null;
		if (map instanceof HashMap && !(map instanceof LinkedHashMap))
		{
			currMap = new HashMap<String, Object>();
		}
		else if (map instanceof Hashtable)
		{
			currMap = new Hashtable<String, Object>();
		}
		else if (map instanceof LinkedHashMap)
		{
			currMap = new LinkedHashMap<String, Object>();
		}
		else if (map instanceof TreeMap)
		{
			currMap = new TreeMap<String, Object>();
		}
		else
		{
			currMap = new LinkedHashMap<String, Object>();
		}

		Set<String> keys = map.keySet();
		for (String key : keys)
		{
			if (filter.Fileter(key, condition))
			{
				currMap.put(key, map.get(key));
			}
		}
		return currMap;
	}

}
