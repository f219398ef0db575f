/*
 * Checks the firing sequences of the framework's triggers, built from TriggerDesc values, by
 * calling next() until it returns null. Setup fixes the default locale and zone so that week
 * boundaries and clock hours do not depend on the machine running the test. Daily, weekly,
 * weekday, hourly and minute triggers use future start dates, so expected times are fixed strings.
 * Monthly triggers count from the current time, so upcoming computes their expected dates at run
 * time from candidate days.
 */
package com.brabelor.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.auto.TaskDayHourPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskDayPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskMinutePojo;
import com.brabelor.framework.api.task.pojo.auto.TaskMonthPojo;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.RepeatOn;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.pojo.trigger.TriggerType;
import com.brabelor.framework.task.trigger.DayHourTrigger;
import com.brabelor.framework.task.trigger.TriggerBuilder;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 各类触发器按选定日期给出的下一次触发时间（日、周、工作日、日内间隔小时、分钟、月，次数/日期终止）。
 * 日、周、小时、分钟触发器用将来的开始日期；月触发器按代码从当前时间起算。
 */
public class TriggerTest {

	private static final String FMT = "yyyy-MM-dd HH:mm:ss";

	@BeforeClass
	public static void fixCalendar() {
		// 周从星期日开始（Calendar 的 US 规则），无夏令时
		Locale.setDefault(Locale.US);
		// Shanghai has no daylight saving, so adding hours or days never shifts the wall-clock
		// time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	private static Date d(String s) throws Exception {
		return new SimpleDateFormat(FMT).parse(s);
	}

	private static String s(Date d) {
		return d == null ? null : new SimpleDateFormat(FMT).format(d);
	}

	/**
	 * endOn is read according to endType: a date string for DATE, a count for COUNT, and null for
	 * NEVER.
	 */
	private static TriggerDesc desc(TriggerType type, String startOn, int repeatEvery, EndType endType, String endOn,
			BaseBean pojo) throws Exception {
		TriggerDesc desc = new TriggerDesc();
		desc.setType(type);
		desc.setStartOn(d(startOn));
		desc.setRepeatEvery(repeatEvery);
		desc.setEndType(endType);
		desc.setEndOn(endOn);
		desc.setTriggerPojo(pojo);
		return desc;
	}

	/**
	 * After the expected times, a null from next() shows that the trigger has ended rather than
	 * only being cut off by the test.
	 */
	private static void assertFires(Trigger trigger, String... expected) {
		for (String e : expected) {
			assertEquals(e, s(trigger.next()));
		}
		assertNull(trigger.next());
	}

