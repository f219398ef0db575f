package com.brabelor.framework.util;

class StartWith implements I_Filter {// StartWith过滤

	/**
	 * <p>Title: Fileter</p> <p>Description: 判断是否是以prefix开始</p>
	 * @param key
	 * @param prefix
	 * @return
	 * @see com.brabelor.framework.util.I_Filter#Fileter(String, String)
	 */
	@Override
	public boolean Fileter(String key, String prefix) {
		return key.startsWith(prefix);
	}
}
