/*
 * Declares the JAXB-bound dataSource element: a list of named properties plus attributes such as
 * id and the used flag. YssDbPoolFactory fills it by adding to the list returned by getProperty.
 */
package com.brabelor.framework.api.database.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB read and write the fields directly, so getters and setters need not
 * match the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "property" })
@XmlRootElement(name = "dataSource")
public class DataSource {
    @XmlElement(required = true)
    protected List<Property> property;
    @XmlAttribute(required = true)
    protected String id;
    @XmlAttribute
    protected String reflog;
    // These flags are Boolean, so they stay null when the attribute is absent. Callers of isUsed
    // or isUseAppPool must allow for null before unboxing.
    @XmlAttribute
    protected Boolean used;
    @XmlAttribute
    protected Boolean useAppPool;
    @XmlAttribute
    protected String server;
    @XmlAttribute
    protected String provideUrl;

    public String getProvideUrl() {
        return provideUrl;
    }

    // The list is created on first access and returned live, so callers add properties by mutating
    // it. There is no setter.
    public List<Property> getProperty() {
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getReflog() {
        return reflog;
    }

    public void setReflog(String value) {
        this.reflog = value;
    }

    public Boolean isUsed() {
        return used;
    }

    public void setUsed(Boolean value) {
        this.used = value;
    }

    public Boolean isUseAppPool() {
        return useAppPool;
    }

    public void setUseAppPool(Boolean value) {
        this.useAppPool = value;
    }

    public void setServer(String value) {
        this.server = value;
    }

    public String getServer() {
        return server;
    }


}
