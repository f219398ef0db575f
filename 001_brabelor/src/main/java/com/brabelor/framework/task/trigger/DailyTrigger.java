/*
 * Produces successive firing dates for a trigger that steps in whole days. createTrigger stores
 * the TriggerDesc and calls dailyTrigger, which places the shared calendar on the start time and
 * parses the end count or end date. Each next() then advances that calendar in place, so calls
 * must come in order and the object holds a single position. COUNT triggers step days without
 * filters; other triggers read the TaskDayPojo and filter days for holiday-only or workday-only
 * against the holiday list. Dates before now are skipped by calling next() again, and next(Date)
 * can first move the calendar to a business reference date.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.auto.TaskDayPojo;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每日触发器实现类
 *
 */
public class DailyTrigger implements Trigger {

    private static final Logger logger = LogManager.getLogger(DailyTrigger.class);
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
     * 间隔天数
     */
    private int repeatEvery = 1;
    private TaskDayPojo dayPojo;
    /**
     * 是否首次触发
     */
    boolean isFirstTrigger = true;

    /**
     * Starts empty. setHoliday stores the caller's list reference itself, and null is accepted
     * because the readers check for it.
     */
    private List<Date> holiday = new ArrayList<>();

    /**
     * Must be called before next(), which reads the triggerDesc, endCount and endDate set here.
     */
    @Override
    public Trigger createTrigger(TriggerDesc desc, Date sysDate) {
        this.triggerDesc = desc;
        this.repeatEvery = desc.getRepeatEvery();
        this.endOn = desc.getEndOn();
        this.dailyTrigger(triggerDesc.getStartOn(), sysDate);
        return this;
    }

    /**
     * 每日触发器
     */
    private void dailyTrigger(Date date, Date current) {
        calendar.setTime(date);
        // Milliseconds are zeroed so firing times fall on whole seconds.
        calendar.set(Calendar.MILLISECOND, 0);
        EndType type = triggerDesc.getEndType();
        // Only COUNT and DATE are handled; for any other end type, endCount stays 0 and endDate
        // stays null.
        switch (type) {
            case COUNT:
                try {
                    this.endCount = Integer.parseInt(endOn);
                } catch (NumberFormatException ex) {
                    throw new RuntimeException("创建日触发器失败：无法格式化结束次数!");
                }
                break;
            case DATE:
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    endDate = sf.parse(endOn);
                } catch (ParseException e) {
                    throw new RuntimeException("创建日触发器失败：无法格式化结束时间!");
                }
                break;
        }
    }

    private int count = 0;
    private int endCount = 0;
    private Date endDate = null;

    @Override
    public Date next() {
        // The end check runs on the calendar position before advancing. In COUNT mode every call
        // uses up one count, including calls that skip a past date.
        switch (triggerDesc.getEndType()) {
            case COUNT:
                if (this.count == this.endCount)
                    return null;
                this.count++;
                break;
            case DATE:
                if (calendar.getTime().after(this.endDate))
                    return null;
                break;
        }

        if (triggerDesc.getEndType() == EndType.COUNT) {
            // With repeatEvery 1 and a start of 09:00, the first call adds 0 days and returns that
            // 09:00, and each later call adds 1 day. A result before now recurses, so past slots
            // consume counts until one lies in the future or the count runs out.
            calendar.add(Calendar.DATE, isFirstTrigger ? repeatEvery - 1 : repeatEvery);
            isFirstTrigger = false;
            Date countDate = calendar.getTime();
            return countDate.before(new Date()) ? this.next() : countDate;
        }
        // Non-COUNT triggers must carry a TaskDayPojo, because the cast fails for any other pojo
        // type.
        dayPojo = (TaskDayPojo) triggerDesc.getTriggerPojo();
        // 当勾选仅在节假日或仅在工作日执行时，间隔天数按1天处理
        if (Boolean.valueOf(dayPojo.getIsHoliDayOnly()) || Boolean.valueOf(dayPojo.getExcuteWithWeekday())) {
        	// This overwrites the field, so the configured interval is not restored on later
        	// calls.
        	repeatEvery = 1;
		}
        if (isFirstTrigger) {
            isFirstTrigger = false;
            calendar.add(Calendar.DATE, repeatEvery - 1);
        } else {
            calendar.add(Calendar.DATE, repeatEvery);
        }
        Date nextTriggerDate = calendar.getTime();

        // For plain natural-day schedules, the recursive next() already returns a date not before
        // now, or null. The result is then checked against endDate.
        if (!Boolean.valueOf(dayPojo.getIsHoliDayOnly()) && !Boolean.valueOf(dayPojo.getExcuteWithWeekday())) {
            while (nextTriggerDate != null && nextTriggerDate.before(new Date())) {
                nextTriggerDate = this.next();
            }
            if (nextTriggerDate != null && !nextTriggerDate.after(this.endDate))
                return nextTriggerDate;
            else {
                logger.log("trigger date {} is after endDate  {}, will return nothing", nextTriggerDate, this.endDate);
                return null;
            }
        }

        // dyFlag is true when the candidate day passes the filter. With no holidays set,
        // holiday-only never passes, so the trigger ends, and workday-only always passes.
        if (Boolean.valueOf(dayPojo.getIsHoliDayOnly()) && (getHoliday() == null || getHoliday().isEmpty())) {
            return null;
        }
        boolean dyFlag = false;
        if (Boolean.valueOf(dayPojo.getIsHoliDayOnly())) {
            dyFlag = isSpecDateHoliday(nextTriggerDate, getHoliday());
        } else if (Boolean.valueOf(dayPojo.getExcuteWithWeekday())) {
            dyFlag = ! isSpecDateHoliday(nextTriggerDate, getHoliday());
        }

        if (dyFlag) {
            while (nextTriggerDate != null && nextTriggerDate.before(new Date())) {
                nextTriggerDate = this.next();
            }
            if (nextTriggerDate != null && !nextTriggerDate.after(this.endDate))
                return nextTriggerDate;
            else {
                logger.log("trigger date {} is after endDate  {}, will return nothing", nextTriggerDate, this.endDate);
                return null;
            }
        }

        // A rejected day recurses to test the following day, adding one level of recursion per
        // rejected day.
        return this.next();
    }

    @Override
    public Date next(Date refDate) {
        // The calendar jumps to refDate only when the desc asks to follow the business end;
        // otherwise this behaves like next(). isFirstTrigger is not reset, so after the first
        // firing, a refDate at noon with repeatEvery 2 yields noon two days later.
        if (triggerDesc.isTriggerNextRefBizEnd()) {
            Calendar refCalendar = Calendar.getInstance();
            refCalendar.setTime(refDate);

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
        // Matches on calendar day in the default time zone and ignores time of day: a candidate at
        // 10:00 matches a holiday stored at 00:00 on the same day. A null or empty list returns
        // false, so workday-only accepts every day.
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
