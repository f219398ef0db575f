/*
 * A Serializable holder for one logged data object in three forms: the BasePojo itself, its class
 * name and a string form. The setters set each field independently and never derive one from
 * another. OperLogNewArgu keeps lists of these for main and child data.
 */
package com.brabelor.framework.log.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.io.Serializable;

/**
*
*<p>Title: 操作日志需要统计的Data</p>
 */
public class OperLogNewArguDataWrapper implements Serializable {
	
	/**
	 * The serialized form stays compatible across recompiles only while this value is unchanged.
	 */
	private static final long serialVersionUID = 9107362759374898733L;
	
	private BasePojo pojoData;
	
	private String pojoClassName;
	
	private String pojoDataStr;

	public BasePojo getPojoData() {
		return pojoData;
	}

	public void setPojoData(BasePojo pojoData) {
		this.pojoData = pojoData;
	}

	public String getPojoClassName() {
		return pojoClassName;
	}

	public void setPojoClassName(String pojoClassName) {
		this.pojoClassName = pojoClassName;
	}

	public String getPojoDataStr() {
		return pojoDataStr;
	}

	public void setPojoDataStr(String pojoDataStr) {
		this.pojoDataStr = pojoDataStr;
	}
	
	
}
