/*
 * Holds the items root element for JAXB. Each item child is read into the annotated field, and the
 * getter is transient so the same list is not mapped a second time as a property.
 */
package com.brabelor.busoper.config.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * dayfConfig.xml的根节点items，每个item子节点对应一个ItemPojo
 */
@XmlRootElement(name = "items")
public class ListItemPojo {

	/**
	 * 初始为空列表：DayfItemLoader 不判空即遍历配置文件读出的列表（dayfConfig.xml 缺失时即为此初始值）
	 */
	@XmlElement(name = "item")
	private List<ItemPojo> list = new ArrayList<ItemPojo>();

	@XmlTransient
	public List<ItemPojo> getList() {
		return list;
	}

	/**
	 * Replaces the list reference outright, so passing null drops the empty default the field
	 * relies on.
	 */
	public void setList(List<ItemPojo> list) {
		this.list = list;
	}
}
