/*
 * Plain holder for the keys of one business record: funCode, portCode, dataId and dataTime, plus
 * c_MKT_CODE and c_DT_CODE.
 */
package com.brabelor.framework.resource.mgr.pojo;

public class BusinessData {
	private String funCode;
	private String portCode;
	private String dataId;
	private String dataTime;
	
	/**
	 * These two start as empty strings, so their getters return null only after null is set. The
	 * other four fields read null until they are set.
	 */
	private String c_MKT_CODE="";
	private String c_DT_CODE="";
	
	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}
	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}
	public String getC_DT_CODE() {
		return c_DT_CODE;
	}
	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}
	public String getFunCode() {
		return funCode;
	}
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	public String getPortCode() {
		return portCode;
	}
	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getDataTime() {
		return dataTime;
	}
	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}
}
