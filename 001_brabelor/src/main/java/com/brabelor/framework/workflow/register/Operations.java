package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * workflowConfig.xml 中 sysFun 下的 operations 元素。
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Operations {

}
