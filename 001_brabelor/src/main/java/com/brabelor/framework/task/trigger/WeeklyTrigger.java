/*
 * Computes the run times of a weekly scheduled task on chosen days of the week, at the start
 * time's time of day. weeklyTrigger fixes the first reference day and fills linkedList with day
 * numbers. nextExecuteDate takes days from that queue for the current week; once the queue empties
 * it refills it and moves the calendar to a later week. next() adds the count or end-date limit.
 * The calendar, queue and count carry over between calls, so createTrigger must run first.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.pojo.trigger.TriggerType;
import com.brabelor.framework.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 周触发器
 */
public class WeeklyTrigger implements Trigger {
	private TriggerDesc triggerDesc = null;
	private final Calendar calendar = Calendar.getInstance();
	private String endOn = null;
	private int repeatEvery = 1;
	private List<Date> holiday = new ArrayList<Date>();
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private int count = 0;
	private int endCount = 0;
	private Date endDate = null;
	/**
	 * Day numbers 1 (Monday) to 7 (Sunday), read with removeLast in the order they were given.
	 */
	private LinkedList<Integer> linkedList = new LinkedList<Integer>();

	@Override
	public Trigger createTrigger(TriggerDesc desc, Date sysDate) {
		this.triggerDesc = desc;
		this.repeatEvery = desc.getRepeatEvery();
		this.endOn = desc.getEndOn();
		this.weeklyTrigger(triggerDesc.getStartOn(), sysDate);
		return this;
	}

