/*
 * The root object a task configuration XML unmarshals into: app code, product code and product
 * dimension attributes, plus the TaskItem child elements. It has only getters, all XmlTransient,
 * so JAXB fills the annotated fields directly and callers only read them.
 */
package com.brabelor.framework.api.task.xmlPojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description: 组件的任务执行项配置（META-INF/config/task/task.xml）
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "TaskItems")
public class TaskItems {

	/**
	 * 
	 * @Description: 应用代码，为空时取Bundle-AppCode
	 */
	@XmlAttribute(name = "appCode")
	private String appCode;

	/**
	 * 
	 * @Description: 产品代码，任务项未配置时使用
	 */
	@XmlAttribute(name = "productCode")
	private String productCode;

	/**
	 * 
	 * @Description: 产品维度，任务项未配置时使用
	 */
	@XmlAttribute(name = "productDimension")
	private String productDimension;

	/**
	 * taskItems stays null rather than empty when the document has no TaskItem elements.
	 */
	@XmlElement(name = "TaskItem")
	private List<TaskItem> taskItems;

	/**
	 * Returns the raw attribute; the fallback to Bundle-AppCode for a blank value is not applied
	 * here.
	 */
	@XmlTransient
	public String getAppCode() {
		return appCode;
	}

	@XmlTransient
	public String getProductCode() {
		return productCode;
	}

	@XmlTransient
	public String getProductDimension() {
		return productDimension;
	}

	@XmlTransient
	public List<TaskItem> getTaskItems() {
		return taskItems;
	}
}
