package com.brabelor.framework.api.imp.xmlpojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * import.xml 中的 keywords 元素，每个 keyword 子元素为一项；没有 keyword 时列表为 null。
 */
@XmlRootElement(name = "keywords")
public class KeyWords {

    @XmlElement(name = "keyword")
    private List<KeyWord> keywordList;

    /**
     * 只按字段绑定，getter 不再映射一次
     */
    @XmlTransient
    public List<KeyWord> getKeywordList() {
        return keywordList;
    }
}
