/*
 * Holds the settings of a weekly task rule as a BaseBean with one getter and setter per field and
 * no other logic. Flags are strings that default to "false", except isRefBizEnd, which defaults to
 * "N". isExecuteByCycle, cycleTrigType, cycleTrigValue, from and to start null, and the other text
 * fields start empty. It shares many field names with TaskMonthPojo, but cycleTrigValue is a
 * String here instead of an int.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskWeekPojo extends BaseBean {

	/**
	 * Serialization version id; instances serialized under a different value will not deserialize.
	 */
	private static final long serialVersionUID = 7752856714322220215L;

	private String beginTime = "";
	private String disabledDate = "";
	private String perWeek = "";
	private String selectedWeekDay = "";
	/**
	 * Defaults to "N" instead of "false", unlike the neighbouring flags.
	 */
	private String isRefBizEnd = "N";
	private String isRate = "false";
	private String isWorkDay = "false";
	private String holidayGroup = "";
	private String executeByWeekDay = "";
	/**
	 * Has no initializer, so getIsExecuteByCycle returns null until it is set, not "false".
	 */
	private String isExecuteByCycle;
	private String isSuccession = "false";
	private String cycleTrigType;
	/**
	 * Stored as text, so an unset value is null rather than 0, and callers must parse any number
	 * themselves.
	 */
	private String cycleTrigValue;
	private String from;
	private String to;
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
	public String getExecuteByWeekDay() {
		return executeByWeekDay;
	}
	public void setExecuteByWeekDay(String executeByWeekDay) {
		this.executeByWeekDay = executeByWeekDay;
	}
	public String getIsExecuteByCycle() {
		return isExecuteByCycle;
	}
	public void setIsExecuteByCycle(String isExecuteByCycle) {
		this.isExecuteByCycle = isExecuteByCycle;
	}
	public String getIsSuccession() {
		return isSuccession;
	}
	public void setIsSuccession(String isSuccession) {
		this.isSuccession = isSuccession;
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
	public String getIsRefBizEnd() {
		return isRefBizEnd;
	}
	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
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
	public String getPerWeek() {
		return perWeek;
	}
	public void setPerWeek(String perWeek) {
		this.perWeek = perWeek;
	}
	public String getSelectedWeekDay() {
		return selectedWeekDay;
	}
	public void setSelectedWeekDay(String selectedWeekDay) {
		this.selectedWeekDay = selectedWeekDay;
	}
	
}
