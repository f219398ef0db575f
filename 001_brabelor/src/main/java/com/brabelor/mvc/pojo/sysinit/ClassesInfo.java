/*
 * Maps one service entry from XML onto a serializable bean. JAXB reads each attribute and the
 * method children directly into the annotated fields. Every getter is marked @XmlTransient so that
 * JAXB's default public-member access does not bind the same values a second time as properties.
 * version and custom start with initializers, and those values remain when the matching attributes
 * are absent. All attribute values stay as raw strings; nothing here parses or checks them.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * ServiceMap.xml 中的一个 class 元素：服务的接口、实现和属性，以及可选的 method 子元素。
 */
public class ClassesInfo implements Serializable {

	private static final long serialVersionUID = -3159240786813629452L;

	/**
	 * 服务id
	 */
	@XmlAttribute(name = "id")
	private String classId;

	/**
	 * 服务接口全名
	 */
	@XmlAttribute(name = "interface")
	private String inteface;

	/**
	 * 实现类全名
	 */
	@XmlAttribute(name = "class")
	private String className;

	/**
	 * 功能菜单id
	 */
	@XmlAttribute(name = "menuId")
	private String menuId;

	/**
	 * 版本号，未配置时为 "1"，与注册 OSGi 服务时的默认版本一致
	 */
	@XmlAttribute(name = "version")
	private String version = "1";

	/**
	 * 自定义标识，未配置时为空字符串
	 */
	@XmlAttribute(name = "custom")
	private String custom = "";

	/**
	 * 是否注册为远程服务，"false" 表示不注册
	 */
	@XmlAttribute(name = "remote")
	private String remote;

	/**
	 * 是否新服务，"false" 表示旧服务，其余（包括未配置）为新服务
	 */
	@XmlAttribute(name = "isNew")
	private String isNew;

	/**
	 * 插件分发时业务代码在参数Map中的key
	 */
	@XmlAttribute(name = "bizCodeKey")
	private String bizCodeKey;

	/**
	 * 结果合并的实现类
	 */
	@XmlAttribute(name = "join")
	private String join;

	/**
	 * 插件分发类型
	 */
	@XmlAttribute(name = "pluginDispatcherType")
	private String pluginDispatcherType;

	/**
	 * 部署类型
	 */
	@XmlAttribute(name = "deployType")
	private String deployType;

	/**
	 * 服务方法的配置
	 */
	@XmlElement(name = "method")
	private List<ClassesInfoMethod> methods;

	@XmlTransient
	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	@XmlTransient
	public String getInteface() {
		return inteface;
	}

	public void setInteface(String inteface) {
		this.inteface = inteface;
	}

	@XmlTransient
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	@XmlTransient
	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * Returns "1" when the element has no version attribute, because JAXB does not touch the
	 * initialized field in that case. A later setVersion(null) replaces that default with null.
	 */
	@XmlTransient
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns "" rather than null when the custom attribute is absent, because the field
	 * initializer is left in place.
	 */
	@XmlTransient
	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	/**
	 * Returns the raw attribute text, or null when the attribute is absent. Under the rule on the
	 * field, that null counts as a new service.
	 */
	@XmlTransient
	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	@XmlTransient
	public String getBizCodeKey() {
		return bizCodeKey;
	}

	public void setBizCodeKey(String bizCodeKey) {
		this.bizCodeKey = bizCodeKey;
	}

	@XmlTransient
	public String getJoin() {
		return join;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	@XmlTransient
	public String getPluginDispatcherType() {
		return pluginDispatcherType;
	}

	public void setPluginDispatcherType(String pluginDispatcherType) {
		this.pluginDispatcherType = pluginDispatcherType;
	}

	@XmlTransient
	public String getDeployType() {
		return deployType;
	}

	public void setDeployType(String deployType) {
		this.deployType = deployType;
	}

	/**
	 * Returns the list object itself, so changes made through it also change this entry's method
	 * configuration.
	 */
	@XmlTransient
	public List<ClassesInfoMethod> getMethods() {
		return methods;
	}

	public void setMethods(List<ClassesInfoMethod> methods) {
		this.methods = methods;
	}
}
