/*
 * Translates a task group's scheduling rule into a TriggerDesc that the trigger classes read.
 * Convert switches on the rule type, takes the matching sub-pojo, attaches it as the trigger pojo,
 * and fills in the type, start, end, interval and repeat-on values. Two private helpers turn comma
 * lists and month week/day pairs into the integers it stores. Every rule except Disposable writes
 * its end as the disabled date plus 23:59:59, a string the triggers parse later. Week and month
 * rules start on the current day rather than on a stored begin date.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.task.pojo.auto.TaskDayHourPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskDayPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskDisposablePojo;
import com.brabelor.framework.api.task.pojo.auto.TaskGroupPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskMinutePojo;
import com.brabelor.framework.api.task.pojo.auto.TaskMonthPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskRuleType;
import com.brabelor.framework.api.task.pojo.auto.TaskWeekPojo;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.pojo.trigger.TriggerType;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.DateUtil;

import java.util.Date;

public class ConvertTgr {

	/**
	 * The desc starts with repeatEvery 1, so a rule that sets no interval keeps one step; this
	 * includes an unmatched rule type. Begin date and time are joined with a space and parsed as
	 * yyyy-MM-dd HH:mm:ss, so both must be in that form. isRefBizEnd is copied for every rule
	 * type.
	 */
	public TriggerDesc Convert(TaskGroupPojo taskPojo) throws Exception {
		TriggerDesc desc = new TriggerDesc();
		desc.setRepeatEvery(1);
		TaskRuleType ruleType = taskPojo.getRuleType();

		switch (ruleType) {
			case DayHour:
				TaskDayHourPojo hourPojo = taskPojo.getHourPojo();
				desc.setTriggerPojo(hourPojo);
				desc.setType(TriggerType.DayHour);
				desc.setStartOn(DateUtil.stringtoDate(hourPojo.getBeginDate() + " " + hourPojo.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
				desc.setEndOn(hourPojo.getDisabledDate() + " " + "23:59:59");
				desc.setRepeatOn(new int[] { 1 });
				// The per-hour field becomes the hour interval; DayHourTrigger later replaces a 0
				// with 1.
				desc.setRepeatEvery(YssFun.toInt(hourPojo.getExcutsePerHour()));
				desc.setEndType(EndType.DATE);
				break;
			case Day:
				TaskDayPojo dayPojo = taskPojo.getDayPojo();
				desc.setTriggerPojo(dayPojo);
				desc.setType(TriggerType.DAILY);

				desc.setStartOn(DateUtil.stringtoDate(dayPojo.getBeginDate() + " " + dayPojo.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
				desc.setEndOn(dayPojo.getDisabledDate() + " " + "23:59:59");
				desc.setRepeatOn(new int[] { 1 });

				// When excuteWithWeekday is "true" the interval is fixed at 1. Otherwise
				// excutePerDay must be numeric, because Integer.valueOf throws
				// NumberFormatException on anything else, null included.
				if (Boolean.parseBoolean(dayPojo.getExcuteWithWeekday())) {
					desc.setEndType(EndType.DATE);
					desc.setRepeatEvery(1);
				} else {
					desc.setEndType(EndType.DATE);
					desc.setRepeatEvery(Integer.valueOf((dayPojo.getExcutePerDay())));
				}
				break;
			case Week:
				TaskWeekPojo weekPojo = taskPojo.getWeekPojo();
				desc.setTriggerPojo(weekPojo);
				desc.setType(TriggerType.WEEKLY);
				// Weekly starts are anchored to today's date at the configured begin time, not to
				// a stored begin date.
				desc.setStartOn(DateUtil.stringtoDate(DateUtil.currDay() + " " + weekPojo.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
				desc.setEndType(EndType.DATE);
				desc.setEndOn(weekPojo.getDisabledDate() + " " + "23:59:59");
				// A null or empty perWeek defaults to "1", and the next line maps a parsed 0 to 1,
				// so the interval is not zero.
				desc.setRepeatEvery(YssFun.toInt(StringUtil.IsNullOrEmpty(weekPojo.getPerWeek()) ? "1" : weekPojo.getPerWeek()));
				desc.setRepeatEvery(desc.getRepeatEvery() == 0 ? 1 : desc.getRepeatEvery());
				// Selected weekdays arrive as a comma list: "1,3,5" becomes {1,3,5}.
				desc.setRepeatOn(convert(weekPojo.getSelectedWeekDay()));
				break;
			case Month:
				TaskMonthPojo monthPojo = taskPojo.getMonthPojo();
				desc.setTriggerPojo(monthPojo);
				desc.setType(TriggerType.MONTHLY);
				// repeatEvery takes the execution day when excuteByDay is "true". When neither
				// holiday-only nor workday-only is set, it takes the monthCovert value for week
				// index and day of week. Otherwise it keeps 1.
				if (Boolean.parseBoolean(monthPojo.getExcuteByDay()))
					desc.setRepeatEvery(YssFun.toInt(monthPojo.getExcuteDay()));
				else if(!Boolean.parseBoolean(monthPojo.getIsHoliDayOnly()) && !Boolean.parseBoolean(monthPojo.getIsWorkDayOnly()))
					desc.setRepeatEvery(monthCovert(monthPojo.getExcuteWeekIndex(), monthPojo.getDayOfWeek()));

				desc.setStartOn(DateUtil.stringtoDate(DateUtil.currDay() + " " + monthPojo.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
				desc.setEndType(EndType.DATE);
				desc.setEndOn(monthPojo.getDisabledDate() + " " + "23:59:59");
				desc.setRepeatOn(convert(monthPojo.getSelectedMonth()));
				break;
			case Minute:
				TaskMinutePojo pojo = taskPojo.getMinutePojo();
				desc.setTriggerPojo(pojo);
				desc.setType(TriggerType.Minute);
				desc.setStartOn(DateUtil.stringtoDate(pojo.getBeginDate() + " " + pojo.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
				desc.setEndType(EndType.COUNT);
				desc.setEndOn(pojo.getDisabledDate() + " " + "23:59:59");
				Date beginTime = DateUtil.stringtoDate(pojo.getBeginTime(), "HH:mm:ss");
				// A null or blank end time falls back to 23:59:59, so the end of the day is used.
				Date endTime = DateUtil.stringtoDate((null != pojo.getEndTime() && !"".equals(pojo.getEndTime().trim())) ? pojo.getEndTime() : "23:59:59", "HH:mm:ss");
				desc.setBeginTime(beginTime);
				desc.setEndTime(endTime);
				desc.setRepeatEvery(YssFun.toInt(pojo.getExcutsePerMinute()));
				desc.setRepeatOn(new int[] { 1 });
				desc.setEndType(EndType.DATE);
				break;
			// COUNT with endOn "1" makes DailyTrigger fire once. Its first next() adds repeatEvery
			// - 1 = 0 days and returns the begin time, and the second call finds count equal to
			// endCount. A begin time already past yields null.
			case Disposable: // 一次性触发器按照日触发器处理
				TaskDisposablePojo dispPojo = taskPojo.getDispPojo();
				desc.setTriggerPojo(dispPojo);
				desc.setType(TriggerType.DAILY);

				desc.setStartOn(DateUtil.stringtoDate(dispPojo.getBeginDate() + " " + dispPojo.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
				desc.setEndType(EndType.COUNT);
				desc.setEndOn("1");
				desc.setRepeatEvery(1);
				desc.setRepeatOn(new int[] { 1 });
				break;
			default:
				break;
		}

		desc.setIsRefBizEnd(taskPojo.getIsRefBizEnd());

		return desc;
	}

	/**
	 * Splits on commas and parses each entry, so a null string throws NullPointerException and a
	 * blank or non-numeric entry throws NumberFormatException.
	 */
	private int[] convert(String perWeek) {
		String[] arrStr = perWeek.split(",");

		int[] arr = new int[arrStr.length];
		for (int i = 0; i < arrStr.length; i++)
			arr[i] = Integer.parseInt(arrStr[i]);
		return arr;
	}

	/**
	 * Week 1 returns the day value unchanged. Weeks 2 to 4 give (week - 1) * 7 + day + 1; for
	 * example, week 3, day 2 gives 2 * 7 + 2 + 1 = 17. Any other week returns 0. Both arguments
	 * must be numeric strings.
	 */
	private int monthCovert(String weekOfMonth, String dayOfWeek) {
		int count = 0;
		int week = Integer.parseInt(weekOfMonth);
		int day = Integer.parseInt(dayOfWeek);
		if (week == 1) {
			count = day;
		} else if (week >= 2 && week <= 4) {
			count = (week - 1) * 7 + day + 1;
		}
		return count;
	}

}