	private void weeklyTrigger(Date date, Date current) {
		this.calendar.setTime(date);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
		this.second = calendar.get(Calendar.SECOND);

		if (calendar.getTime().compareTo(current) < 0) {
			calendar.setTime(current);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, second);
		}
		// E.g. configured 09:00 and current time 15:00: the first test moves to today at 09:00,
		// which is still past, so a day is added.
		if (calendar.getTime().compareTo(current) < 0) {
			calendar.add(Calendar.DATE, 1);
		}
		if (this.triggerDesc.getType() != TriggerType.WEEKDAY) {
			int[] days = triggerDesc.getRepeatOn();
			for (int i = 0; i < days.length; i++) {
				this.linkedList.addFirst(days[i]);
			}
		} else {
			// WEEKDAY type uses Monday to Friday.
			this.linkedList.addFirst(Integer.valueOf(1));
			this.linkedList.addFirst(Integer.valueOf(2));
			this.linkedList.addFirst(Integer.valueOf(3));
			this.linkedList.addFirst(Integer.valueOf(4));
			this.linkedList.addFirst(Integer.valueOf(5));
		}
		EndType type = this.triggerDesc.getEndType();
		switch (type) {
		case COUNT:
			try {
				endCount = Integer.parseInt(endOn);
			} catch (NumberFormatException ex) {
				throw new RuntimeException("创建周触发器失败：无法格式化结束次数!");
			}
			break;
		case DATE:
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				endDate = sf.parse(endOn);
			} catch (ParseException e) {
				throw new RuntimeException("创建周触发器失败：无法格式化结束时间!");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Date next() {
		Date d = this.nextExecuteDate();
		// With COUNT, endCount dates are returned and later calls give null.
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
	public Date next(Date refDate) {
		if (this.triggerDesc.isTriggerNextRefBizEnd()) {
			Calendar refCalendar = Calendar.getInstance();
			refCalendar.setTime(refDate);
			this.calendar.setTime(refCalendar.getTime());
		}
		return this.next();
	}

	public Date nextExecuteDate() {
		Date d = null;
		if (this.linkedList.isEmpty()) {
			if (this.triggerDesc.getType() != TriggerType.WEEKDAY) {
				int[] days = triggerDesc.getRepeatOn();
				for (int i = 0; i < days.length; i++) {
					this.linkedList.addFirst(days[i]);
				}
			} else {
				this.linkedList.addFirst(Integer.valueOf(1));
				this.linkedList.addFirst(Integer.valueOf(2));
				this.linkedList.addFirst(Integer.valueOf(3));
				this.linkedList.addFirst(Integer.valueOf(4));
				this.linkedList.addFirst(Integer.valueOf(5));
			}

			// repeatEvery 1 jumps to the start of the following week; otherwise the calendar moves
			// repeatEvery weeks ahead, then back to the start of that week.
			if (this.repeatEvery == 1) {
				Date sd = getNextMonday();
				calendar.setTime(sd);
				calendar.set(Calendar.HOUR_OF_DAY, this.hour);
				calendar.set(Calendar.MINUTE, this.minute);
				calendar.set(Calendar.SECOND, this.second);
			} else {
				calendar.add(Calendar.WEEK_OF_YEAR, repeatEvery);
				Date sd = getMondayOFWeek();
				calendar.setTime(sd);
				calendar.set(Calendar.HOUR_OF_DAY, this.hour);
				calendar.set(Calendar.MINUTE, this.minute);
				calendar.set(Calendar.SECOND, this.second);
			}
		}
		while (d == null) {
			if (this.linkedList.isEmpty()) {
				d = nextExecuteDate();
			} else {
				int iFirst = linkedList.getFirst().intValue();
				// Sunday maps to Calendar.SUNDAY (1), the lowest DAY_OF_WEEK, so a 7 at the head
				// moves to the tail to be taken first; e.g. repeatOn {1,3,7} is stored as [7,3,1]
				// and becomes [3,1,7].
				if (iFirst == 7) {
					linkedList.removeFirst();
					linkedList.addLast(iFirst);
				}
				// Converts to Calendar numbering: 1 (Monday) becomes 2, and 7 becomes 8, which
				// wraps to 1.
				int td = this.linkedList.removeLast().intValue() + 1;
				td = td > 7 ? td - 7 : td;
				int cd = this.calendar.get(Calendar.DAY_OF_WEEK);
				Date ref = this.calendar.getTime();
				// Days already behind the calendar in this week are dropped; once the queue
				// empties, the recursive call moves on to a later week.
				if (td < cd) {
					continue;
				}
				this.calendar.set(Calendar.DAY_OF_WEEK, td);
				this.calendar.set(Calendar.HOUR_OF_DAY, this.hour);
				this.calendar.set(Calendar.MINUTE, this.minute);
				this.calendar.set(Calendar.SECOND, this.second);
				d = this.calendar.getTime();
				// A same-day time earlier than the calendar's time is dropped as well.
				if (d.before(ref)) {
					d = null;
				}
			}
		}
		return d;
	}

	private int getMondayPlus() {
		int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
		// Offset to the Sunday on or before the calendar's date: 0 on Sunday, otherwise 1 minus
		// DAY_OF_WEEK, e.g. -3 from Wednesday (4).
		if (dayOfWeek == Calendar.SUNDAY) {
			return 0;
		}
		return 1 - dayOfWeek;
	}

	public Date getMondayOFWeek() {
		int mondayPlus = this.getMondayPlus();

		// Moves the shared calendar itself, not a copy.
		this.calendar.add(Calendar.DATE, mondayPlus);
		return this.calendar.getTime();
	}

	public Date getNextMonday() {
		int mondayPlus = this.getMondayPlus();
		// The offset plus seven days lands on the Sunday of the following week.
		this.calendar.add(Calendar.DATE, mondayPlus + 7);
		return this.calendar.getTime();
	}

	public static void main(String[] args) {
		// Builds a WEEKDAY trigger limited to 20 runs from a fixed start time.
		TriggerDesc desc = new TriggerDesc();
		desc.setType(TriggerType.WEEKDAY);
		desc.setEndType(EndType.COUNT);
		desc.setEndOn("20");
		desc.setId("abc");
		desc.setRepeatEvery(1);
		Date dd = DateUtil.stringtoDate("2012-06-04 16:02:30", "yyyy-MM-dd HH:mm:ss");
		desc.setStartOn(dd);
		WeeklyTrigger wt = (WeeklyTrigger) new WeeklyTrigger().createTrigger(desc, new Date());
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
	
}
