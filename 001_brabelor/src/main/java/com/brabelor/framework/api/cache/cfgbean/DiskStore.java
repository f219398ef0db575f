package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
  @SuppressWarnings("serial")
  @XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "") @XmlRootElement(name = "diskStore") public class DiskStore
{

    /**
     * Optional attribute with no default. getPath() returns null when it is absent, and the string
     * is kept exactly as written, with no path resolution in this class.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anySimpleType")
    protected String path;

    /**
     * Gets the value of the path property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value allowed object is
     * {@link String }
     * 
     */
    public void setPath(String value)
    {
        // Stores the value unchanged. Passing null leaves the attribute out of marshalled output.
        this.path = value;
    }

}
