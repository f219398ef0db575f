/*
 * Extends the Param base with the extra attributes a custom parameter can carry in XML: a required
 * flag, a group code and name, a default value, an implementation class name and a dependent
 * parameter. Each value is bound from an XML attribute on its field. Every getter except
 * getDefaultList is marked XmlTransient, so JAXB does not map the same value a second time through
 * the property.
 */
package com.brabelor.framework.api.task.xmlPojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:自定义参数
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "CustomParam")
public class CustomParam extends Param {

	/**
	 * Kept fixed so that serialized forms stay compatible when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * @Description:是否必填
	 */
	@XmlAttribute(name = "Must")
	private String must;

	/**
	 * 
	 * @Description: 参数所属的组代码
	 */
	@XmlAttribute(name = "ParamGroupCode")
	private String paramGroupCode;

	/**
	 * 
	 * @Description: 参数所属的组名字
	 */
	@XmlAttribute(name = "ParamGroupName")
	private String paramGroupName;

	/**
	 * 
	 * @Description: 默认值
	 */
	@XmlAttribute(name = "default")
	private String defalutValue;

	/**
	 * 
	 * @Description:实现类 ，自定义参数默认的插入类
	 */
	@XmlAttribute(name = "ImplClass")
	private String implClass;
	
	/**
	 * 
	 * @Description:依赖参数
	 */
	
	@XmlAttribute(name = "DepandParam")
	private String depandParam;
	/**
	 * 
	 * @Description:<consts:paramDicts  paramId="" paramType="" paramCode="PrimaryTable"> 
			<consts:paramDictList param="增量类表"/>
			<consts:paramDictList param="关联类表"/>
			</consts:paramDicts>
	 */
	private List<String> defaultList;
	
	
	/**
	 * Unlike the other members, this list has no XmlAttribute on its field and no XmlTransient on
	 * its accessors. How it gets filled therefore depends on the access type in effect, not on any
	 * explicit mapping here.
	 */
	public List<String> getDefaultList() {
		return defaultList;
	}

	public void setDefaultList(List<String> defaultList) {
		this.defaultList = defaultList;
	}

	@XmlTransient
	public String getParamGroupCode() {
		return paramGroupCode;
	}

	public void setParamGroupCode(String paramGroupCode) {
		this.paramGroupCode = paramGroupCode;
	}

	@XmlTransient
	public String getParamGroupName() {
		return paramGroupName;
	}

	public void setParamGroupName(String paramGroupName) {
		this.paramGroupName = paramGroupName;
	}

	/**
	 * Holds the raw text of the default attribute; nothing here converts it to the parameter's
	 * type.
	 */
	@XmlTransient
	public String getDefalutValue() {
		return defalutValue;
	}

	public void setDefalutValue(String defalutValue) {
		this.defalutValue = defalutValue;
	}

	@XmlTransient
	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}

	/**
	 * Must is held as a String, not a boolean, so whatever text the XML carries is kept as is, and
	 * deciding what counts as required is up to the caller.
	 */
	@XmlTransient
	public String getMust() {
		return must;
	}

	public void setMust(String must) {
		this.must = must;
	}

	@XmlTransient
	public String getDepandParam() {
		return depandParam;
	}

	public void setDepandParam(String depandParam) {
		this.depandParam = depandParam;
	}
	
	
}
