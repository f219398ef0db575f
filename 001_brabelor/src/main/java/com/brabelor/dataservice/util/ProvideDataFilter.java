/*
 * Filters a list of pojos by reading one named field reflectively and keeping those whose text
 * value equals any of the given conditions, ignoring case.
 */
package com.brabelor.dataservice.util;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvideDataFilter {
	/**
	 * 根据字段筛选数据
	 * @param dataList 待筛选数据
	 * @param filterField 筛选字段名
	 * @param conds 筛选值（忽略大小写）
	 * @return 字段值与任一筛选值相同的数据
	 * @throws YssException
	 */
	public static <K extends BasePojo> List<K> filterList(List<K> dataList, String filterField, String[] conds) throws  YssException{
		List<K> filterList = new ArrayList<K>(); 
		String fieldValue = null;
		// The outer loop runs over conds, so results are grouped by condition and a pojo matching
		// two conds is added twice.
		for(String cond : conds){
			for(K pojo : dataList){
				// A null field value becomes the text "null" through String.valueOf, so a cond of
				// "null" matches it.
				fieldValue = String.valueOf(ReflectionUtil.getFieldValue(pojo, filterField));
				if(cond.equalsIgnoreCase(fieldValue)){
					filterList.add(pojo);
				}
			}
		}
		return filterList;
	}
}
