/*
 * Holds the settings of a one-time trigger as text: a start date and time plus the business-end
 * flag, all with non-null defaults.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * 单次触发类型
 * 
 * 
 */
public class TaskDisposablePojo extends BaseBean {

	private static final long serialVersionUID = -8937260435164188516L;

	private String beginTime = "";

	private String beginDate = "";

	/**
	 * 参考业务日期结束运行作业
	 */
	private String isRefBizEnd = "N";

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

	/**
	 * Defaults to "N"; the stored value is returned as is, with no case normalising.
	 */
	public String getIsRefBizEnd() {
		return isRefBizEnd;
	}

	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
	}

}
