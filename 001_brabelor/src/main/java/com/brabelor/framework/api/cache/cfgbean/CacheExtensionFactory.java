package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * *
 * Creates instances of CacheExtension.
 *

 **/

@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheExtensionFactory")
public class CacheExtensionFactory
{

    /**
     * Bound to the XML attribute "class"; the field name avoids the Java keyword. With field
     * access, JAXB sets the field directly rather than calling setClazz. Despite required=true, it
     * reads as null when the attribute is missing.
     */
    @XmlAttribute(name = "class", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    /**
     * Stored exactly as written in the XML. This class does no parsing of it.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String properties;
    /**
     * Has no default. It is null when absent, and nothing here applies it to properties.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String propertySeparator;

    /**
     * Gets the value of the clazz property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getClazz()
    {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setClazz(String value)
    {
        clazz = value;
    }

    /**
     * Gets the value of the properties property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProperties()
    {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProperties(String value)
    {
        properties = value;
    }

    /**
     * Gets the value of the propertySeparator property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPropertySeparator()
    {
        return propertySeparator;
    }

    /**
     * Sets the value of the propertySeparator property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPropertySeparator(String value)
    {
        propertySeparator = value;
    }

}
