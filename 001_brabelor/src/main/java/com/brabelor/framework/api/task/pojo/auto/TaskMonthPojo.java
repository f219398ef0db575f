/*
 * Holds the settings of a monthly task rule as a plain bean extending BaseBean, with one public
 * getter and setter per field and no method that reads or checks another field. Most flags are
 * strings that default to "false", but isRefBizEnd defaults to "N", so callers must compare
 * against whatever text each flag uses. Text fields start empty rather than null, except
 * isExecuteByCycle, isEachNMonth, from, to, cycleTrigType and specDateList, which start null.
 * eachNMonth and cycleTrigValue are ints that start at 0.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskMonthPojo extends BaseBean {
	
	/**
	 * Serialization version id; changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5758876666865632162L;
	private String beginTime = "";
	private String disabledDate = "";
	private String excuteByDay = "";
	private String excuteDay = "";
	private String excuteWeekIndex = "";
	private String dayOfWeek = "";
	private String selectedMonth = "";
	/**
	 * Uses "N" rather than "false" like the other flags, so a check written for "true"/"false"
	 * will not match this default.
	 */
	private String isRefBizEnd = "N";
	private String isRate = "false";
	private String isWorkDay = "false";
	private String holidayGroup = "";
	private String isExecuteByCycle;
	private String executeBySpecDate = "";
	private String isSuccession = "false";
	private String isEachNMonth;
	/**
	 * An int, so an unset value reads as 0 rather than null; the string flag isEachNMonth is
	 * stored separately beside it.
	 */
	private int eachNMonth;
	private String from;
	private String to;
	private String cycleTrigType;
	/**
	 * Held as an int here, while TaskWeekPojo and TaskYearPojo keep a field of the same name as a
	 * String.
	 */
	private int cycleTrigValue;
	/**
	 * Explicitly null, so getSpecDateList returns null until it is set, unlike the empty-string
	 * defaults above.
	 */
	private String specDateList = null;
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
	public String getIsExecuteByCycle() {
		return isExecuteByCycle;
	}
	public void setIsExecuteByCycle(String isExecuteByCycle) {
		this.isExecuteByCycle = isExecuteByCycle;
	}
	public String getExecuteBySpecDate() {
		return executeBySpecDate;
	}
	public void setExecuteBySpecDate(String executeBySpecDate) {
		this.executeBySpecDate = executeBySpecDate;
	}
	public String getIsSuccession() {
		return isSuccession;
	}
	public void setIsSuccession(String isSuccession) {
		this.isSuccession = isSuccession;
	}
	public String getIsEachNMonth() {
		return isEachNMonth;
	}
	public void setIsEachNMonth(String isEachNMonth) {
		this.isEachNMonth = isEachNMonth;
	}
	public int getEachNMonth() {
		return eachNMonth;
	}
	public void setEachNMonth(int eachNMonth) {
		this.eachNMonth = eachNMonth;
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
	public String getCycleTrigType() {
		return cycleTrigType;
	}
	public void setCycleTrigType(String cycleTrigType) {
		this.cycleTrigType = cycleTrigType;
	}
	public int getCycleTrigValue() {
		return cycleTrigValue;
	}
	public void setCycleTrigValue(int cycleTrigValue) {
		this.cycleTrigValue = cycleTrigValue;
	}
	public String getSpecDateList() {
		return specDateList;
	}
	public void setSpecDateList(String specDateList) {
		this.specDateList = specDateList;
	}
	/**
	 * Declared between the accessors; Java allows members in any order, so its position changes
	 * nothing.
	 */
	private String isWorkDayOnly = "false";
	public String getIsWorkDayOnly() {
		return isWorkDayOnly;
	}
	public void setIsWorkDayOnly(String isWorkDayOnly) {
		this.isWorkDayOnly = isWorkDayOnly;
	}
	public String getIsHoliDayOnly() {
		return isHoliDayOnly;
	}
	public void setIsHoliDayOnly(String isHoliDayOnly) {
		this.isHoliDayOnly = isHoliDayOnly;
	}
	/**
	 * Declared after its own getter and setter, but the initializer still runs at construction, so
	 * a new instance reports "false".
	 */
	private String isHoliDayOnly = "false";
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
	public String getExcuteByDay() {
		return excuteByDay;
	}
	public void setExcuteByDay(String excuteByDay) {
		this.excuteByDay = excuteByDay;
	}
	public String getExcuteDay() {
		return excuteDay;
	}
	public void setExcuteDay(String excuteDay) {
		this.excuteDay = excuteDay;
	}
	public String getExcuteWeekIndex() {
		return excuteWeekIndex;
	}
	public void setExcuteWeekIndex(String excuteWeekIndex) {
		this.excuteWeekIndex = excuteWeekIndex;
	}
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public String getSelectedMonth() {
		return selectedMonth;
	}
	public void setSelectedMonth(String selectedMonth) {
		this.selectedMonth = selectedMonth;
	} 
}
