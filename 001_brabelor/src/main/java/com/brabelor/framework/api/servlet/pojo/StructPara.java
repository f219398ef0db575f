/*
 * Holds one parameter as a pair of a type string and a value object, with no check between them;
 * both start null.
 */
package com.brabelor.framework.api.servlet.pojo;

/**
 * <li>说明：结构体参数pojo</li> <li>值类型清单: paraType:类路径 paraValue:参数值</li>
 */
public class StructPara {

	private String paraType;

	private Object paraValue;

	public String getParaType() {
		return paraType;
	}

	public void setParaType(String paraType) {
		this.paraType = paraType;
	}

	public Object getParaValue() {
		return paraValue;
	}

	public void setParaValue(Object paraValue) {
		this.paraValue = paraValue;
	}

}
