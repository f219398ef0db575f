package com.brabelor.framework.api.database.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for a property element of a dataSource: &lt;property name="jdbcUrl" value=".."/&gt;.
 * The name must be one of the PrepName values; an unknown name unmarshals as null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "property")
public class Property {
    @XmlAttribute(required = true)
    protected PrepName name;
    @XmlAttribute(required = true)
    protected String value;

    public PrepName getName() {
        return name;
    }

    public void setName(PrepName value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
