package com.brabelor.framework.util;

/**
 * 枚举工具
 */
public class EnumUtil {

	/**
	 * 按常量名取枚举值（如数据库中保存的枚举名）。名称不存在时抛出 IllegalArgumentException。
	 * 
	 * @param type 枚举类型
	 * @param value 值
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getEnum(Class<?> type, Object value) {
		return Enum.valueOf((Class) type, String.valueOf(value).trim());
	}
}
