/*
 * JAXB root for an "import" element holding one "keywords" child bound through the field; the
 * getter is XmlTransient so JAXB does not map the property twice.
 */
package com.brabelor.framework.api.imp.xmlpojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "import")
public class ImportInfo {
    @XmlElement(name = "keywords")
    private KeyWords keywords = null;

    @XmlTransient
    public KeyWords getKeywords() {
        return keywords;
    }

    public void setKeywords(KeyWords keywords) {
        this.keywords = keywords;
    }

}
