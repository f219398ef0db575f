package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * *
 * Creates instances of CacheWriter.
 * 
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cacheWriterFactory")
public class CacheWriterFactory
{

    /**
     * The XML attribute is "class", a Java keyword, so the field is clazz. Marking it required
     * does not give it a value: when the attribute is omitted the field stays null, and getClazz()
     * returns null.
     */
    @XmlAttribute(name = "class", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String clazz;
    /**
     * One raw string. This class does not split or validate it.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String properties;
    /**
     * Null unless set. No default separator is applied, and properties is not split here.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String propertySeparator;

    /**
     * Gets the value of the clazz property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getClazz()
    {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value allowed object is
     * {@link String }
     * 
     */
    public void setClazz(String value)
    {
        this.clazz = value;
    }

    /**
     * Gets the value of the properties property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getProperties()
    {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value allowed object is
     * {@link String }
     * 
     */
    public void setProperties(String value)
    {
        this.properties = value;
    }

    /**
     * Gets the value of the propertySeparator property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getPropertySeparator()
    {
        return propertySeparator;
    }

    /**
     * Sets the value of the propertySeparator property.
     * 
     * @param value allowed object is
     * {@link String }
     * 
     */
    public void setPropertySeparator(String value)
    {
        this.propertySeparator = value;
    }

}
