/*
 * Maps each logical parameter meta field to its database column name. toString returns that column
 * text, so item gives C_ITEM_ID instead of the constant's own name.
 */
package com.brabelor.framework.task.parameta.dao;

/**
 * 列名枚举
 * 
 * */
public enum ParamMetaColumnName{
	//字段名称没有下划线
	id("C_PARAM_ID"),
	item("C_ITEM_ID"),
	key("C_KEY"),
	code("C_CODE"),
	type("C_TYPE"),
	name("C_NAME");
	
	//带下划线的列名
	private String value;
	
	/**枚举构造方法
	 * @param value
	 * */
	private ParamMetaColumnName(String value) { 
		this.value = value; 
	}
	
	/**获得带下划线的字符串
	 * */
	public String toString(){ 
		return this.value.toString(); 
	}
}
