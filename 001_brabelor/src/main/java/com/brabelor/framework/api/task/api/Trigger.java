/*
 * Declares the scheduling contract. createTrigger builds a trigger from a TriggerDesc and a start
 * date and returns that same trigger. next() or next(refDate) is then called repeatedly to step
 * through fire times until it returns null. A holiday list is held alongside.
 */
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.util.Date;
import java.util.List;

/**
 * 触发器：按触发描述依次给出下一次触发时间
 */
public interface Trigger {

	/**
	 * 根据触发描述创建触发器，返回触发器本身
	 * 
	 * @param desc 触发描述
	 * @param current 计算起点
	 */
	public Trigger createTrigger(TriggerDesc desc, Date current) throws Exception;

	/**
	 * 下一次触发时间，没有下一次时返回null
	 */
	public Date next();

	/**
	 * 参考业务日期结束时间（上一次执行结束时间）计算下一次触发时间
	 */
	public Date next(Date refDate);

	/**
	 * 节假日列表
	 */
	public List<Date> getHoliday();

	public void setHoliday(List<Date> holiday);

	/**
	 * 是否参考业务日期结束运行作业
	 */
	public boolean isTriggerNextRefBizEnd();
}
