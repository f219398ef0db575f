package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * *
 * Creates instances of CacheExceptionHandler.
 *
 **/

@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheExceptionHandlerFactory")
public class CacheExceptionHandlerFactory
{

    /**
     * The XML attribute is named "class", which is a Java keyword, so the field is called clazz.
     * It is marked required, but a missing attribute still leaves it null, and getClazz() returns
     * that null unchanged.
     */
    @XmlAttribute(name = "class", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    /**
     * Kept as one raw string. This class does not split it into name and value pairs.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String properties;
    /**
     * No default separator is supplied here. It is null when the attribute is absent, and no
     * splitting of properties happens in this class.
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
