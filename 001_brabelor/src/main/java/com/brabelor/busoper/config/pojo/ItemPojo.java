/*
 * Maps one XML item element to a Java object through JAXB, holding a function code, service id,
 * description and workflow and OSGi flags as attributes of the element. Because access is
 * field-based, the unannotated string fields are also bound, as child elements named after the
 * fields. Each field has a plain getter and setter, and missing values keep the defaults set on
 * the fields.
 */
package com.brabelor.busoper.config.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access makes JAXB read and write the fields directly, so the accessor names such as
 * isWorkflow or setOsgi play no part in the XML mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "item")
public class ItemPojo extends BasePojo {
    private static final long serialVersionUID = -8766553355096743209L;
    @XmlAttribute(name = "funCode")
    private String funCode;
    @XmlAttribute(name = "serviceId")
    private String serviceId;
    /**
     * When the attribute is absent JAXB leaves the field alone, so an item without isWorkflow
     * counts as a workflow item.
     */
    @XmlAttribute(name = "isWorkflow")
    private boolean isWorkflow = true;
    /**
     * Like isWorkflow, this defaults to true when the attribute is missing.
     */
    @XmlAttribute(name = "isOsgi")
    private boolean isOsgi = true;
    @XmlAttribute(name = "desc")
    private String desc;

    /**
     * This has no annotation, so under FIELD access it binds as a child element named needDispatch
     * and stays "0" if that element is absent.
     */
    private String needDispatch = "0";

    public String getNeedDispatch() {
        return needDispatch;
    }

    public void setNeedDispatch(String needDispatch) {
        this.needDispatch = needDispatch;
    }

    //部署类型
    private String deployType = "";
    public String getDeployType() {
        return deployType;
    }
    public void setDeployType(String deployType) {
        this.deployType = deployType;
    }

    //配置表中customWindowFlag属性的get以及set方法
    private String customWindowFlag = "0";
    public String getCustomWindowFlag() {
        return customWindowFlag;
    }

    public void setCustomWindowFlag(String customWindowFlag) {
        this.customWindowFlag = customWindowFlag;
    }
    private String c_Product_Dimension;

    public String getC_Product_Dimension() {
        return c_Product_Dimension;
    }
    public void setC_Product_Dimension(final String c_Product_Dimension) {
        this.c_Product_Dimension = c_Product_Dimension;
    }

    private String c_Data_Dimension;
    public String getC_Data_Dimension() {
        return c_Data_Dimension;
    }
    public void setC_Data_Dimension(final String c_Data_Dimension) {
        this.c_Data_Dimension = c_Data_Dimension;
    }


    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * The boolean getter and setter drop the "is" prefix, so bean tools see a property named
     * workflow, while the XML name comes from the field annotation.
     */
    public boolean isWorkflow() {
        return isWorkflow;
    }

    public void setWorkflow(boolean isWorkflow) {
        this.isWorkflow = isWorkflow;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isOsgi() {
        return isOsgi;
    }

    public void setOsgi(boolean isOsgi) {
        this.isOsgi = isOsgi;
    }

}
