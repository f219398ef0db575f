/*
 * Holds one scheduling rule stored as a bracketed TaskRuleType followed by JSON. set finds the
 * prefix, records the type, parses the rest with JsonUtil into the matching per-type pojo and
 * copies flags from it into the group fields. toString writes the prefix back and serializes the
 * pojo that ruleType selects. A set call assigns only the pojo for its own type, so pojos from
 * earlier calls stay in place.
 */
package com.brabelor.framework.api.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.util.JsonUtil;

public class TaskGroupPojo extends BaseBean {
	private static final long serialVersionUID = -6310594723279696261L;
	

	/**
	 * Null until set matches a known prefix. toString dereferences it, so calling toString before
	 * that throws NullPointerException.
	 */
	private TaskRuleType ruleType;
    /**
     * 时触发类型
     */
    private TaskDayHourPojo hourPojo;
    /**
     * 日触发类型
     */
    private TaskDayPojo dayPojo;
    /**
     * 月触发类型
     */
    private TaskMonthPojo monthPojo;
    /**
     * 周触发类型
     */
    private TaskWeekPojo weekPojo;

    /**
     * 单次触发类型
     */
    private TaskDisposablePojo dispPojo;
    /**
     * 分触发类型
     */
    private TaskMinutePojo minutePojo;
    /**
     * 年触发类型
     */
    private TaskYearPojo yearPojo;
    /**
     * 参考业务日期结束运行作业
     */
    private String isRefBizEnd = "N";
    
    /**
     * 是否发行日,true-是,false-否
     */
    private String isRate = "false";
    
    /**
     * 是否工作日,true-是,false-否
     */
    private String isWorkDay = "false";
    
    /**
     * 节假日分组,多个,分割
     */
    private String holidayGroup = "";
	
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

	public String getIsRefBizEnd() {
		return isRefBizEnd;
	}

	public void setIsRefBizEnd(String isRefBizEnd) {
		this.isRefBizEnd = isRefBizEnd;
	}

	/**
	 * Prefixes are built from each constant's string form and tried in a fixed order, and the
	 * first match wins. If Day prints as Day, the prefix [Day] has length 5, so for [Day]{...}
	 * substring(5) hands {...} to JsonUtil.toBean. Input that matches no prefix changes nothing,
	 * and a null ruleStr throws NullPointerException.
	 */
	public void set(String ruleStr) {
        String value = "";
        if (ruleStr.startsWith("[" + TaskRuleType.DayHour + "]")) {
            ruleType = TaskRuleType.DayHour;
            value = ruleStr.substring(("[" + TaskRuleType.DayHour + "]")
                    .length());
            hourPojo = JsonUtil.toBean(value, TaskDayHourPojo.class);
            // For DayHour, Day, Disposable and Minute rules only isRefBizEnd is copied. isRate,
            // isWorkDay and holidayGroup keep their defaults or the values from an earlier set
            // call.
            this.isRefBizEnd = hourPojo.getIsRefBizEnd();
        } else if (ruleStr.startsWith("[" + TaskRuleType.Day + "]")) {
            ruleType = TaskRuleType.Day;
            value = ruleStr.substring(("[" + TaskRuleType.Day + "]").length());
            dayPojo = JsonUtil.toBean(value, TaskDayPojo.class);
            this.isRefBizEnd = dayPojo.getIsRefBizEnd();
        } else if (ruleStr.startsWith("[" + TaskRuleType.Week + "]")) {
            ruleType = TaskRuleType.Week;
            value = ruleStr
                        .substring(("[" + TaskRuleType.Week + "]").length());
            weekPojo = JsonUtil.toBean(value, TaskWeekPojo.class);
            this.isRefBizEnd = weekPojo.getIsRefBizEnd();
            // Week, Month and Year rules also carry rate, workday and holiday-group values.
            // Copying them here lets the group getters return them without looking at the type.
            this.isRate = weekPojo.getIsRate();
            this.isWorkDay = weekPojo.getIsWorkDay();
            this.holidayGroup = weekPojo.getHolidayGroup();
        } else if (ruleStr.startsWith("[" + TaskRuleType.Month + "]")) {
            ruleType = TaskRuleType.Month;
            value = ruleStr.substring(("[" + TaskRuleType.Month + "]")
                        .length());
            monthPojo = JsonUtil.toBean(value, TaskMonthPojo.class);
            this.isRefBizEnd = monthPojo.getIsRefBizEnd();
            this.isRate = monthPojo.getIsRate();
            this.isWorkDay = monthPojo.getIsWorkDay();
            this.holidayGroup = monthPojo.getHolidayGroup();
        } else if (ruleStr.startsWith("[" + TaskRuleType.Disposable + "]")) {
            ruleType = TaskRuleType.Disposable;
            value = ruleStr.substring(("[" + TaskRuleType.Disposable + "]")
                        .length());
            dispPojo = JsonUtil.toBean(value, TaskDisposablePojo.class);
            this.isRefBizEnd = dispPojo.getIsRefBizEnd();
        } else if (ruleStr.startsWith("[" + TaskRuleType.Minute + "]")) {
            ruleType = TaskRuleType.Minute;
            value = ruleStr.substring(("[" + TaskRuleType.Minute + "]")
                        .length());
            minutePojo = JsonUtil.toBean(value, TaskMinutePojo.class);
            this.isRefBizEnd = minutePojo.getIsRefBizEnd();
        } else if (ruleStr.startsWith("[" + TaskRuleType.Year + "]")) {
            ruleType = TaskRuleType.Year;
            value = ruleStr
                        .substring(("[" + TaskRuleType.Year + "]").length());
            yearPojo = JsonUtil.toBean(value, TaskYearPojo.class);
            this.isRefBizEnd = yearPojo.getIsRefBizEnd();
            this.isRate = yearPojo.getIsRate();
            this.isWorkDay = yearPojo.getIsWorkDay();
            this.holidayGroup = yearPojo.getHolidayGroup();
        }
    }

