/*
 * Describes one schedulable task: its code and name, the TaskItem it runs, a TaskType, an enable
 * flag, parameters keyed by code, trigger descriptions, holiday dates and an optional reminder.
 * Parameters and triggers can be added one at a time or replaced as a whole, and iterators give
 * views of the live collections. clone builds a new TaskMeta through the setters and shares the
 * collections and objects rather than copying them.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 此类描述的是 类/方法/描述 的基础信息
 */
public class TaskMeta extends BasePojo {

	private static final long serialVersionUID = 4950514518867128107L;

	private String code = null;

	private String name = null;

	private Date startDate=null;

	private TaskItem taskItem = null; // 描述的类和方法

	private TaskType type = null; // 描述的是静态的类方法还是动态的数据方法

	private String desc = null;// 备注

	/**
	 * Tasks start disabled until setEnable(true) is called.
	 */
	private boolean enable = false;// 是否启用

	private String userId = null;

	private String creator = "";// 被谁创建的

    private String state = ""; // c_state


    private String c_ITEM_ID = ""; // 任务集ID

	private Reminder reminder = null; // 消息提醒

	/**
	 * Keyed by each TaskParam's own code, so adding two params with the same code keeps only the
	 * later one.
	 */
	private Map<String, TaskParam> params = new HashMap<String, TaskParam>();

	/**
	 * A list, so duplicates are allowed and insertion order is kept.
	 */
	private List<TriggerDesc> triggerDesc = new ArrayList<TriggerDesc>();
	
	private String sysCode = null;
	
	/**
	 * Starts as an empty list. clone does not carry it over, so a copy starts with its own empty
	 * list.
	 */
	private List<Date> holiday =new ArrayList<Date>();
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



	public TaskType getType() {
		return type;
	}

	public void setType(TaskType type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * Iterates the live entry set, so removing through the iterator removes the param. HashMap
	 * gives no fixed order.
	 */
	public Iterator<Map.Entry<String, TaskParam>> paramsIterator() {
		return params.entrySet().iterator();
	}

	/**
	 * Calls getCode on the argument, so a null param throws NullPointerException. A param with an
	 * existing code replaces the earlier entry.
	 */
	public void addParams(TaskParam param) {
		params.put(param.getCode(), param);
	}

	public Map<String, TaskParam> getParams() {
		return params;
	}

	public void setParams(Map<String, TaskParam> params) {
		this.params = params;
	}

	public void addTriggerDesc(TriggerDesc triggerDesc) {
		this.triggerDesc.add(triggerDesc);
	}

	/**
	 * Removes only the first element equal to the argument by equals, and does nothing if no
	 * element matches.
	 */
	public void removeTriggerDesc(TriggerDesc triggerDesc) {
		this.triggerDesc.remove(triggerDesc);
	}

	public int getTriggerSize() {
		return this.triggerDesc.size();
	}

	public Iterator<TriggerDesc> triggerIterator() {
		return this.triggerDesc.iterator();
	}

	public TaskItem getTaskItem() {
		return taskItem;
	}

	public void setTaskItem(TaskItem taskItem) {
		this.taskItem = taskItem;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The result of super.clone is discarded, but the call still lets a
		// CloneNotSupportedException from the superclass propagate.
		super.clone();
		// The copy is always a plain TaskMeta, even when this object is a subclass such as
		// TaskMetaHis.
		TaskMeta copy = new TaskMeta();
		copy.setCode(code);
		copy.setDesc(this.desc);
		copy.setEnable(enable);
		copy.setId(this.getId());
		copy.setName(name);
		// The params map, trigger list, reminder and task item are shared by reference, so adding
		// a trigger or param to the copy also changes the original. startDate, creator, state,
		// c_ITEM_ID and holiday are not copied and keep their defaults.
		copy.setParams(params);
		copy.setReminder(reminder);
		copy.setTaskItem(taskItem);
		copy.setTriggerDesc(triggerDesc);
		copy.setType(type);
		copy.setUserId(userId);
		copy.setSysCode(sysCode);
		return copy;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Reminder getReminder() {
		return reminder;
	}

	public void setReminder(Reminder reminder) {
		this.reminder = reminder;
	}
	public List<TriggerDesc> getTriggerDesc() {
		return triggerDesc;
	}

	public void setTriggerDesc(List<TriggerDesc> triggerDesc) {
		this.triggerDesc = triggerDesc;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Date> getHoliday() {
		return holiday;
	}

	public void setHoliday(List<Date> holiday) {
		this.holiday = holiday;
	}

	public String getC_ITEM_ID() {
		return c_ITEM_ID;
	}

	public void setC_ITEM_ID(String c_ITEM_ID) {
		this.c_ITEM_ID = c_ITEM_ID;
	}
}
