/*
 * Holds the settings of a yearly task rule as a BaseBean made of getter and setter pairs, plus one
 * derived value from getDateType. It keeps two separate fields, isWorkday and isWorkDay, with
 * different defaults. getDateType reads only isWorkday. Most text fields start empty, isRate and
 * isWorkDay start as "false", and isWorkday, from, to and eachYearValue start null.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskYearPojo extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private String  isRefBizEnd="N";
	/**
	 * Begins with a capital letter, so the setter can assign it without a this. qualifier, because
	 * the parameter name differs in case.
	 */
	private String HolidayPolicy="";
	private String beginTime="";
	private String disabledDate="";
	private String cycleTrigType="";
	private String cycleTrigValue="";
	/**
	 * A different field from isWorkDay below. It starts null, and it is the only one that
	 * getDateType reads.
	 */
	private String isWorkday;
	private String beginDate="";
	private String isSuccession = "false";
	private String from;
	private String to;
	private String isRate = "false";
	/**
	 * Has no effect on getDateType; setting only this field to "true" leaves the date type at
	 * "nature_Day".
	 */
	private String isWorkDay = "false";
	private String holidayGroup = "";
	private String eachYearValue ;
	
	public String getIsRate() {
		return isRate;
	}

	public void setIsRate(String isRate) {
		this.isRate = isRate;
	}

	public String getIsWorkDay() {
		return isWorkDay;
	}

	public void setIsWorkDay(String isWorkDay) {
		this.isWorkDay = isWorkDay;
	}

	public String getHolidayGroup() {
		return holidayGroup;
	}

	public void setHolidayGroup(String holidayGroup) {
		this.holidayGroup = holidayGroup;
	}

	public String getIsRefBizEnd() {
		return isRefBizEnd;
	}

	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
	}

	public String getHolidayPolicy() {
		return HolidayPolicy;
	}

	public void setHolidayPolicy(String holidayPolicy) {
		HolidayPolicy = holidayPolicy;
	}

	public String getIsSuccession() {
		return isSuccession;
	}

	public void setIsSuccession(String isSuccession) {
		this.isSuccession = isSuccession;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getDisabledDate() {
		return disabledDate;
	}

	public void setDisabledDate(String disabledDate) {
		this.disabledDate = disabledDate;
	}

	public String getCycleTrigType() {
		return cycleTrigType;
	}

	public void setCycleTrigType(String cycleTrigType) {
		this.cycleTrigType = cycleTrigType;
	}

	public String getCycleTrigValue() {
		return cycleTrigValue;
	}

	public void setCycleTrigValue(String cycleTrigValue) {
		this.cycleTrigValue = cycleTrigValue;
	}

	public String getIsWorkday() {
		return isWorkday;
	}

	public void setIsWorkday(String isWorkday) {
		this.isWorkday = isWorkday;
	}

	public String getEachYearValue() {
		return eachYearValue;
	}

	public void setEachYearValue(String eachYearValue) {
		this.eachYearValue = eachYearValue;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives "work_Day",
	 * while null, "Y" or "false" give "nature_Day".
	 */
	public String getDateType() {
		return Boolean.valueOf(isWorkday)?"work_Day":"nature_Day";
	}

}
