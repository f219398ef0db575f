package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * anonymous complex type的 Java 类。
 * 
 * <p>
 * 以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <attribute name="class" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       <attribute name="properties" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       <attribute name="propertySeparator" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       <attribute name="listenFor" type="{}notificationScope" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheEventListenerFactory")
public class CacheEventListenerFactory {

	/**
	 * Bound to the XML attribute "class", which cannot be a Java field name. It stays null if the
	 * attribute is missing and the unmarshaller does not validate.
	 */
	@XmlAttribute(name = "class", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String clazz;
	/**
	 * Raw properties text, not parsed here; null when the attribute is absent.
	 */
	@XmlAttribute
	@XmlSchemaType(name = "anySimpleType")
	protected String properties;
	/**
	 * Separator for the properties text; no default is supplied, so it is null when absent.
	 */
	@XmlAttribute
	@XmlSchemaType(name = "anySimpleType")
	protected String propertySeparator;
	/**
	 * Null when the attribute is absent. getListenFor() then reports ALL without storing it, so
	 * marshalling still omits the attribute.
	 */
	@XmlAttribute
	protected NotificationScope listenFor;

	/**
	 * 获取clazz属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClazz() {
		return clazz;
	}

	/**
	 * 设置clazz属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClazz(String value) {
		this.clazz = value;
	}

	/**
	 * 获取properties属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProperties() {
		return properties;
	}

	/**
	 * 设置properties属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProperties(String value) {
		this.properties = value;
	}

	/**
	 * 获取propertySeparator属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPropertySeparator() {
		return propertySeparator;
	}

	/**
	 * 设置propertySeparator属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPropertySeparator(String value) {
		this.propertySeparator = value;
	}

	/**
	 * 获取listenFor属性的值。
	 * 
	 * @return possible object is {@link NotificationScope }
	 * 
	 */
	public NotificationScope getListenFor() {
		if (listenFor == null) {
			return NotificationScope.ALL;
		} else {
			return listenFor;
		}
	}

	/**
	 * 设置listenFor属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link NotificationScope }
	 * 
	 */
	public void setListenFor(NotificationScope value) {
		this.listenFor = value;
	}

}
