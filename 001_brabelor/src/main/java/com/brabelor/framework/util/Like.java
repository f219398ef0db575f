/*
 * A key matches when it contains the condition, ignoring case.
 */
package com.brabelor.framework.util;

/**
 * Like过滤对象
 * 
 * 
 */
class Like implements I_Filter
{

	@Override
	public boolean Fileter(String str, String filter)
	{
		return str.toLowerCase().contains(filter.toLowerCase());
	}

}
