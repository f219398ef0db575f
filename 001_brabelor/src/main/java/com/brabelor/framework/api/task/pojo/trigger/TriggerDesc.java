/*
 * Describes one trigger of a task: its type, repeat interval and repeat-on days, start point, end
 * rule, the daily window for minute triggers, the detailed rule bean and the business-end flag.
 * Trigger.createTrigger takes it as its input for computing fire times.
 */
package com.brabelor.framework.api.task.pojo.trigger;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;

/**
 * 触发器描述，对应任务的一条触发器记录
 */
public class TriggerDesc extends BasePojo {

	private static final long serialVersionUID = -2467031598372416640L;

	/**
	 * 所属任务ID
	 */
	private String taskDesc = null;

	/**
	 * 触发类型
	 */
	private TriggerType type = null;

	/**
	 * 间隔（天、小时、分钟、周，或月触发的执行日）
	 */
	private int repeatEvery = 1;

	/**
	 * 重复在，见RepeatOn
	 */
	private int[] repeatOn = null;

	/**
	 * 开始时间
	 */
	private Date startOn = null;

	/**
	 * 终止类型
	 */
	private EndType endType = null;

	/**
	 * 结束点：次数或截止日期（yyyy-MM-dd HH:mm:ss）
	 */
	private String endOn = null;

	/**
	 * 分钟触发器每天的开始时间、结束时间
	 */
	private Date beginTime = null;

	private Date endTime = null;

	/**
	 * 触发规则（TaskDayPojo、TaskWeekPojo等）
	 */
	private BaseBean triggerPojo = null;

	/**
	 * 参考业务日期结束运行作业，Y-是，N-否
	 */
	private String isRefBizEnd = "N";

	public String getTaskDesc() {
		return taskDesc;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	public TriggerType getType() {
		return type;
	}

	public void setType(TriggerType type) {
		this.type = type;
	}

	/**
	 * An unset interval is 1, not 0.
	 */
	public int getRepeatEvery() {
		return repeatEvery;
	}

	public void setRepeatEvery(int repeatEvery) {
		this.repeatEvery = repeatEvery;
	}

	/**
	 * Returns the array itself, so a caller that changes its elements changes this description; it
	 * is null until set.
	 */
	public int[] getRepeatOn() {
		return repeatOn;
	}

	public void setRepeatOn(int[] repeatOn) {
		this.repeatOn = repeatOn;
	}

	public Date getStartOn() {
		return startOn;
	}

	public void setStartOn(Date startOn) {
		this.startOn = startOn;
	}

	public EndType getEndType() {
		return endType;
	}

	public void setEndType(EndType endType) {
		this.endType = endType;
	}

	/**
	 * endOn holds either a count or a date string depending on endType, so check endType before
	 * parsing it.
	 */
	public String getEndOn() {
		return endOn;
	}

	public void setEndOn(String endOn) {
		this.endOn = endOn;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Typed as the common bean base, so callers must cast it to the concrete rule class that
	 * matches type.
	 */
	public BaseBean getTriggerPojo() {
		return triggerPojo;
	}

	public void setTriggerPojo(BaseBean triggerPojo) {
		this.triggerPojo = triggerPojo;
	}

	/**
	 * There is no getter for the raw flag; read it through isTriggerNextRefBizEnd.
	 */
	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
	}

	/**
	 * 是否参考业务日期结束时间计算下一次触发
	 */
	public boolean isTriggerNextRefBizEnd() {
		// Putting the constant first makes null return false, and the comparison ignores case: "y"
		// and "Y" give true, while "N", an empty string or null give false.
		return "Y".equalsIgnoreCase(isRefBizEnd);
	}
}
