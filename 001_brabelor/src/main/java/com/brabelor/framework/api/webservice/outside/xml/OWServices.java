/*
 * Root wrapper for the outside service XML: a services root element whose repeated service
 * children bind into a list of entries through the field, with the getter transient to avoid a
 * second binding.
 */
package com.brabelor.framework.api.webservice.outside.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 描述：CXF的Webservice的服务配置
 */
@XmlRootElement(name = "services")
public class OWServices {
    
    @XmlElement(name="service")
    private List<OWService> wservices;

    @XmlTransient
    public List<OWService> getWservices() {
        return wservices;
    }

    public void setWservices(List<OWService> wservices) {
        this.wservices = wservices;
    }
}
