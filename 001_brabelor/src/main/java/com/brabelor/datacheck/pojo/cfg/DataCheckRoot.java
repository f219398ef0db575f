/*
 * JAXB root for the checks element, binding its checktype attribute and each check child, as a
 * DataCheckItems, through the fields. The getters are marked XmlTransient so the properties are
 * not bound a second time.
 */
package com.brabelor.datacheck.pojo.cfg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * @description：负责配置文件中checks标签POJO
 */
@XmlRootElement(name="checks")
public class DataCheckRoot {

	/**
	 * Starts as an empty list rather than null.
	 */
	@XmlElement(name = "check")
	private List<DataCheckItems> itemList = new ArrayList<DataCheckItems>();//配置文件中check标签列表

	/**
	 * Stays an empty string when the attribute is absent.
	 */
	@XmlAttribute(name = "checktype")
	private String checktype= "";//存储检测类型

	/**
	 * @return the itemList
	 */
	@XmlTransient
	public List<DataCheckItems> getItemList() {
		return itemList;
	}
	/**
	 * @param itemList the itemList to set
	 */
	public void setItemList(List<DataCheckItems> itemList) {
		this.itemList = itemList;
	}
	@XmlTransient
	public String getChecktype() {
		return checktype;
	}
	public void setChecktype(String checktype) {
		this.checktype = checktype;
	}
}
