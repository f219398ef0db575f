/*
 * Merges several triggers into one schedule by keeping two parallel lists: orderedTimes, sorted
 * ascending, and orderedTrigger, which holds the trigger that produced each time at the same
 * index. Each call to next pops the earliest time and gives every trigger due at that moment back
 * to insert, which asks it for its following time. Triggers that share a time fire as one. A
 * trigger that returns null is dropped for good, and once both lists are empty next returns null.
 */
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 描述: 组合触发器,将多个触发器按时间顺序排序.
 *包含了【节假日】及【受业务日历影响的出发器-》业务日末】
 */
public class CompositeTrigger implements Trigger {

    
    /**
     * Invariant: both lists always have the same size, and index i of one corresponds to index i
     * of the other.
     */
    private List<Date> orderedTimes;
    private List<Trigger> orderedTrigger;
    /**
     * The holiday list is stored and exposed, but the scheduling code here never reads it.
     */
    private List<Date> holiday;

    public CompositeTrigger(List<Trigger> triggersList) {
        this.orderedTimes = new ArrayList<Date>();
        this.orderedTrigger = new ArrayList<Trigger>();

        holiday=new ArrayList<Date>();
        // Each trigger's next() is called once here, which advances that trigger to its first
        // firing time.
        for (int i = 0; i < triggersList.size(); i++) {
            this.insert(triggersList.get(i));
        }

    }
    
    //按下次触发时间将Trigger插入有序列表
    protected void insert(Trigger trigger) {
        if (null == trigger)
            return;

        Date next = trigger.next();

        if (null == next)
            return;

        // binarySearch returns -(insertion point)-1 when the value is absent. For example, with
        // times [9:00, 11:00], inserting 10:00 gives -2, which becomes index 1. An equal time is
        // inserted at the index where it was found.
        int index = Collections.binarySearch(this.orderedTimes, next);

        if (index < 0) {
            index = -index - 1;
        }

        this.orderedTimes.add(index, next);
        this.orderedTrigger.add(index, trigger);
    }
    
    //以参考日期计算下次触发时间后插入有序列表
    protected void insert(Trigger trigger,Date  triggerNext) {
        if (null == trigger)
            return;

        // Asks the trigger for its next time relative to the reference date instead of its own
        // position.
        Date next = trigger.next(triggerNext);

        if (null == next)
            return;

        int index = Collections.binarySearch(this.orderedTimes, next);

        if (index < 0) {
            index = -index - 1;
        }

        this.orderedTimes.add(index, next);
        this.orderedTrigger.add(index, trigger);
    }

   
    @Override
    public synchronized Date next() {
        Date time = null;
        while (!this.orderedTimes.isEmpty()) {

            // Consumes every leading entry whose time equals the first popped time. With two
            // triggers both due at 10:00, both are removed and re-queued, and 10:00 is returned
            // once.
            if ((time == null) || time.equals(this.orderedTimes.get(0))) {

                time = this.orderedTimes.remove(0);

                Trigger trigger = this.orderedTrigger.remove(0);

                this.insert(trigger);

            } else {
                break;
            }
        }

        return time;
    }

    @Override
    public synchronized Date next(Date triggerNext) {
        Date time = null;
        Trigger trigger = null;

        while (!this.orderedTimes.isEmpty()) {

            if ((time == null) || time.equals(this.orderedTimes.get(0))) {

                time = this.orderedTimes.remove(0);

                trigger = this.orderedTrigger.remove(0);

                this.insert(trigger, triggerNext);

            } else {
                
                break;
            }
        }

        // Only the last trigger popped is checked. If it is tied to the business day end, it is
        // asked once more with the reference date and that answer replaces the time being
        // returned.
        if ((trigger != null) && null != time) {
            if(trigger.isTriggerNextRefBizEnd())
            time = trigger.next(triggerNext);
        }

        return time;
    }

    @Override
    @Deprecated
    public Trigger createTrigger(TriggerDesc triggerDesc, Date startTime) throws Exception {
        throw new Exception("组合触发器不能使用此方法创建");
    }

    @Override
    public List<Date> getHoliday() {
        return this.holiday;
    }

    @Override
    public void setHoliday(List<Date> holiday) {
        this.holiday = holiday;
    }

    @Override
    public boolean isTriggerNextRefBizEnd() {
        // Always throws, so callers must not ask the composite itself whether it is tied to the
        // business day end.
        throw new UnsupportedOperationException();
    }

}
