package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * *
 * Creates instances of CacheLoader.
 *

 **/

@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheLoaderFactory")
public class CacheLoaderFactory
{

    /**
     * Maps the XML attribute "class", a Java keyword, onto clazz. The getter adds no default, so a
     * missing attribute reaches callers as null even though the attribute is marked required.
     */
    @XmlAttribute(name = "class", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    /**
     * A single unparsed string. It is not split or validated in this class.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String properties;
    /**
     * Null unless the attribute is present. No fallback separator is chosen here.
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
