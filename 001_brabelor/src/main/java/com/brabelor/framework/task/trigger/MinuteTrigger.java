package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.auto.TaskMinutePojo;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fires every repeatEvery minutes inside the daily beginTime to endTime window, from the startOn
 * date on. It keeps state: each next() call moves startTime forward.
 */
public class MinuteTrigger implements Trigger {

	private static final Logger logger = LogManager.getLogger(MinuteTrigger.class);

	private TriggerDesc triggerDesc = null;

	private Calendar nextDate = Calendar.getInstance();

	private Calendar startTime = Calendar.getInstance();

	private Calendar beginTime = Calendar.getInstance();

	private Calendar endTime = Calendar.getInstance();

	/**
	 * Set from endOn under a DATE end type. Under any other end type it is moved to the year 9999,
	 * so the trigger does not end. Both minuteTrigger and getNextDateTime compare against it.
	 */
	private Calendar endDate = Calendar.getInstance();

	private String endOn = null;

	private int repeatEvery = 1; //触发间隔分钟数
	private TaskMinutePojo minutePojo;

	private List<Date> holiday = new ArrayList<Date>();

	@Override
	public Trigger createTrigger(TriggerDesc desc, Date current) {
		triggerDesc = desc;
		minutePojo = (TaskMinutePojo) triggerDesc.getTriggerPojo();
		// 设置repeatEvery间隔
		repeatEvery = desc.getRepeatEvery();
		// A zero interval becomes 1, because minuteTrigger's loop would never advance startTime
		// with a step of 0.
		repeatEvery = (repeatEvery == 0) ? 1 : repeatEvery;
		//设置触发结束
		endOn = desc.getEndOn();
		//毫秒数置为0
		beginTime.setTime(triggerDesc.getBeginTime());
		beginTime.set(Calendar.MILLISECOND, 0);
		endTime.setTime(triggerDesc.getEndTime());
		endTime.set(Calendar.MILLISECOND, 0);
		startTime.setTime(triggerDesc.getStartOn());
		startTime.set(Calendar.HOUR_OF_DAY, beginTime.get(Calendar.HOUR_OF_DAY));
		startTime.set(Calendar.MINUTE, beginTime.get(Calendar.MINUTE) - repeatEvery);//减去一个repeatEvery是为了让nextdate方法里面第一次就在triggerDesc.startOn
		startTime.set(Calendar.SECOND, beginTime.get(Calendar.SECOND));
		startTime.set(Calendar.MILLISECOND, 0);

		nextDate.setTime(startTime.getTime());
		//nextdate时间格式化成从00:00:00开始
		setCalendarHMSS(nextDate);
		EndType type = triggerDesc.getEndType();
		switch (type) {
			case DATE:
				// 以截止日期计算
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					endDate.setTime(sf.parse(endOn));
				} catch (ParseException e) {
					throw new RuntimeException("创建每日间隔分钟触发器失败：无法格式化结束时间!");
				}
				break;
			default:
				// 不按日期终止：不设结束时间
				endDate.set(Calendar.YEAR, 9999);
				break;
		}

		minuteTrigger(new Date(),startTime);
		//将beginTime、endTime的日期对齐到startTime的日期
		int year = startTime.get(Calendar.YEAR);
		int month = startTime.get(Calendar.MONTH); // 月份经常忘记+1
		int day = startTime.get(Calendar.DAY_OF_MONTH);
		beginTime.set(year, month, day);
		endTime.set(year, month, day);

