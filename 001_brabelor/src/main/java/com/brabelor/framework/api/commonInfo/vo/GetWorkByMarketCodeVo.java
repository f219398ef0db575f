/*
 * Getter/setter bean that bundles a start date, a working-day offset and a market code into one
 * object, so the three arguments can travel as a single value.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.Date;

/**
 * 按市场代码推算工作日的混合参数（IFastHolidayService.getWorkDay(Date, int, String)）
 */
@ControllerMixArgu
public class GetWorkByMarketCodeVo {
	/* 指定的起始日期 */
	private Date specifiedDate;
	/* 偏移的工作日数 */
	private int offset;
	/* 市场代码 */
	private String marketCode;

	public Date getSpecifiedDate() {
		return specifiedDate;
	}

	public void setSpecifiedDate(Date specifiedDate) {
		this.specifiedDate = specifiedDate;
	}

	/**
	 * Offset is a primitive int, so an offset that is never set reads as 0, not null.
	 */
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
}
