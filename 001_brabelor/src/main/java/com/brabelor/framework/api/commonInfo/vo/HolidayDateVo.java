/*
 * Getter/setter bean that can carry any argument set of the holiday methods in one object. It has
 * three date fields and three code fields so that each argument name among those methods has a
 * property of the same name. Nothing here checks which of them is filled.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.Date;

/**
 * 节假日判断/工作日推算的混合参数（IFastHolidayService中arguTypes为HolidayDateVo的方法）。
 * 各方法的参数名不一致，字段与LinkControllerMethodArgu的值一一对应：
 * date、paramDate、specifiedDate为日期，holidaysCode、holidayCode、hdayCode为节假日组代码，offset为偏移的工作日数。
 */
@ControllerMixArgu
public class HolidayDateVo {
	/**
	 * The date and code fields default to null when the caller does not set them.
	 */
	private Date date;
	private Date paramDate;
	private Date specifiedDate;
	private String holidaysCode;
	private String holidayCode;
	private String hdayCode;
	/**
	 * Primitive int, so an offset that is never given reads as 0 rather than null.
	 */
	private int offset;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getParamDate() {
		return paramDate;
	}

	public void setParamDate(Date paramDate) {
		this.paramDate = paramDate;
	}

	public Date getSpecifiedDate() {
		return specifiedDate;
	}

	public void setSpecifiedDate(Date specifiedDate) {
		this.specifiedDate = specifiedDate;
	}

	public String getHolidaysCode() {
		return holidaysCode;
	}

	public void setHolidaysCode(String holidaysCode) {
		this.holidaysCode = holidaysCode;
	}

	public String getHolidayCode() {
		return holidayCode;
	}

	public void setHolidayCode(String holidayCode) {
		this.holidayCode = holidayCode;
	}

	public String getHdayCode() {
		return hdayCode;
	}

	public void setHdayCode(String hdayCode) {
		this.hdayCode = hdayCode;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
