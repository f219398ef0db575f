/*
 * Binds one sysFun element through JAXB field access: the funCode attribute and the nested
 * variables and operations elements are read from XML, while bundleId is excluded and set in code.
 * WorkflowConfig gathers repeated sysFun elements into its list.
 */
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SysFun {
	/**
	 * Stays null when the sysFun element has no variables child, and the same holds for operations
	 * below.
	 */
	@XmlElement
	private Variables variables;
	@XmlElement
	private Operations operations;
	@XmlAttribute
	private String funCode;
	@XmlTransient
	private String bundleId; 
	public String getFunCode() {
		return funCode;
	}
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}
	public String getBundleId() {
		return bundleId;
	}
	public Variables getVariables() {
		return variables;
	}
	public void setVariables(Variables variables) {
		this.variables = variables;
	}
	public Operations getOperations() {
		return operations;
	}
	public void setOperations(Operations operations) {
		this.operations = operations;
	}
}
