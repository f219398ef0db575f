package com.brabelor.framework.util;

/**
 * 过滤类接口
 * 
 */
interface I_Filter
{

	/**
	 * 是否要满足条件
	 * 
	 * @param str
	 * @param filter
	 * @return 如果满足则返回true 否则为false
	 */
	public boolean Fileter(String str, String filter);
}
