package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * *
 * Creates instances of CacheManagerPeerListeners.
 *

 **/

@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheManagerPeerListenerFactory")
public class CacheManagerPeerListenerFactory
{

    /**
     * Holds the XML attribute "class", renamed because "class" is a Java keyword. JAXB fills the
     * field directly under field access. If the attribute is absent, the field is null despite
     * being marked required.
     */
    @XmlAttribute(name = "class", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    /**
     * Left as one raw string. This class performs no splitting or checking of it.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String properties;
    /**
     * Null when absent. This class substitutes no default and does not use it to split properties.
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
