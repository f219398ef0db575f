/*
 * Produces successive firing times spaced a fixed number of hours apart. createTrigger normalizes
 * the interval and calls dayHourTrigger. That method rolls the shared calendar to one interval
 * before the first slot at or after the reference time, then parses the end count or end date.
 * Each next() adds one interval, checks the end condition, and applies the holiday-only or
 * workday-only filter from the TaskDayHourPojo, recursing past rejected slots. next(Date) can
 * restart the sequence from a business reference date.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.auto.TaskDayHourPojo;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每日间隔小时触发器实现类
 *
 */
public class DayHourTrigger implements Trigger {

	private static final Logger logger = LogManager.getLogger(DayHourTrigger.class);
	private TriggerDesc triggerDesc = null;
	/**
	 * 触发的日历
	 */
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * 结束点标识（次数或截止日期）
	 */
	private String endOn = null;
	/**
	 * 间隔小时
	 * */
	private int repeatEvery = 1;
	private TaskDayHourPojo hourTriggerPojo;


	private List<Date> holiday = new ArrayList<>();
	@Override
	public Trigger createTrigger(TriggerDesc desc, Date date) {
		this.triggerDesc = desc;
		this.hourTriggerPojo = (TaskDayHourPojo) triggerDesc.getTriggerPojo();
		this.repeatEvery = desc.getRepeatEvery();
		// A zero interval is raised to 1, because with 0 the alignment loop in dayHourTrigger
		// could never pass the reference time.
		repeatEvery = (repeatEvery == 0 ? 1 : repeatEvery);
		this.endOn = desc.getEndOn();
		this.dayHourTrigger(triggerDesc.getStartOn(), date);
		return this;
	}

	/**
	 * 每日间隔小时触发器
	 */
	private void dayHourTrigger(Date date, Date current) {
		calendar.setTime(date);
		calendar.set(Calendar.MILLISECOND, 0);
		// Example: start 08:00, interval 3, reference 13:30. The loop stops at 14:00, the step
		// back leaves 11:00, and the first next() returns 14:00. A start already at or after the
		// reference steps back one interval, so next() returns the start itself.
		while (calendar.getTime().compareTo(current) < 0) {
			calendar.add(Calendar.HOUR, repeatEvery);
		}

		calendar.add(Calendar.HOUR, -repeatEvery);
		EndType type = triggerDesc.getEndType();
		// endDate is set only for DATE and endCount only for COUNT.
		switch (type) {
			case COUNT:
				try {
					this.endCount = Integer.parseInt(endOn);
				} catch (NumberFormatException ex) {
					throw new RuntimeException("创建每日间隔小时触发器失败：无法格式化结束次数!");
				}
				break;
			case DATE:
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					endDate = sf.parse(endOn);
				} catch (ParseException e) {
					throw new RuntimeException("创建每日间隔小时触发器失败：无法格式化结束时间!");
				}
				break;
		}
	}

	private Date endDate = null;
	private int count = 0;
	private int endCount = 0;

	@Override
	public Date next() {
		// The calendar advances before the end check, unlike DailyTrigger. In COUNT mode every
		// call consumes one count, including recursive calls for rejected slots.
		calendar.add(Calendar.HOUR, repeatEvery);
		switch (triggerDesc.getEndType()) {
			case COUNT:
				if (this.count == this.endCount)
					return null;
				this.count++;
				break;
			case DATE:
				// The end check uses the slot just reached, after advancing by one interval.
				if (calendar.getTime().after(this.endDate))
					return null;
				break;
		}
		Date nextTriggerDate = calendar.getTime();

		// Holiday-only keeps slots on listed holidays and ends (null) when no holiday is listed.
		// Workday-only keeps the others. Each rejected slot recurses one interval on.
		if (Boolean.valueOf(hourTriggerPojo.getIsHoliDayOnly())) {
			if (null == getHoliday() || getHoliday().isEmpty()) {
				return null;
			}
			if (isSpecDateHoliday(nextTriggerDate, getHoliday())) {
				logger.log("trigger at holiday {}", nextTriggerDate);
				return nextTriggerDate;
			}
			else {
				logger.log("plan trigger at holiday, but now current date is workday, get next tirgger time");
				return this.next();
			}
		}
		else if (Boolean.valueOf(hourTriggerPojo.getIsWorkDayOnly())) {
			if (isSpecDateHoliday(nextTriggerDate, getHoliday())) {
				logger.log("trigger at workday {}", nextTriggerDate);
				return this.next();
			}
			else {
				logger.log("plan trigger at workday, but now current date is workday, get next tirgger time");
				return nextTriggerDate;
			}
		}
		else {
			logger.log("trigger at natural day {}", nextTriggerDate);
			return nextTriggerDate;
		}
	}

	@Override
	public Date next(Date refDate) {
		if (triggerDesc.isTriggerNextRefBizEnd()) {
			Calendar refCalendar = Calendar.getInstance();
			refCalendar.setTime(refDate);

			// The calendar moves to refDate itself, milliseconds included, and next() then adds
			// one interval: refDate 15:20 with interval 2 gives 17:20.
			calendar.setTime(refCalendar.getTime());
		}
		return this.next();
	}

	@Override
	public List<Date> getHoliday() {
		return holiday;
	}

	@Override
	public void setHoliday(List<Date> holiday) {
		this.holiday = holiday;
	}

	@Override
	public boolean isTriggerNextRefBizEnd() {
		return this.triggerDesc.isTriggerNextRefBizEnd();
	}

	/**
	 * 判断指定日期是否在节假日列表中
	 * @param specDate 指定日期
	 * @param holidays 节假日列表
	 * @return boolean
	 */
	private boolean isSpecDateHoliday(Date specDate, List<Date> holidays){
		// Uses the same calendar-day match as DailyTrigger: year and day of year must agree and
		// time of day is ignored. A null or empty list returns false.
		boolean isHoliday = false;
		if (null == holidays || holidays.isEmpty()) {
			logger.log("current dispatch has not set holidayGroup, deafult deal with natural day");
			return isHoliday;
		}

		Calendar specCal = Calendar.getInstance();
		specCal.setTime(specDate);

		Calendar holiCal = Calendar.getInstance();
		for (Date holiday: holidays) {
			holiCal.setTime(holiday);

			if (specCal.get(Calendar.YEAR) != holiCal.get(Calendar.YEAR)
					|| specCal.get(Calendar.MONTH) != holiCal.get(Calendar.MONTH)
					|| specCal.get(Calendar.DAY_OF_YEAR) != holiCal.get(Calendar.DAY_OF_YEAR))
				continue;

			isHoliday = true;
			break;
		}

		return isHoliday;
	}
}