    /**
     * 重写toString
     */
    @Override
    public String toString() {
        // Builds the same bracketed-type-plus-JSON shape that set recognizes. The default branch
        // returns an empty string for any type that has no case.
        String typeName = ruleType.toString();
        switch (ruleType) {
        case DayHour:
            return "[" + typeName + "]" + JsonUtil.toString(hourPojo);
        case Day:
            return "[" + typeName + "]" + JsonUtil.toString(dayPojo);
        case Week:
            return "[" + typeName + "]" + JsonUtil.toString(weekPojo);
        case Month:
            return "[" + typeName + "]" + JsonUtil.toString(monthPojo);
        case Minute:
            return "[" + typeName + "]" + JsonUtil.toString(minutePojo);
        case Disposable:
            return "[" + typeName + "]" + JsonUtil.toString(dispPojo);
        case Year:
            return "[" + typeName + "]" + JsonUtil.toString(yearPojo);
        default:
            return "";
        }
    }

    public TaskRuleType getRuleType() {
        return ruleType;
    }

    /**
     * Each per-type getter returns null until a set call of that type has run. After ruleType
     * changes, it can still return a pojo from an earlier call.
     */
    public TaskDayPojo getDayPojo() {
        return dayPojo;
    }

    public TaskMonthPojo getMonthPojo() {
        return monthPojo;
    }

    public TaskWeekPojo getWeekPojo() {
        return weekPojo;
    }

    public TaskDisposablePojo getDispPojo() {
        return dispPojo;
    }

    public TaskDayHourPojo getHourPojo() {
        return hourPojo;
    }

    public TaskMinutePojo getMinutePojo() {
        return minutePojo;
    }

    public TaskYearPojo getYearPojo() {
        return yearPojo;
    }

    /**
     * Replaces only yearPojo and leaves ruleType and the copied flags unchanged. toString
     * therefore uses the new pojo only when ruleType is already Year.
     */
    public void setYearPojo(TaskYearPojo yearPojo) {
        this.yearPojo = yearPojo;
    }

}
