/*
 * JAXB root element params that binds each repeated param child element to a RequiredParam in
 * dataList, reading and writing the field directly.
 */
package com.brabelor.framework.api.paracheck.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 存放要验证的多个入参数信息，一个参数对应实例@class：RequiredParam。
 * 
 */
@XmlRootElement(name = "params")
@XmlAccessorType(XmlAccessType.FIELD)
public class RequiredParams {
    /**
     * 存放入参信息的集合
     */
    @XmlElement(name = "param")
    private List<RequiredParam> dataList;

    /**
     * The list is returned as held, not copied, and is null until it is set or unmarshalled.
     */
    public List<RequiredParam> getDataList() {
        return dataList;
    }

    public void setDataList(List<RequiredParam> dataList) {
        this.dataList = dataList;
    }
}
