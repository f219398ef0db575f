/*
 * Holds one run-log row for a trade date, item and portfolio, with start, end and elapsed time, a
 * state and the updating user, all kept as strings. The status queries in the run-log service
 * return lists of this type. The JAXB annotations name the XML root element "Recode", and with
 * FIELD access the private fields are bound to XML directly rather than through the getters and
 * setters.
 */
package com.brabelor.busoper.status.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Recode")
@XmlAccessorType(XmlAccessType.FIELD)
public class Recode {
	/**
	 * 交易日
	 */
    private String d_TRADE ;
    /**
     * 关键字
     */
    private String c_ITEM_CODE ;
    /**
     * 名称
     */
    private String c_ITEM_NAME ;
    /**
     * 组合
     */
    private String c_PORT_CODE ;
    /**
     * 开始时间
     */
    private String c_START_TIME ;
    /**
     * 结束时间
     */
    private String c_END_TIME ;
    /**
     * 用时
     */
    private String c_COST_TIME ;
    /**
     * 状态
     */
    private String c_DOING_TYPE ;
    /**
     * 更新人
     */
    private String c_UPDATE_BY ;
	public String getD_TRADE() {
		return d_TRADE;
	}
	public void setD_TRADE(String d_TRADE) {
		this.d_TRADE = d_TRADE;
	}
	public String getC_ITEM_CODE() {
		return c_ITEM_CODE;
	}
	public void setC_ITEM_CODE(String c_ITEM_CODE) {
		this.c_ITEM_CODE = c_ITEM_CODE;
	}
	public String getC_ITEM_NAME() {
		return c_ITEM_NAME;
	}
	public void setC_ITEM_NAME(String c_ITEM_NAME) {
		this.c_ITEM_NAME = c_ITEM_NAME;
	}
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getC_START_TIME() {
		return c_START_TIME;
	}
	public void setC_START_TIME(String c_START_TIME) {
		this.c_START_TIME = c_START_TIME;
	}
	public String getC_END_TIME() {
		return c_END_TIME;
	}
	public void setC_END_TIME(String c_END_TIME) {
		this.c_END_TIME = c_END_TIME;
	}
	public String getC_COST_TIME() {
		return c_COST_TIME;
	}
	public void setC_COST_TIME(String c_COST_TIME) {
		this.c_COST_TIME = c_COST_TIME;
	}
	public String getC_DOING_TYPE() {
		return c_DOING_TYPE;
	}
	public void setC_DOING_TYPE(String c_DOING_TYPE) {
		this.c_DOING_TYPE = c_DOING_TYPE;
	}
	public String getC_UPDATE_BY() {
		return c_UPDATE_BY;
	}
	public void setC_UPDATE_BY(String c_UPDATE_BY) {
		this.c_UPDATE_BY = c_UPDATE_BY;
	}
	/**
	 * Builds a one-line dump of all nine fields in declaration order, and Java string
	 * concatenation prints any unset field as the word null instead of throwing.
	 */
	@Override
	public String toString() {
		return "Recode [d_TRADE=" + d_TRADE + ", c_ITEM_CODE=" + c_ITEM_CODE
				+ ", c_TIEM_NAME=" + c_ITEM_NAME + ", c_PORT_CODE=" + c_PORT_CODE
				+ ", c_START_TIME=" + c_START_TIME + ", c_END_TIME="
				+ c_END_TIME + ", c_COST_TIME=" + c_COST_TIME
				+ ", c_DOING_TYPE=" + c_DOING_TYPE + ", c_UPDATE_BY="
				+ c_UPDATE_BY + "]";
	}
    
}
