package com.brabelor.framework.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * 类型转换工具
 */
public class ConvertTypeUtil {

	/**
	 * 转为 boolean，无法识别时为 false。
	 * 
	 * @see #toBoolean(Object, Boolean)
	 */
	public static boolean toBoolean(Object value) {
		return toBoolean(value, Boolean.FALSE).booleanValue();
	}

	/**
	 * 转为 Boolean：Boolean 原样返回；数字非 0 为 true；字符串 "1"/"0" 及 true/false、yes/no、on/off、y/n、t/f（不区分大小写）。
	 * 
	 * @param value 值
	 * @param defaultValue 无法识别时返回的值
	 */
	public static Boolean toBoolean(Object value, Boolean defaultValue) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return Boolean.valueOf(((Number) value).doubleValue() != 0);
		}
		if (value == null) {
			return defaultValue;
		}
		String str = value.toString().trim();
		if ("1".equals(str)) {
			return Boolean.TRUE;
		}
		if ("0".equals(str)) {
			return Boolean.FALSE;
		}
		Boolean result = BooleanUtils.toBooleanObject(str);
		return result == null ? defaultValue : result;
	}

	/**
	 * 逗号分隔的字符串转为列表，各项去掉首尾空白，空项略去。
	 * 例如 "PLM, ABC" 得到 [PLM, ABC]。
	 */
	public static List<String> toList(String value) {
		List<String> list = new ArrayList<String>();
		for (String item : value.split(",")) {
			item = item.trim();
			if (item.length() > 0) {
				list.add(item);
			}
		}
		return list;
	}
}
