/*
 * Holds the settings of one day-based trigger as strings: start time and date, disable date,
 * weekday and per-day execution options, and two flag strings. Every field starts non-null. The
 * first five start as empty strings, isRefBizEnd starts as "N" and isHoliDayOnly as "false", so
 * the two flags spell their off value differently. TaskGroupPojo.set builds an instance from JSON
 * and copies its isRefBizEnd to the group.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * 天触发类型
 * 
 * 
 */
public class TaskDayPojo extends BaseBean {
    private static final long serialVersionUID = 7280025540400933521L;
    private String beginTime = "";

    private String beginDate = "";

    private String disabledDate = "";

    private String excuteWithWeekday = "";

    private String excutePerDay = "";
    /**
     * 参考业务日期结束运行作业
     */
    private String isRefBizEnd = "N";
    
    /**
     * 是否只在节假日执行
     */
    private String isHoliDayOnly = "false";

	public String getIsHoliDayOnly() {
		return isHoliDayOnly;
	}

	public void setIsHoliDayOnly(String isHoliDayOnly) {
		this.isHoliDayOnly = isHoliDayOnly;
	}

	/**
	 * TaskGroupPojo.set reads this when it parses a Day rule and copies the value into the
	 * group-level isRefBizEnd.
	 */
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

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getDisabledDate() {
		return disabledDate;
	}

	public void setDisabledDate(String disabledDate) {
		this.disabledDate = disabledDate;
	}


	public String getExcuteWithWeekday() {
		return excuteWithWeekday;
	}

	public void setExcuteWithWeekday(String excuteWithWeekday) {
		this.excuteWithWeekday = excuteWithWeekday;
	}

	public String getExcutePerDay() {
		return excutePerDay;
	}

	public void setExcutePerDay(String excutePerDay) {
		this.excutePerDay = excutePerDay;
	}

}