		return this;
	}

	private void minuteTrigger(Date current, Calendar startTime){
		//如果当前日期已经超过终止日期了就返回，不对startTime进行赋值了;后面next取的时候再返回null;
		if (current.after(endDate.getTime())){
			return;
		}

		// Walks forward in whole intervals so later slots stay on the begin-time grid. With begin
		// 09:00, interval 15 and now 10:07, it stops at 10:15.
		while(startTime.getTime().compareTo(current) < 0){
			startTime.add(Calendar.MINUTE, repeatEvery);
		}
		//回退一个间隔，下次next时再加回来
		startTime.add(Calendar.MINUTE, -repeatEvery);
	}

	@Override
	public Date next() {
		while (true) {
		// 检查是否已结束
		switch (triggerDesc.getEndType()) {
			case DATE:
				// nextDate carries only a date at 00:00:00, so this compares midnight of the last
				// computed day with endDate.
				if (nextDate.after(endDate)) {
					return null;
				}
				break;
			default:
				break;
		}
		Date nextTriggerDate = getNextDateTime(startTime);
		//这里多了一个节假日(工作日)设置
		//判断是否是节假日当天
		if(Boolean.valueOf(minutePojo.getIsHoliDayOnly())){
			if(getHoliday() == null || getHoliday().isEmpty()){
				return null;
			}
			if(nextTriggerDate == null || isSpecDateHoliday(nextTriggerDate,getHoliday())){
				logger.log("trigger at holiday {}",nextTriggerDate);
				return nextTriggerDate;
			}else{
				logger.log("plan trigger at holiday, but now current date is workday, get next tirgger time");
				continue;
			}
			//判断是否是工作日当天
		}else if(Boolean.valueOf(minutePojo.getIsWorkDayOnly())){
			if(nextTriggerDate == null || !isSpecDateHoliday(nextTriggerDate,getHoliday())){
				logger.log("plan trigger at workday, but now current date is workday, get next tirgger time");
				return nextTriggerDate;
			}else{
				logger.log("trigger at workday {}",nextTriggerDate);
				continue;
			}
		}else{
			logger.log("trigger at natural day {}",nextTriggerDate);
			return nextTriggerDate;
		}
		}
	}

	@Override
	public Date next(Date refDate) {
		//如果参考上一个批次的结束时间推相对时间钟的下一次执行时间，则设置给startTime
		if(triggerDesc.isTriggerNextRefBizEnd()){
			Calendar refCalendar = Calendar.getInstance();
			refCalendar.setTime(refDate);
			startTime.setTime(refCalendar.getTime());
			//设置比较的值为上一次执行的结束时间
		}
		return next();
	}

	/**
	 * Changes the calendar passed in. Returns null once now or nextTime is past endDate.
	 */
	private Date getNextDateTime(Calendar nextTime) {
		nextTime.add(Calendar.MINUTE, repeatEvery);
		//将nextDate、beginTime、endTime的日期更新为nextTime的日期
		int year = nextTime.get(Calendar.YEAR);
		int month = nextTime.get(Calendar.MONTH); // 月份经常忘记+1
		int date = nextTime.get(Calendar.DAY_OF_MONTH);

		nextDate.set(year,month,date);
		beginTime.set(year, month, date);
		endTime.set(year, month, date);
		//当前时间或nextTime已超过结束日期
		if(new Date().after(endDate.getTime())||nextTime.after(endDate)){
			return null;
		}else{
			//判断nextTime时间更新后是否正确
			if(nextTime.before(beginTime)){
				//比beginTime早,将时间推到当天的beginTime
				nextTime.set(Calendar.HOUR_OF_DAY, beginTime.get(Calendar.HOUR_OF_DAY));
				// A minute below the interval goes negative, and lenient Calendar rolls it back an
				// hour. With begin 09:05 and interval 15, minute -10 becomes 08:50, and the
				// recursive call adds 15, giving 09:05.
				nextTime.set(Calendar.MINUTE, beginTime.get(Calendar.MINUTE) - repeatEvery);
				nextTime.set(Calendar.SECOND, beginTime.get(Calendar.SECOND));
				//这里递归搞一次,这样才能更新日期，同时不影响那个nextTime,避免重复add
				return getNextDateTime(nextTime);
			}else if(nextTime.after(endTime)){
				//比endTime晚,将时间推到下一天的beginTime
				nextTime.set(Calendar.HOUR_OF_DAY, beginTime.get(Calendar.HOUR_OF_DAY));
				nextTime.set(Calendar.MINUTE, beginTime.get(Calendar.MINUTE) - repeatEvery);
				nextTime.set(Calendar.SECOND, beginTime.get(Calendar.SECOND));
				nextTime.add(Calendar.DAY_OF_MONTH,1);
				//这里递归搞一次,这样才能更新日期，同时不影响那个nextTime,避免重复add
				return getNextDateTime(nextTime);
			}else{
				//介于beginTime和endTime之间,直接用
				return nextTime.getTime();
			}
		}
	}
	
	private void setCalendarHMSS(Calendar calendar){
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	private boolean isSpecDateHoliday(Date specDate,List<Date> holidays){
		boolean isHoliday = false;
		// A null or empty list makes every date count as a non-holiday.
		if(holidays == null || holidays.isEmpty()){
			logger.log("current dispatch has not set holidayGroup, deafult deal with natural day");
			return isHoliday;
		}
		Calendar specCal = Calendar.getInstance();
		specCal.setTime(specDate);
		Calendar holiCal = Calendar.getInstance();
		for(Date holiday:holidays){
			holiCal.setTime(holiday);

			// Only the calendar day is compared. The time of day is ignored.
			if (specCal.get(Calendar.YEAR) == holiCal.get(Calendar.YEAR)
					&& specCal.get(Calendar.MONTH) == holiCal.get(Calendar.MONTH)
					&& specCal.get(Calendar.DAY_OF_YEAR) == holiCal.get(Calendar.DAY_OF_YEAR)) {
				isHoliday = true;
				break;
			}
		}
		return isHoliday;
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
		return triggerDesc.isTriggerNextRefBizEnd();
	}

}
