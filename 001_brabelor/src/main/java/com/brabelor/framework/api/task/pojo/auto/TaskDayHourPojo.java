/*
 * Holds the settings of an hourly trigger as text: start time and date, a disabled date, the hour
 * interval and three flags. Each field starts with a fixed non-null default.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * 时触发类型（每日间隔小时）
 * 
 * 
 */
public class TaskDayHourPojo extends BaseBean {

	private static final long serialVersionUID = -1784032911675412307L;

	/**
	 * Like every text field here, this defaults to an empty string rather than null, so it is only
	 * null if a setter stores null.
	 */
	private String beginTime = "";

	private String beginDate = "";

	private String disabledDate = "";

	/**
	 * 间隔小时数
	 */
	private String excutsePerHour = "";

	/**
	 * 参考业务日期结束运行作业
	 */
	private String isRefBizEnd = "N";

	/**
	 * 是否只在节假日执行
	 */
	private String isHoliDayOnly = "false";

	/**
	 * 是否只在工作日执行
	 */
	private String isWorkDayOnly = "false";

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

	/**
	 * The hour interval comes back as raw text, so the caller must parse it; the empty default is
	 * not a number.
	 */
	public String getExcutsePerHour() {
		return excutsePerHour;
	}

	public void setExcutsePerHour(String excutsePerHour) {
		this.excutsePerHour = excutsePerHour;
	}

	/**
	 * The flags follow two conventions: this one defaults to "N" (Y/N style), while the holiday
	 * and workday flags default to "false" (true/false style).
	 */
	public String getIsRefBizEnd() {
		return isRefBizEnd;
	}

	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
	}

	public String getIsHoliDayOnly() {
		return isHoliDayOnly;
	}

	public void setIsHoliDayOnly(String isHoliDayOnly) {
		this.isHoliDayOnly = isHoliDayOnly;
	}

	public String getIsWorkDayOnly() {
		return isWorkDayOnly;
	}

	public void setIsWorkDayOnly(String isWorkDayOnly) {
		this.isWorkDayOnly = isWorkDayOnly;
	}

}
