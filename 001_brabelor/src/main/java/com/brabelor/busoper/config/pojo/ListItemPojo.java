package com.brabelor.busoper.config.pojo;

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
	 * 没有初始值，XML中没有item节点时为null
	 */
	@XmlElement(name = "item")
	private List<ItemPojo> list;

	@XmlTransient
	public List<ItemPojo> getList() {
		return list;
	}

	public void setList(List<ItemPojo> list) {
		this.list = list;
	}
}
