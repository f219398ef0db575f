/*
 * Chooses a builder from the description's type and asks it for a Trigger: createTrigger anchors
 * that trigger at the current time, createPrimitiveTrigger at the description's own start date.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.util.Date;

public class TriggerBuilder {

	/**
	 * A new Date taken on each call is passed as the reference time, so two calls with the same
	 * description can yield different triggers.
	 */
	public static Trigger createTrigger(TriggerDesc desc) {
		Date current = null;
		current = new Date();
		Trigger trigger = null;
		switch (desc.getType()) {
		case DayHour:
			trigger = new DayHourTrigger().createTrigger(desc, current);
			break;
		case DAILY:
			trigger = new DailyTrigger().createTrigger(desc, current);
			break;
		// WEEKDAY and WEEKLY both go through WeeklyTrigger.
		case WEEKDAY:
			trigger = new WeeklyTrigger().createTrigger(desc, current);
			break;
		case WEEKLY:
			trigger = new WeeklyTrigger().createTrigger(desc, current);
			break;
		case MONTHLY:
			trigger = new MonthlyTrigger().createTrigger(desc, current);
			break;
		case Minute:
			trigger = new MinuteTrigger().createTrigger(desc, current);
			break;
		// Any type not listed falls through here and the method returns null.
		default:
		}
		return trigger;
	}
	
	/**
	 * Same mapping as createTrigger, but passes desc.getStartOn() as the reference time.
	 */
	public static Trigger createPrimitiveTrigger(TriggerDesc desc){
		Trigger trigger = null;
		switch (desc.getType()) {
		case DayHour:
			trigger = new DayHourTrigger().createTrigger(desc,desc.getStartOn());
			break;
		case DAILY:
			trigger = new DailyTrigger().createTrigger(desc,desc.getStartOn());
			break;
		case WEEKDAY:
			trigger = new WeeklyTrigger().createTrigger(desc,desc.getStartOn());
			break;
		case WEEKLY:
			trigger = new WeeklyTrigger().createTrigger(desc,desc.getStartOn());
			break;
		case MONTHLY:
			trigger = new MonthlyTrigger().createTrigger(desc,desc.getStartOn());
			break;
		case Minute:
			trigger = new MinuteTrigger().createTrigger(desc,desc.getStartOn());
			break;
		default:
		}
		return trigger;
	}
}
