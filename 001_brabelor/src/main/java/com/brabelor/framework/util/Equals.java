package com.brabelor.framework.util;

class Equals implements I_Filter {

	/**
	 * <p>Title: Fileter</p>
	 * <p>Description: 判断字符串是否相等（忽略大小写）</p>
	 * @param key
	 * @param other
	 * @return
	 * @see com.brabelor.framework.util.I_Filter#Fileter(String, String)
	 */
	@Override
	public boolean Fileter(String key, String other) {
		return key.equalsIgnoreCase(other);
	}

}
