package com.brabelor.framework.util;

import java.util.Collection;

/**
 * 判空工具类
 */
public class AssertUtil {

	/**
	 * 集合为null或没有元素时返回true
	 * @param collection
	 * @return
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * 集合不为null且有元素时返回true
	 * @param collection
	 * @return
	 */
	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	/**
	 * 字符串不为null且去掉首尾空格后不为空时返回true（库中以单个空格表示空值）
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}
}
