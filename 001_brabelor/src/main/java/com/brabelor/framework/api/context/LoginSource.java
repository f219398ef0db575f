/*
 * Enumerates login sources; toString returns each constant's stored label, which here matches its
 * name.
 */
package com.brabelor.framework.api.context;

/**
 * 用于区别登录方式
 * 用于区别来源系统
 * 
 */
public enum LoginSource
{
	AMS("AMS"),
	OMS("OMS"), 
	OMS_MOBILE("OMS_MOBILE");
	
	private String value;
	
	private LoginSource(String value) 
	{ 
		this.value = value; 
	}
	
	@Override
	public String toString() 
	{
		return this.value.toString(); 
	}
	
	
	
}
