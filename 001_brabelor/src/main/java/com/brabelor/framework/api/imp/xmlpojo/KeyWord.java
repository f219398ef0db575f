/*
 * JAXB binding for a "keyword" element whose five string attributes are read straight into fields.
 * The fields start as empty strings rather than null, and an attribute missing from the XML leaves
 * that initial value in place.
 */
package com.brabelor.framework.api.imp.xmlpojo;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "keyword")
public class KeyWord extends BasePojo {

    private static final long serialVersionUID = 1L;
    /**
     * The field annotations drive the binding, and the XmlTransient getters below keep JAXB from
     * mapping each property a second time.
     */
    @XmlAttribute(name = "productCode")
    private String productCode = "";
    @XmlAttribute(name = "code")
    private String code = "";
    /**
     * The XML attribute is named "class", which cannot be a Java field name, so the value lands in
     * implClass.
     */
    @XmlAttribute(name = "class")
    private String implClass = "";
    @XmlAttribute(name = "desc")
    private String desc = "";
    @XmlAttribute(name = "depandCode")
    private String depandCode = "";

    @XmlTransient
    public String getDepandCode() {
        return depandCode;
    }

    public void setDepandCode(String depandCode) {
        this.depandCode = depandCode;
    }

    @XmlTransient
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @XmlTransient
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @XmlTransient
    public String getImplClass() {
        return implClass;
    }

    public void setImplClass(String implClass) {
        this.implClass = implClass;
    }

    @XmlTransient
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
