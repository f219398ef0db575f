package com.brabelor.framework.util;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * 反射工具
 */
public class ReflectUtil {

	/**
	 * 给对象的字段赋值，字段可以是私有的，也可以在父类中声明。
	 * 
	 * @param target 对象
	 * @param fieldName 字段名
	 * @param value 值
	 * @throws IllegalArgumentException 找不到该字段
	 * @throws IllegalAccessException 无法赋值
	 */
	public static void setFieldValue(Object target, String fieldName, Object value) throws IllegalAccessException {
		FieldUtils.writeField(target, fieldName, value, true);
	}
}
