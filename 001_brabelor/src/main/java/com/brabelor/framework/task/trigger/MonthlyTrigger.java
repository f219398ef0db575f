/*
 * Computes the run times of a monthly scheduled task. createTrigger reads the TriggerDesc and its
 * TaskMonthPojo, takes the time of day from the start time and parses the end rule. It then fills
 * allToBeTriggedDates with candidate dates for the selected months. next() consumes that sorted
 * list: it drops past or filtered dates, applies the count or end-date limit, and refills a year
 * ahead when the list runs dry. The calendar, linkedList, count and the candidate list change
 * across calls, so createTrigger must run before next(), and one instance serves one schedule.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.auto.TaskMonthPojo;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MonthlyTrigger implements Trigger {
	private static final Logger logger = LogManager.getLogger(MonthlyTrigger.class);
	private TriggerDesc triggerDesc = null;
	private final Calendar calendar = Calendar.getInstance();
	private String endOn = null;
	private int repeatEvery = 1;

	private TaskMonthPojo monthPojo;
	/**
	 * Candidate run times in ascending order; next() removes each entry it inspects, and
	 * initOneYearAllToBeTriggedDates appends without clearing.
	 */
	private List<Date> allToBeTriggedDates = new ArrayList<Date>();
	/**
	 * True when none of the holiday-only, workday-only or by-day flags is set.
	 */
	private boolean isTriggedByWeek = false;
	private boolean isTriggedByDayInterval = false;
	private List<Date> holiday = new ArrayList<Date>();
	private int type = 0;
	int[] repeatOn = null;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	/**
	 * Number of dates already handed out, compared with endCount when the end type is COUNT.
	 */
	private int count = 0;
	private int endCount = 0;
	private Date endDate = null;
	/**
	 * Read from its tail: filled with addFirst, so removeLast returns values in their original
	 * repeatOn order.
	 */
	private LinkedList<Integer> linkedList = new LinkedList<Integer>();

	/**
	 * 创建触发器, 根据参数定义, 创建一个合适的触发器
	 * @param desc 描述触发器参数的对象
	 * @param sysDate 下一次触发的参照时间（无参照业务时间）。
	 * @return 触发器
	 */
	@Override
	public Trigger createTrigger(TriggerDesc desc, Date sysDate) {
		this.triggerDesc = desc;
		this.monthPojo = (TaskMonthPojo) triggerDesc.getTriggerPojo();
		this.repeatEvery = desc.getRepeatEvery();
		this.endOn = desc.getEndOn();
		this.monthlTrigger(triggerDesc.getStartOn(), sysDate);
		// Must be set before initOneYearAllToBeTriggedDates below, which picks week, day or
		// interval generation from these two flags.
		this.isTriggedByWeek = (!Boolean.valueOf(monthPojo.getIsHoliDayOnly()) && !Boolean.valueOf(monthPojo.getIsWorkDayOnly()) && !Boolean.valueOf(monthPojo.getExcuteByDay()));
		this.isTriggedByDayInterval = Boolean.valueOf(monthPojo.getExcuteByDay());
		Date curTime = new Date();
		// Seeds the list relative to now; the calendar set by monthlTrigger only supplies the
		// reference month.
		initOneYearAllToBeTriggedDates(curTime);
		return this;
	}

	/**
	 * 构造处理月触发器的规则
	 * @param date 开始时间
	 * @param current 下次触发的参照时间
	 */
	private void monthlTrigger(Date date, Date current) {
		this.calendar.setTime(date);
		// The start time's time of day is reapplied to every generated date.
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
		this.second = calendar.get(Calendar.SECOND);

		this.repeatOn = triggerDesc.getRepeatOn();
		// type 2 selects getNextByType2 in next()'s fallback branch.
		this.type = 2;
		
		//如果开始时间已过，使用‘参照时间’作为开始时间，并表示为最小间隔尾1天，但是时间仍使用设置的时间
		if (calendar.getTime().compareTo(current) < 0) {
			calendar.setTime(current);
			// E.g. start at 09:30 already past and reference time 15:00 on the 10th: the calendar
			// moves to the 11th at 09:30.
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, second);
		}
		// Only filled when empty, so a repeated call keeps the existing queue.
		if (this.linkedList.isEmpty()) {
			for (int i = 0; i < this.repeatOn.length; i++) {
				this.linkedList.addFirst(this.repeatOn[i]);
			}
		}

		EndType type = triggerDesc.getEndType();
		switch (type) {
		case COUNT:
			try {
				// For COUNT, endOn must be a plain integer; anything else fails trigger creation.
				endCount = Integer.parseInt(endOn);
			} catch (NumberFormatException ex) {
				throw new RuntimeException("创建月触发器失败：无法格式化结束次数!");
			}
			break;
		// endOn is "yyyy-MM-dd HH:mm:ss" as ConvertTgr builds it, so the end day itself still counts.
		case DATE:
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				endDate = sf.parse(endOn);
			} catch (ParseException e) {
				throw new RuntimeException("创建月触发器失败：无法格式化结束时间!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 触发器最核心的方法，根据触发器的类型不同，调用不用的方法进行处理
	 */
	@Override
	public Date next() {
		Date nextTriggerDate = null;

		// Holiday-only, workday-only, week and day-interval modes are served from the precomputed
		// list.
		if(Boolean.valueOf(this.monthPojo.getIsHoliDayOnly()) || Boolean.valueOf(this.monthPojo.getIsWorkDayOnly()) || this.isTriggedByWeek || this.isTriggedByDayInterval) {
			// An exhausted list is refilled from the date one year after now.
			if(this.allToBeTriggedDates.isEmpty()) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.YEAR, 1);
				this.initOneYearAllToBeTriggedDates(cal.getTime());
			}

			// Still empty after refilling means no selected month produced a date, so there is no
			// next run.
			if(this.allToBeTriggedDates.isEmpty()) {
				return null;
			}else {
				Iterator<Date> it = allToBeTriggedDates.iterator();
				while(it.hasNext()) {
					nextTriggerDate = it.next();
					// Past entries and entries before the start time are discarded for good.
					if(new Date().after(nextTriggerDate) || nextTriggerDate.before(this.triggerDesc.getStartOn())) {
						it.remove();
						continue;
					}

					// The list is sorted, so the first entry past the end date ends the schedule.
					if(endDate != null && nextTriggerDate.after(endDate)) {
						it.remove();
						return null;
					}

					// dynamicFlag stays false in week and day-interval modes; those entries pass
					// through the flags in the next test.
					boolean dynamicFlag = false;
					if(Boolean.valueOf(this.monthPojo.getIsHoliDayOnly())) {
						dynamicFlag = this.isSpecDateHoliday(nextTriggerDate, this.getHoliday());
					}else if(Boolean.valueOf(this.monthPojo.getIsWorkDayOnly())) {
						dynamicFlag = !this.isSpecDateHoliday(nextTriggerDate, this.getHoliday());
					}

					if(dynamicFlag || this.isTriggedByWeek || this.isTriggedByDayInterval) {
						it.remove();
						// The limit is checked before incrementing: with endCount 3, three dates
						// are returned and the fourth call gives null.
						if(this.triggerDesc.getEndType() == EndType.COUNT) {
							if(count == endCount) {
								return null;
							}
							count++;
						}
						return nextTriggerDate;
					}
					// A date rejected by the holiday or workday filter is dropped and the scan
					// goes on.
					it.remove();
				}
			}

			// Without a holiday list no date passes the holiday-only filter, so returning here
			// keeps the recursion below from refilling endlessly.
			if(Boolean.valueOf(this.monthPojo.getIsHoliDayOnly()) && (this.getHoliday() == null || this.getHoliday().isEmpty())) {
				return null;
			}
			//当前序列中已无可触发的时间，生成下一年的序列后继续查找
			if(nextTriggerDate != null && (endDate == null || !nextTriggerDate.after(endDate))) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(nextTriggerDate);
				cal.add(Calendar.YEAR, 1);

				this.initOneYearAllToBeTriggedDates(cal.getTime());
			}
			return this.next();
		}else {
			// monthlTrigger sets type to 2, so this selects getNextByType2.
			switch (type) {
			case 0:
				nextTriggerDate = getNextByType0();
				break;
			case 1:
				nextTriggerDate = this.getNextByType1();
				break;
			case 2:
				nextTriggerDate = this.getNextByType2();
				break;
			default:
				break;
			}
		}
		return nextTriggerDate;
	}

	/**
	 * 初始化一个参照时间对应的一年时间内的时间序列。
	 * 服务于最核心方法，从这个序列中获取下次触发的时间
	 * @param refereDate 参照时间
	 */
	private void initOneYearAllToBeTriggedDates(Date refereDate) {
		// A comma-separated list of month numbers 1 to 12; a non-numeric entry makes parseInt
		// throw.
		String[] trigMonthArr = this.monthPojo.getSelectedMonth().split(",");
		// curMonth is taken from the trigger's own calendar, not from refereDate.
		int curMonth = this.calendar.get(Calendar.MONTH) + 1;		//注意：月份这里加1了, 与数据库及开发者头脑中的概念一致!!!

		Calendar tempCal = Calendar.getInstance();
		tempCal.setTime(refereDate);
		for(String mon : trigMonthArr) {
			int m = Integer.parseInt(mon);
			// A selected month earlier than curMonth falls one year after refereDate, any other month
			// in the year of refereDate.
			if(curMonth > m) {
				// E.g. curMonth 10 with selection 3,11: March lands in the year after refereDate,
				// November in its year.
				tempCal.setTime(refereDate);
				tempCal.add(Calendar.YEAR, 1);
			}else {
				tempCal.setTime(refereDate);
			}

			tempCal.set(Calendar.HOUR_OF_DAY, this.hour);
			tempCal.set(Calendar.MINUTE, this.minute);
			tempCal.set(Calendar.SECOND, this.second);
			// Day 1 is set so that a refereDate on, say, the 31st cannot roll into the next month
			// when the target month is shorter.
			tempCal.set(Calendar.DATE, 1);
			tempCal.set(Calendar.MONTH, (m - 1));

			//按星期
			if(this.isTriggedByWeek) {
				String dayOfWeek = monthPojo.getDayOfWeek();			//星期
				String weekIdx = monthPojo.getExcuteWeekIndex();		//第几周
				int maxWeekOfMonth = tempCal.getActualMaximum(Calendar.WEEK_OF_MONTH);
				int actualWeekOfMonth = Integer.parseInt(weekIdx);
				//注意：Calendar中的星期是从 1 到 7 , 而其中，星期从 1(Calendar.SUNDAY) 开始到 7(Calendar.SATURDAY) 结束,  
				int actualDayOfWeek = Integer.parseInt(dayOfWeek);		//配置中的星期从周一(1)到周日(7)
				// E.g. config 3 (Wednesday) becomes 4, Calendar.WEDNESDAY.
				if(actualDayOfWeek == 7) {
					actualDayOfWeek = 1;	//周日
				}else {
					actualDayOfWeek += 1;
				}
				
				//判断当前的配置是否合法: 所设的周数不能超过该月的最大周数
				if(maxWeekOfMonth < actualWeekOfMonth) {
					continue;
				}
				
				//只保留落在本月内的日期, 避免月末与下个月月初的时间段重复执行
				int lastDayOfMonth = tempCal.getActualMaximum(Calendar.DATE);		//每月日期最大值, 如 30,31,2月份(28、29)
				int firstDayOfMonth = tempCal.getActualMinimum(Calendar.DATE);		//每月日期最小值, 即1号
				Calendar tmpCalObj = Calendar.getInstance();
				tmpCalObj.setTime(tempCal.getTime());
				tmpCalObj.set(Calendar.DATE, lastDayOfMonth);
				Date lastDateOfMonth = tmpCalObj.getTime();
				tmpCalObj.set(Calendar.DATE, firstDayOfMonth);
				Date firstDateOfMonth = tmpCalObj.getTime(); 
				
				//Calendar中的修改值会自动影响其他相关值, 因此这里将first也获取出来, 防止被修改
				tempCal.set(Calendar.WEEK_OF_MONTH, Integer.parseInt(weekIdx));
				tempCal.set(Calendar.DAY_OF_WEEK, actualDayOfWeek);
				Date date = tempCal.getTime();
				// Both bounds carry the configured time of day, as does date, so the check
				// includes the first and last day.
				if(!lastDateOfMonth.before(date) && !firstDateOfMonth.after(date)) {
					allToBeTriggedDates.add(date);
				}
			}else if(!this.isTriggedByDayInterval) {
				//按日
				int maxDayOfMon = tempCal.getActualMaximum(Calendar.DATE);
				int minDayOfMon = tempCal.getActualMinimum(Calendar.DATE);
				// Every day is a candidate; holiday-only and workday-only filtering happens later
				// in next().
				for(int i = minDayOfMon; i <= maxDayOfMon; i++) {
					tempCal.set(Calendar.DATE, i);
					allToBeTriggedDates.add(tempCal.getTime());
				}
			}else {
				//按天隔天
				List<Date> trgList = this.getOneMonthTriggerDate(tempCal, this.repeatEvery);
				allToBeTriggedDates.addAll(trgList);
			}
		}
		// Months may be appended out of order (March next year before November this year), and
		// next() relies on ascending order to stop at the end date.
		Collections.sort(allToBeTriggedDates);
	}

	/**
	 * 获取某个月中，隔多少天，执行的日期
	 * @param specCal 指定的月
	 * @param interval 间隔
	 * @return 执行日期列表
	 */
	private List<Date> getOneMonthTriggerDate(Calendar specCal, int interval) {
		// Starts on the 1st and steps by interval days, keeping dates not past the month's last
		// day; e.g. interval 10 in a 30-day month gives the 1st, 11th and 21st, all at specCal's
		// time of day.
		boolean isFirst = true;
		List<Date> trigDateList = new ArrayList<Date>();
		
		Date firstDate = this.getFirstDateOfSpecMonth(specCal);
		Date lastDate = this.getLastDateOfSpecMonth(specCal);
		specCal.setTime(firstDate);
		while(specCal.getTime().before(lastDate)) {
			if(isFirst) {
				isFirst = false;
			}else {
				specCal.add(Calendar.DATE, interval);
			}
			if (!specCal.getTime().after(lastDate))
				trigDateList.add(specCal.getTime());
		}
		return trigDateList;
	}

	/**
	 * 获取指定月份的第一天（1号）
	 * @param specCal 指定的月
	 * @return 该月第一天
	 */
	private Date getFirstDateOfSpecMonth(Calendar specCal) {
		// Works on a new Calendar, so specCal is not moved.
		Calendar c = Calendar.getInstance();
		Date specDate = specCal.getTime();
		c.setTime(specDate);
		int firstDay = c.getActualMinimum(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, firstDay);
		return c.getTime();
	}
	
	/**
	 * 获取指定月份的最后一天
	 * @param specCal 指定的月
	 * @return 该月最后一天
	 */
	private Date getLastDateOfSpecMonth(Calendar specCal) {
		Calendar c = Calendar.getInstance();
		Date specDate = specCal.getTime();
		c.setTime(specDate);
		int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, lastDay);
		return c.getTime();
	}

	@Override
	public Date next(Date refDate) {
		// Only when the desc follows the business end time is the calendar moved to refDate;
		// otherwise refDate is ignored.
		if (this.triggerDesc.isTriggerNextRefBizEnd()) {
			Calendar refCalendar = Calendar.getInstance();
			refCalendar.setTime(refDate);
			this.calendar.setTime(refCalendar.getTime());
		}
		return this.next();
	}

	private Date getNextByType1() {
		Date d = null;
		// Refills with repeatOn values minus 100, so 115 becomes day 15.
		if (this.linkedList.isEmpty()) {
			for (int i = 0; i < this.repeatOn.length; i++) {
				this.linkedList.addFirst(Integer.valueOf(repeatOn[i]).intValue() - 100);
			}
		}
		Calendar temp = Calendar.getInstance();
		temp.setTime(this.calendar.getTime());
		int t = temp.get(Calendar.DAY_OF_MONTH);
		Integer i = null;
		// Drops queued days earlier than the calendar's day of month; if all are earlier, the last
		// one is still taken.
		while (true) {
			i = this.linkedList.removeLast();
			if ((i.intValue() >= t) || (this.linkedList.isEmpty())) {
				break;
			}
		}
		// Last day of the month: the 1st of the next month minus one day, e.g. 29 for February of
		// a leap year.
		temp = Calendar.getInstance();
		temp.setTime(this.calendar.getTime());
		temp.add(Calendar.MONTH, 1);
		temp.set(Calendar.DAY_OF_MONTH, 1);
		temp.add(Calendar.DAY_OF_MONTH, -1);
		int last = temp.get(Calendar.DAY_OF_MONTH);
		// A day beyond the month's length yields no date here.
		if (i.intValue() <= last) {
			this.calendar.set(Calendar.DAY_OF_MONTH, i.intValue());
			d = this.calendar.getTime();
		}
		// When the day was invalid or the queue is used up, the calendar moves repeatEvery months
		// ahead to the 1st, and an invalid day retries there.
		if ((d == null) || (this.linkedList.isEmpty())) {
			if (repeatEvery != 1) {
				this.calendar.add(Calendar.MONTH, repeatEvery);
				this.calendar.set(Calendar.DAY_OF_MONTH, 1);
			} else {
				this.calendar.add(Calendar.MONTH, 1);
				this.calendar.set(Calendar.DAY_OF_MONTH, 1);
			}
			if (d == null) {
				d = getNextByType1();
			}
		}
		switch (triggerDesc.getEndType()) {
		case COUNT:
			if (count > endCount)
				return null;
			count++;
			break;
		case DATE:
			if (d.after(this.endDate)) {
				return null;
			}
			break;
		}

		return d;
	}

	private Date getNextByType0() {
		Date d = null;
		// Both branches move the calendar repeatEvery months ahead to the 1st, so each call yields
		// one date per period.
		if (repeatEvery != 1) {
			this.calendar.add(Calendar.MONTH, repeatEvery);
			this.calendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			this.calendar.add(Calendar.MONTH, 1);
			this.calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		// repeatOn[0] picks the day: -101 the 1st, -102 the last day, -103 the first
		// Monday-to-Friday day, -104 the last one; any other value leaves d null.
		if (repeatOn[0] == -101) {
			d = this.calendar.getTime();
		} else if (repeatOn[0] == -102) {
			this.calendar.add(Calendar.MONTH, 1);
			this.calendar.set(Calendar.DAY_OF_MONTH, 1);
			this.calendar.add(Calendar.DAY_OF_MONTH, -1);
			d = this.calendar.getTime();
		} else if (repeatOn[0] == -103) {
			// Walks forward past Saturday and Sunday, e.g. a month starting on a Saturday yields
			// the 3rd.
			while ((this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || (this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
				this.calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			d = this.calendar.getTime();
		} else if (repeatOn[0] == -104) {
			this.calendar.add(Calendar.MONTH, 1);
			this.calendar.set(Calendar.DAY_OF_MONTH, 1);
			this.calendar.add(Calendar.DAY_OF_MONTH, -1);
			while ((this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || (this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
				this.calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
			d = this.calendar.getTime();
		}

		switch (triggerDesc.getEndType()) {
		case COUNT:
			if (count == endCount)
				return null;
			count++;
			break;
		case DATE:
			// d is null here for a repeatOn code none of the branches above handles.
			if(d != null){
				if (d.after(this.endDate)) {
					return null;
				}
			}
			break;
		}

		return d;
	}

	private Date getNextByType2() {
		Date d = null;
		while (d == null) {
			// No month left in the queue ends the schedule.
			if (this.linkedList.isEmpty()) {
				return null;
			}
			// Months come in repeatOn order; months earlier than the calendar's month are skipped,
			// and the calendar's day of month is kept.
			int td = this.linkedList.removeLast().intValue();
			int cd = this.calendar.get(Calendar.MONTH) + 1;
			if (td < cd) {
				continue;
			}
			this.calendar.set(Calendar.MONTH, td - 1);
			this.calendar.set(Calendar.HOUR_OF_DAY, this.hour);
			this.calendar.set(Calendar.MINUTE, this.minute);
			this.calendar.set(Calendar.SECOND, this.second);
			d = this.calendar.getTime();
			break;
		}
		switch (this.triggerDesc.getEndType()) {
		case COUNT:
			if (count == endCount)
				return null;
			count++;
			break;
		case DATE:
			if (d.after(this.endDate)) {
				return null;
			}
			break;
		}
		return d;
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
	 * 判断指定日期是否为节假日
	 * @param specDate - 指定的日期
	 * @param holidays - 机构所在的节假日组
	 * @return 是否为节假日
	 */
	private boolean isSpecDateHoliday(Date specDate, List<Date> holidays) {
		boolean isHoliday = false;
		if(holidays != null && !holidays.isEmpty()) {
			Calendar specCal = Calendar.getInstance();
			specCal.setTime(specDate);
			Calendar holiCal = Calendar.getInstance();
			for(Date holiday : holidays) {
				holiCal.setTime(holiday);
				// Dates match by calendar day; the time of day is ignored.
				if(specCal.get(Calendar.YEAR) == holiCal.get(Calendar.YEAR) && specCal.get(Calendar.MONTH) == holiCal.get(Calendar.MONTH)) {
					if(specCal.get(Calendar.DAY_OF_YEAR) == holiCal.get(Calendar.DAY_OF_YEAR)) {
						isHoliday = true;
						break;
					}
				}
			}
		}else {
			// With no holiday list every date counts as a working day.
			logger.log("current dispatch has not set holidayGroup, deafult deal with natural day");
		}

		return isHoliday;
	}
	
	static class DateWrapper {
		private Date monthStartDate;
		private Date monthEndDate;
		
		public Date getMonthStartDate() {
			return monthStartDate;
		}
		
		public void setMonthStartDate(Date monthStartDate) {
			this.monthStartDate = monthStartDate;
		}
		
		public Date getMonthEndDate() {
			return monthEndDate;
		}
		
		public void setMonthEndDate(Date monthEndDate) {
			this.monthEndDate = monthEndDate;
		}
	}
}
