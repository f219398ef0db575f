package com.brabelor.framework.util;

class EndWith implements I_Filter {// EndWith过滤

	/**
	 * <p>Title: Fileter</p> <p>Description: 判断是否是以suffix结束</p>
	 * @param key
	 * @param suffix
	 * @return
	 * @see com.brabelor.framework.util.I_Filter#Fileter(String, String)
	 */
	@Override
	public boolean Fileter(String key, String suffix) {
		return key.endsWith(suffix);
	}
}
