/*
 * Holds the business information of one log entry as XML, one per bi element of a sub-operation.
 * JAXB binds it through the fields, each mapped to a short element name. Each getter is marked
 * @XmlTransient so a value is bound once, through its field, and not again as a getter/setter
 * property with the same name.
 */
package com.brabelor.framework.log.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 日志业务信息
 */
public class BEN_LOG_BUS_INFO  {
	/**
	 * Most string fields default to "" so that an unset value is written as an empty element
	 * rather than left out.
	 */
	@XmlElement(name = "iC")
	private String c_Item_Code = "";
	@XmlElement(name = "pC")
	private String c_Port_Code = "";
	@XmlElement(name = "mT")
	private String c_Mes_Text = "";
	@XmlElement(name = "mD")
	private String c_Mes_Detail = "";
	/**
	 * The start and end times default to "00:00:00" rather than "".
	 */
	@XmlElement(name = "sT")
	private String c_Start_Time = "00:00:00";
	@XmlElement(name = "eT")
	private String c_End_Time = "00:00:00";
	@XmlElement(name = "uB")
	private String c_Update_By = "";
	@XmlElement(name = "rT")
	private String c_Record_Type_Disp = "";
	/**
	 * This field has no default, so it stays null until set, and JAXB then omits its tD element.
	 */
	@XmlElement(name = "tD")
	private String C_Trade_Date;
	@XmlElement(name = "dT")
	private String c_Doing_Type_Disp = "";
	
	/**
	 * 事件编码
	 */
	@XmlTransient
	public String getC_Item_Code() {
		return c_Item_Code;
	}

	public void setC_Item_Code(String cItemCode) {
		c_Item_Code = cItemCode;
	}

	/**
	 * 组合代码
	 */
	@XmlTransient
	public String getC_Port_Code() {
		return c_Port_Code;
	}

	public void setC_Port_Code(String cPortCode) {
		c_Port_Code = cPortCode;
	}

	/**
	 * 短信息内容
	 */
	@XmlTransient
	public String getC_Mes_Text() {
		return c_Mes_Text;
	}

	public void setC_Mes_Text(String cMesText) {
		c_Mes_Text = cMesText;
	}

	/**
	 * 详细信息内容
	 */
	@XmlTransient
	public String getC_Mes_Detail() {
		return c_Mes_Detail;
	}

	public void setC_Mes_Detail(String cMesDetail) {
		c_Mes_Detail = cMesDetail;
	}

	/**
	 * 开始时间
	 */
	@XmlTransient
	public String getC_Start_Time() {
		return c_Start_Time;
	}

	public void setC_Start_Time(String cStartTime) {
		c_Start_Time = cStartTime;
	}

	/**
	 * 结束时间
	 */
	@XmlTransient
	public String getC_End_Time() {
		return c_End_Time;
	}

	public void setC_End_Time(String cEndTime) {
		c_End_Time = cEndTime;
	}

	/**
	 * 操作用户
	 */
	@XmlTransient
	public String getC_Update_By() {
		return c_Update_By;
	}

	public void setC_Update_By(String cUpdateBy) {
		c_Update_By = cUpdateBy;
	}

	/**
	 * 行为类型
	 */
	@XmlTransient
	public String getC_Record_Type_Disp() {
		return c_Record_Type_Disp;
	}

	public void setC_Record_Type_Disp(String cRecordTypeDisp) {
		c_Record_Type_Disp = cRecordTypeDisp;
	}

	/**
	 * 交易日期
	 */
	@XmlTransient
	public String getC_Trade_Date() {
		return C_Trade_Date;
	}

	public void setC_Trade_Date(String cTradeDate) {
		C_Trade_Date = cTradeDate;
	}

	/**
	 * 操作类型名称
	 */
	@XmlTransient
	public String getC_Doing_Type_Disp() {
		return c_Doing_Type_Disp;
	}

	public void setC_Doing_Type_Disp(String cDoingTypeDisp) {
		c_Doing_Type_Disp = cDoingTypeDisp;
	}
}
