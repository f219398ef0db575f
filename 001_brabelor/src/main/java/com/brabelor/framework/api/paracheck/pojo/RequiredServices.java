/*
 * JAXB root element services that binds each repeated service child element to a RequiredService
 * in dataList.
 */
package com.brabelor.framework.api.paracheck.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 存放要验证的多个方法信息，一个方法对应实例@class：RequiredService。
 * 
 */
@XmlRootElement(name = "services")
public class RequiredServices {
    /**
     * 存放方法信息的集合
     */
    @XmlElement(name = "service")
    private List<RequiredService> dataList;

    /**
     * The getter is marked transient so JAXB maps only the annotated field and not a second
     * dataList property.
     */
    @XmlTransient
    public List<RequiredService> getDataList() {
        return dataList;
    }

    public void setDataList(List<RequiredService> dataList) {
        this.dataList = dataList;
    }
}
