package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * *
 * Creates instances of CacheManagerPeerProviders.
 *

 **/
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheManagerPeerProviderFactory")
public class CacheManagerPeerProviderFactory
{

    /**
     * The XML attribute is "class"; Java reserves that word, hence clazz. The required flag does
     * not give it a value, so getClazz() can return null when the attribute is missing.
     */
    @XmlAttribute(name = "class", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    /**
     * Kept verbatim. This class does no parsing of the property list.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String properties;
    /**
     * There is no fallback when the attribute is absent; the field and its getter both yield null.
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
