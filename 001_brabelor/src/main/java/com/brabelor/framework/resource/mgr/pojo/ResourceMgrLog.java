/*
 * Holds one resource-management log record as six String fields with getters and setters, plus a
 * toString that prints every field. Because it extends BasePojo, it fits the List<BasePojo>
 * parameters that the resource service takes, such as insert and generateZipFile.
 */
package com.brabelor.framework.resource.mgr.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ResourceMgrLog extends BasePojo {
	private static final long serialVersionUID = 1L;
	/**
     * 流水号
     */
	private String c_IDEN;
    /**
     * 虚拟编码
     */
    private String c_VIRTUAL_CODE;
    /**
     * 操作类型
     */
    private String c_UPDATE_TYPE;
    /**
     * 操作描述
     */
    private String c_UPDATE_DESC;
    /**
     * 操作人
     */
    private String c_UPDATE_BY;
    /**
     * 操作时间
     */
    private String c_UPDATE_TIME;
    public String getC_IDEN() {
		return c_IDEN;
	}
	public void setC_IDEN(String c_IDEN) {
		this.c_IDEN = c_IDEN;
	}
	public String getC_VIRTUAL_CODE() {
		return c_VIRTUAL_CODE;
	}
	public void setC_VIRTUAL_CODE(String c_VIRTUAL_CODE) {
		this.c_VIRTUAL_CODE = c_VIRTUAL_CODE;
	}
	public String getC_UPDATE_TYPE() {
		return c_UPDATE_TYPE;
	}
	public void setC_UPDATE_TYPE(String c_UPDATE_TYPE) {
		this.c_UPDATE_TYPE = c_UPDATE_TYPE;
	}
	public String getC_UPDATE_DESC() {
		return c_UPDATE_DESC;
	}
	public void setC_UPDATE_DESC(String c_UPDATE_DESC) {
		this.c_UPDATE_DESC = c_UPDATE_DESC;
	}
	public String getC_UPDATE_BY() {
		return c_UPDATE_BY;
	}
	public void setC_UPDATE_BY(String c_UPDATE_BY) {
		this.c_UPDATE_BY = c_UPDATE_BY;
	}
	/**
	 * The time is held as text, so nothing here enforces a format or an ordering. Callers that
	 * compare or sort log times must agree on one format themselves.
	 */
	public String getC_UPDATE_TIME() {
		return c_UPDATE_TIME;
	}
	public void setC_UPDATE_TIME(String c_UPDATE_TIME) {
		this.c_UPDATE_TIME = c_UPDATE_TIME;
	}
	@Override
	public String toString() {
		// Fields are appended in the order they are declared. A null field prints as the text null
		// rather than throwing, so a fresh record gives ResourceMgrLog [c_IDEN=null,
		// c_VIRTUAL_CODE=null, ...].
		StringBuilder builder = new StringBuilder();
		builder.append("ResourceMgrLog [c_IDEN=");
		builder.append(c_IDEN);
		builder.append(", c_VIRTUAL_CODE=");
		builder.append(c_VIRTUAL_CODE);
		builder.append(", c_UPDATE_TYPE=");
		builder.append(c_UPDATE_TYPE);
		builder.append(", c_UPDATE_DESC=");
		builder.append(c_UPDATE_DESC);
		builder.append(", c_UPDATE_BY=");
		builder.append(c_UPDATE_BY);
		builder.append(", c_UPDATE_TIME=");
		builder.append(c_UPDATE_TIME);
		builder.append("]");
		return builder.toString();
	}
    
}