	@Test
	public void dailyEveryThreeDaysUntilDate() throws Exception {
		Trigger t = TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DAILY, "2030-03-01 09:30:00", 3, EndType.DATE, "2030-03-10 23:59:59", new TaskDayPojo()));
		// The first fire falls on start + (repeatEvery − 1) days: 03-01 + 2 = 03-03, then every 3
		// days; 03-12 is past the 03-10 end.
		assertFires(t, "2030-03-03 09:30:00", "2030-03-06 09:30:00", "2030-03-09 09:30:00");
	}

	@Test
	public void dailyOnceByCount() throws Exception {
		Trigger t = TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DAILY, "2030-03-01 09:30:00", 1, EndType.COUNT, "1", new TaskDayPojo()));
		// Same rule with every day: 03-01 + 0 = 03-01, and a count of 1 ends after it.
		assertFires(t, "2030-03-01 09:30:00");
	}

	@Test
	public void dailyEveryTwoDaysByCount() throws Exception {
		Trigger t = TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DAILY, "2030-03-01 09:30:00", 2, EndType.COUNT, "3", new TaskDayPojo()));
		// Every 2 days: 03-01 + 1 = 03-02, then 03-04 and 03-06, and the count of 3 ends it.
		assertFires(t, "2030-03-02 09:30:00", "2030-03-04 09:30:00", "2030-03-06 09:30:00");
	}

	@Test
	public void holidayOnlyWithNoHolidayListedEnds() throws Exception {
		// With holiday-only set and no holiday listed, the daily, day-hour and monthly triggers
		// have nothing to fire on, so their first next() is null.
		TaskDayPojo day = new TaskDayPojo();
		day.setIsHoliDayOnly("true");
		assertNull(TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DAILY, "2030-03-01 09:30:00", 1, EndType.NEVER, null, day)).next());
		TaskDayHourPojo hour = new TaskDayHourPojo();
		hour.setIsHoliDayOnly("true");
		assertNull(TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DayHour, "2030-03-01 08:00:00", 1, EndType.NEVER, null, hour)).next());
		TaskMonthPojo month = monthPojo("1,2,3,4,5,6,7,8,9,10,11,12");
		month.setIsHoliDayOnly("true");
		TriggerDesc monthly = desc(TriggerType.MONTHLY, "2030-03-01 09:00:00", 1, EndType.NEVER, null, month);
		monthly.setRepeatOn(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		assertNull(TriggerBuilder.createPrimitiveTrigger(monthly).next());
	}

	@Test
	public void weeklyMondayFridayByCount() throws Exception {
		// 2030-03-06 是星期三；配置的星期 1=周一 … 7=周日
		TriggerDesc desc = desc(TriggerType.WEEKLY, "2030-03-06 08:00:00", 1, EndType.COUNT, "4", null);
		desc.setRepeatOn(new int[] { 1, 5 });
		// From Wednesday 03-06 the next Friday is 03-08, then Monday 03-11, Friday 03-15, Monday
		// 03-18; the count of 4 stops it.
		assertFires(TriggerBuilder.createPrimitiveTrigger(desc),
				"2030-03-08 08:00:00", "2030-03-11 08:00:00", "2030-03-15 08:00:00", "2030-03-18 08:00:00");
		// RepeatOn 的星期代码：SUN=0（与 7 同为周日），SAT=6；2030-03-09 是星期六
		desc.setRepeatOn(new int[] { RepeatOn.SUN, RepeatOn.SAT });
		assertFires(TriggerBuilder.createPrimitiveTrigger(desc),
				"2030-03-09 08:00:00", "2030-03-10 08:00:00", "2030-03-16 08:00:00", "2030-03-17 08:00:00");
	}

	@Test
	public void weeklyNextAfterBizEndSkipsEarlierTimeOfTheSameDay() throws Exception {
		// 2030-03-04 是星期一；业务在周三 15:00 才结束，周三 08:00 已过
		TriggerDesc desc = desc(TriggerType.WEEKLY, "2030-03-04 08:00:00", 1, EndType.NEVER, null, null);
		desc.setRepeatOn(new int[] { 1, 3 });
		// With isRefBizEnd, next(date) counts from the business end: Wednesday 08:00 is before
		// 15:00, so the next match is Monday 03-11.
		desc.setIsRefBizEnd("Y");
		Trigger t = TriggerBuilder.createPrimitiveTrigger(desc);
		assertEquals("2030-03-04 08:00:00", s(t.next()));
		assertEquals("2030-03-11 08:00:00", s(t.next(d("2030-03-06 15:00:00"))));
	}

	@Test
	public void weeklyEveryTwoWeeksWithSundayUntilDate() throws Exception {
		// Weeks start on Sunday. The active week 03-03 to 03-09 gives Wednesday 03-06; two weeks
		// on, 03-17 to 03-23 gives Sunday 03-17 and Wednesday 03-20; Sunday 03-24 falls in an
		// inactive week.
		TriggerDesc desc = desc(TriggerType.WEEKLY, "2030-03-06 08:00:00", 2, EndType.DATE, "2030-03-24 23:59:59", null);
		desc.setRepeatOn(new int[] { 3, 7 });
		assertFires(TriggerBuilder.createPrimitiveTrigger(desc), "2030-03-06 08:00:00", "2030-03-17 08:00:00",
				"2030-03-20 08:00:00");
	}

	@Test
	public void weekdayMondayToFriday() throws Exception {
		Trigger t = TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.WEEKDAY, "2030-03-06 08:00:00", 1, EndType.DATE, "2030-03-12 23:59:59", null));
		assertFires(t, "2030-03-06 08:00:00", "2030-03-07 08:00:00", "2030-03-08 08:00:00", "2030-03-11 08:00:00",
				"2030-03-12 08:00:00");
	}

	@Test
	public void dayHourEveryFiveHoursUntilEndOfDay() throws Exception {
		Trigger t = TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DayHour, "2030-03-01 08:00:00", 5, EndType.DATE, "2030-03-01 23:59:59", new TaskDayHourPojo()));
		// Five-hour steps from 08:00 give 8, 13, 18 and 23 o'clock; 04:00 the next day is past the
		// end. With a count of 2, only the first two remain.
		assertFires(t, "2030-03-01 08:00:00", "2030-03-01 13:00:00", "2030-03-01 18:00:00", "2030-03-01 23:00:00");
		t = TriggerBuilder.createPrimitiveTrigger(
				desc(TriggerType.DayHour, "2030-03-01 08:00:00", 5, EndType.COUNT, "2", new TaskDayHourPojo()));
		assertFires(t, "2030-03-01 08:00:00", "2030-03-01 13:00:00");
	}

	@Test
	public void dayHourFromReferenceTime() throws Exception {
		TriggerDesc desc = desc(TriggerType.DayHour, "2030-03-01 08:00:00", 2, EndType.DATE, "2030-03-01 15:00:00",
				new TaskDayHourPojo());
		// From the reference time 11:30 the next point on the two-hour grid from 08:00 is 12:00,
		// then 14:00; 16:00 is past the 15:00 end.
		assertFires(new DayHourTrigger().createTrigger(desc, d("2030-03-01 11:30:00")), "2030-03-01 12:00:00",
				"2030-03-01 14:00:00");
	}

	@Test
	public void minuteWithinDailyWindow() throws Exception {
		TriggerDesc desc = desc(TriggerType.Minute, "2030-03-01 00:00:00", 15, EndType.DATE, "2030-03-02 23:59:59",
				new TaskMinutePojo());
		SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
		// Only the time of day of these values matters: 15-minute steps within 09:00–09:40 give
		// 09:00, 09:15 and 09:30 each day, since 09:45 is outside the window.
		desc.setBeginTime(hms.parse("09:00:00"));
		desc.setEndTime(hms.parse("09:40:00"));
		assertFires(TriggerBuilder.createPrimitiveTrigger(desc), "2030-03-01 09:00:00", "2030-03-01 09:15:00",
				"2030-03-01 09:30:00", "2030-03-02 09:00:00", "2030-03-02 09:15:00", "2030-03-02 09:30:00");
		// 不按日期终止：没有结束时间
		desc.setEndType(EndType.NEVER);
		// Without an end date the first fire is unchanged.
		assertEquals("2030-03-01 09:00:00", s(TriggerBuilder.createPrimitiveTrigger(desc).next()));
	}

	/**
	 * 月触发器按当前时间起算：候选日期取所选月份在今年至后两年内的日期，取晚于当前时间的前几个
	 */
	private static List<String> upcoming(List<LocalDate> days, int n) {
		// Each candidate becomes 09:00 local time; those not after now are dropped, and the first
		// n are taken after sorting. Fewer than n left throws IndexOutOfBoundsException.
		List<Date> dates = new ArrayList<Date>();
		Date now = new Date();
		for (LocalDate day : days) {
			Date date = Date.from(LocalDateTime.of(day, java.time.LocalTime.of(9, 0)).atZone(ZoneId.systemDefault()).toInstant());
			if (date.after(now))
				dates.add(date);
		}
		Collections.sort(dates);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < n; i++)
			result.add(s(dates.get(i)));
		return result;
	}

	private static TaskMonthPojo monthPojo(String months) {
		TaskMonthPojo pojo = new TaskMonthPojo();
		pojo.setSelectedMonth(months);
		return pojo;
	}

	/**
	 * A null from next() is kept as null, so an early end shows up as a mismatch with the expected
	 * list.
	 */
	private static List<String> fires(Trigger trigger, int n) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			Date next = trigger.next();
			// 整秒比较（月触发器的日期带当前时间的毫秒）
			result.add(next == null ? null : s(next));
		}
		return result;
	}

	@Test
	public void monthlyEveryTenDaysInGivenMonths() throws Exception {
		TaskMonthPojo pojo = monthPojo("4,6");
		pojo.setExcuteByDay("true");
		pojo.setExcuteDay("10");
		// The 2020 start lies in the past, so firing begins from now. Expected days are the 1st,
		// 11th and 21st of April and June, steps of 10 from the 1st inside each 30-day month.
		TriggerDesc desc = desc(TriggerType.MONTHLY, "2020-01-01 09:00:00", 10, EndType.NEVER, null, pojo);
		desc.setRepeatOn(new int[] { 4, 6 });
		List<LocalDate> days = new ArrayList<LocalDate>();
		int year = LocalDate.now().getYear();
		for (int y = year; y <= year + 2; y++)
			for (int m : new int[] { 4, 6 })
				for (int day : new int[] { 1, 11, 21 })
					days.add(LocalDate.of(y, m, day));
		assertEquals(upcoming(days, 6), fires(TriggerBuilder.createTrigger(desc), 6));
	}

	@Test
	public void monthlyFromALaterStartEndsByCount() throws Exception {
		TaskMonthPojo pojo = monthPojo("3");
		pojo.setExcuteByDay("true");
		pojo.setExcuteDay("10");
		// A start two years ahead keeps the current time out of the result: 03-01, then 10 days
		// later 03-11, and the count of 2 ends it.
		int year = LocalDate.now().getYear() + 2;
		TriggerDesc desc = desc(TriggerType.MONTHLY, year + "-03-01 09:00:00", 10, EndType.COUNT, "2", pojo);
		desc.setRepeatOn(new int[] { 3 });
		assertFires(TriggerBuilder.createPrimitiveTrigger(desc), year + "-03-01 09:00:00", year + "-03-11 09:00:00");
	}

	@Test
	public void monthlySecondWednesdayUntilDate() throws Exception {
		TaskMonthPojo pojo = monthPojo("2,4,6");
		pojo.setExcuteWeekIndex("2");
		pojo.setDayOfWeek("3");
		List<LocalDate> days = new ArrayList<LocalDate>();
		int year = LocalDate.now().getYear();
		for (int y = year; y <= year + 2; y++)
			for (int m : new int[] { 2, 4, 6 }) {
				LocalDate first = LocalDate.of(y, m, 1);
				// 第2个日历周（周日开始，第1周含1号）的星期三
				days.add(first.minusDays(first.getDayOfWeek().getValue() % 7).plusDays(7 + 3));
			}
		List<String> expected = upcoming(days, 3);
		TriggerDesc desc = desc(TriggerType.MONTHLY, "2020-01-01 09:00:00", 1, EndType.DATE,
				expected.get(2).substring(0, 10) + " 23:59:59", pojo);
		desc.setRepeatOn(new int[] { 2, 4, 6 });
		Trigger t = TriggerBuilder.createTrigger(desc);
		assertEquals(expected, fires(t, 3));
		assertNull(t.next());
	}
}
