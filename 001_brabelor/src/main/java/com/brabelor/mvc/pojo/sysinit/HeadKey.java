/*
 * Describes one list column as read from XML. The class has no setters, so JAXB fills the six
 * annotated fields by field access, and the object is read-only afterwards. Each getter carries
 * @XmlTransient so the fields are the only binding. Attributes missing from the element leave
 * their fields null, and the getters return them unchanged.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 列表表头的一列：list_head.xml 中 ListHeader 下的一个 HeadKey 元素
 */
public class HeadKey implements Serializable {

	private static final long serialVersionUID = 7731629530247708517L;

	/**
	 * 列的key（pojo属性名或字段名）
	 */
	@XmlAttribute(name = "key")
	private String key;

	/**
	 * 列的显示文字
	 */
	@XmlAttribute(name = "text")
	private String text;

	/**
	 * 值转换所用服务的id（IKeyConvertDataService）
	 */
	@XmlAttribute(name = "serviceId")
	private String serviceId;

	/**
	 * 字典类型
	 */
	@XmlAttribute(name = "dictType")
	private String dictType;

	/**
	 * 字典类型的默认值
	 */
	@XmlAttribute(name = "defaultDictTypeValue")
	private String defaultDictTypeValue;

	/**
	 * 实际表字段名，配置后代替 key 作为列的key
	 */
	@XmlAttribute(name = "realTableName")
	private String realTableName;

	@XmlTransient
	public String getKey() {
		return key;
	}

	@XmlTransient
	public String getText() {
		return text;
	}

	@XmlTransient
	public String getServiceId() {
		return serviceId;
	}

	@XmlTransient
	public String getDictType() {
		return dictType;
	}

	@XmlTransient
	public String getDefaultDictTypeValue() {
		return defaultDictTypeValue;
	}

	@XmlTransient
	public String getRealTableName() {
		return realTableName;
	}
}
