/*
 * Root wrapper for the inside service file: a service root element whose repeated server children
 * are collected into a list of entries. The getter is transient, so the list binds only through
 * the field.
 */
package com.brabelor.framework.api.webservice.inside.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 描述：服务配置实体
 */
@XmlRootElement(name = "service")
public class IWServices {
    
    @XmlElement(name="server")
    private List<IWService> iwservices;

    @XmlTransient
    public List<IWService> getIwservices() {
        return iwservices;
    }

    public void setIwservices(List<IWService> iwservices) {
        this.iwservices = iwservices;
    }  
}
