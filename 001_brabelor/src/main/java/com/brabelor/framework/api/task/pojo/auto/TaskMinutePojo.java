/*
 * Holds the settings of a minute trigger as text: a daily window from begin to end time, a start
 * date and a disabled date, the minute interval and three flags. Every field starts with a
 * non-null default, and the plain getters and setters copy values in and out unchanged.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * 分触发类型（每日时间段内间隔分钟）
 * 
 * 
 */
public class TaskMinutePojo extends BaseBean {

	private static final long serialVersionUID = 3391566710547398262L;

	private String beginTime = "";

	/**
	 * 每日结束时间，为空时按23:59:59处理
	 */
	private String endTime = "";

	private String beginDate = "";

	private String disabledDate = "";

	/**
	 * 间隔分钟数
	 */
	private String excutsePerMinute = "";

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

	/**
	 * Returns the stored text as is, so an unset end time comes back as the empty string; any
	 * 23:59:59 substitution has to be done by the caller.
	 */
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
	 * The minute interval is text the caller must parse; the empty default would fail a number
	 * parse.
	 */
	public String getExcutsePerMinute() {
		return excutsePerMinute;
	}

	public void setExcutsePerMinute(String excutsePerMinute) {
		this.excutsePerMinute = excutsePerMinute;
	}

	public String getIsRefBizEnd() {
		return isRefBizEnd;
	}

	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
	}

	/**
	 * Both day filters default to "false", and each is set independently of the other.
	 */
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
