/*
 * Holds one sub-operation inside the oper root. It has an opertype attribute and a single datas
 * element from logData. It also holds a list of BEN_LOG_BUS_INFO entries, each written as a bi
 * element. Binding goes through the fields.
 */
package com.brabelor.framework.log.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class BEN_LOG_SUB_OPERS  {
	@XmlAttribute
	private String opertype;
	@XmlElement(name = "datas")
	private BEN_LOG_DATAS logData;
	/**
	 * A null list writes no bi elements, and an empty one writes none either.
	 */
	@XmlElement(name = "bi")
	private List<BEN_LOG_BUS_INFO> bussinessInfo;
	
	@XmlTransient
	public String getOpertype() {
		return opertype;
	}
	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}
	
	@XmlTransient
	public BEN_LOG_DATAS getLogData() {
		return logData;
	}
	public void setLogData(BEN_LOG_DATAS logData) {
		this.logData = logData;
	}
	
	@XmlTransient
	public List<BEN_LOG_BUS_INFO> getBussinessInfo() {
		return bussinessInfo;
	}
	public void setBussinessInfo(List<BEN_LOG_BUS_INFO> bussinessInfo) {
		this.bussinessInfo = bussinessInfo;
	}
}
