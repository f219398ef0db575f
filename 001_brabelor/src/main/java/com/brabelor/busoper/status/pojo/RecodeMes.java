/*
 * Holds one message text tied to a trade date, item code and portfolio. The item-code queries in
 * the run-log service return lists of this type. JAXB writes it under the root element "RecodeMes"
 * and binds the private fields directly because of FIELD access.
 */
package com.brabelor.busoper.status.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RecodeMes")
@XmlAccessorType(XmlAccessType.FIELD)
public class RecodeMes {
    private String d_TRADE ;
    private String c_ITEM_CODE ;
    private String c_PORT_CODE ;
    /**
     * Kept as free text, with no length limit or format applied here.
     */
    private String c_MES_TEXT ;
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
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getC_MES_TEXT() {
		return c_MES_TEXT;
	}
	public void setC_MES_TEXT(String c_MES_TEXT) {
		this.c_MES_TEXT = c_MES_TEXT;
	}
	/**
	 * Prints all four fields, and any unset one appears as null.
	 */
	@Override
	public String toString() {
		return "RecodeMes [d_TRADE=" + d_TRADE + ", c_ITEM_CODE=" + c_ITEM_CODE
				+ ", c_PORT_CODE=" + c_PORT_CODE + ", c_MES_TEXT=" + c_MES_TEXT
				+ "]";
	}

    
    
}
