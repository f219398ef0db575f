/*
 * Fills the before, after and plan fields from one XML element's attributes through JAXB field
 * access. There are no setters, so values arrive only by unmarshalling.
 */
package com.brabelor.framework.sqlfilter.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * SQLFilter.xml 中的一个 replaceTableName 元素：方案 plan 下把表名 before 替换成 after。
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ReplaceTableNameModel {

	@XmlAttribute
	private String before;

	@XmlAttribute
	private String after;

	@XmlAttribute
	private String plan;

	public String getBefore() {
		return before;
	}

	public String getAfter() {
		return after;
	}

	public String getPlan() {
		return plan;
	}
}
