/*
 * Runs one task on its own java.util.Timer. The constructor combines the task's trigger
 * descriptions into a CompositeTrigger and creates the SchedulerJob. schedule() asks the trigger
 * for its next time and puts the job on the timer, plus an optional reminder that messages the
 * task's user beforehand. A static flag read from runtime.properties can turn off all timer
 * scheduling. pause, resume and stop go to the job; close cancels both the job and the timer.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.Reminder;
import com.brabelor.framework.api.task.pojo.task.ReminderUnit;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.task.trigger.CompositeTrigger;
import com.brabelor.framework.task.trigger.TriggerBuilder;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class Scheduler implements Cloneable {
	protected Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Shared by all instances; when it is false, schedule() still advances the trigger but puts
	 * nothing on the timer.
	 */
	public static boolean SCHEDULER_ENABLE = true; 

	private TaskMeta desc = null; 
	private CompositeTrigger trigger = null; 
	/**
	 * Each scheduler has its own Timer thread, which runs both the job and any reminder.
	 */
	private Timer timer = new Timer(); 
	private SchedulerJob job = null; 
	private String ID = null; 

	// "schedulerEnable" in the global runtime.properties may switch scheduling off
	static {
		// If the file is missing or cannot be read, the flag stays true; Boolean.valueOf gives
		// true only for "true" in any letter case, so any other value turns scheduling off.
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		String fileName = new StringBuilder().append(String.valueOf(fileUtil.getFilePath())).append("runtime.properties")
				.toString();
		File file = new File(fileName);
		if (file.exists()) {
			try {
				Properties properties = propertiesUtil.Properties(fileName);
				SCHEDULER_ENABLE = Boolean.valueOf(properties.getProperty("schedulerEnable", "true"));
			} catch (Exception e) {
			}
		}
	}

	public String getID() {
		return this.ID;
	}

	public Scheduler(TaskMeta desc) {
		// The trigger is built from desc before the job is created, and the job is given this
		// scheduler.
		this.desc = desc;
		buildTrigger();
		this.ID = desc.getId();
		this.job = new SchedulerJob(this);
	}

	public CompositeTrigger getTrigger() {
		return this.trigger;
	}

	public Timer getTimer() {
		return this.timer;
	}

	public TaskMeta getDesc() {
		return this.desc;
	}

	public void setJob(SchedulerJob job) {
		this.job = job;
	}

	public void schedule() {
		Date time = this.trigger.next();
		// A null time means the composite trigger has no further run, so the job is cancelled
		// rather than scheduled.
		if (time == null) {
			this.job.cancel();
			return;
		}
		if (SCHEDULER_ENABLE) {
			this.logger.log(new StringBuilder().append("设置计划执行时间：").append(time).toString());
			// Timer.schedule throws IllegalStateException if close() has cancelled the timer, or
			// if this TimerTask has already been scheduled or cancelled.
			this.timer.schedule(this.job, time);
			this.job.setSchedulerDate(time);
			this.job.setJobDescId(time);
			remind(time);
		}
	}

	/**
	 * 任务有提醒时，在执行时间前value个unit提醒用户；提醒时间已过则不提醒。
	 * 单位同RemindThread：M为分钟，H为小时，其余为天。
	 */
	void remind(Date time) {
		Reminder reminder = this.desc.getReminder();
		if (reminder != null) {
			long unit = reminder.getUnit() == ReminderUnit.MINUTE ? 60000L : reminder.getUnit() == ReminderUnit.HOUR ? 3600000L : 86400000L;
			// Example: a 30-minute reminder for a run at 10:00 gives 30 × 60000 = 1,800,000 ms
			// earlier, which is 09:30.
			Date at = new Date(time.getTime() - reminder.getValue() * unit);
			if (at.after(new Date()))
				this.timer.schedule(new RemindThread(this.desc), at);
		}
	}

	/**
	 * Runs on the scheduler's Timer thread when the reminder time comes.
	 */
	class RemindThread extends TimerTask {
		private TaskMeta desc = null;

		public RemindThread(TaskMeta task) {
			this.desc = task;
		}

		@Override
		public void run() {
			try {
				UserInfoProducer sender = UserInfoProducer.getInstance();

				Application app = new Application();
				app.setAppCode("YSSWORKFLOW");
				String rmdUnit = "";
				if (this.desc.getReminder().getUnit().value().equals("M"))
					rmdUnit = "分钟";
				else if (this.desc.getReminder().getUnit().value().equals("H"))
					rmdUnit = "小时";
				else {
					rmdUnit = "天";
				}
				String msg = new StringBuilder().append("\"").append(this.desc.getName()).append("\" 将于")
						.append(String.valueOf(this.desc.getReminder().getValue())).append(rmdUnit).append("后开始")
						.toString();

				// The message goes to the user found by the task's user id and is also logged to
				// the database.
				UserMessage userMsg = UserInfoProducer.createMessage(msg, app, null, "");
				userMsg.setLog2Db(true);

				IUserDataService userSvc = YssServiceFactory.getInstance_2().createService(
						IUserDataService.class);
				sender.send(userMsg, (User) userSvc.getDataByCode(this.desc.getUserId()));

			} catch (Throwable ex) {
				// Catching Throwable keeps the Timer thread alive; an uncaught exception in a
				// TimerTask would end the thread and cancel the job's pending run.
				Scheduler.this.logger.log(new StringBuilder().append("发送任务提醒失败：").append(ex.getMessage()).toString());
			}
		}
	}

	private void buildTrigger() {
		List<Trigger> list = new java.util.ArrayList<Trigger>();
		for (Iterator<TriggerDesc> it = this.desc.triggerIterator(); it.hasNext();) {
			// This local desc shadows the field; each trigger takes the task's holiday setting.
			TriggerDesc desc = it.next(); 

			com.brabelor.framework.api.task.api.Trigger trigger = TriggerBuilder.createTrigger(desc);
			trigger.setHoliday(this.desc.getHoliday());
			list.add(trigger);
		}
		this.trigger = new CompositeTrigger(list);
	}

	public void pause() throws Exception {
		this.job.pause();
	}

	public void resume() throws Exception {
		this.job.resume();
	}

	public void stop() throws Exception {
		// The job is stopped first and then cancelled.
		this.job.stop();
		cancel();
	}

	public void start() {
		// Only temp jobs start at once, on a new thread; other jobs wait for their timer.
		if (this.job.getJobDesc().isTempJob()) {
			Thread t = new Thread(this.job);
			t.start();
		}
	}

	public void cancel() {
		if (this.job != null)
			this.job.cancel();
	}

	public SchedulerJob getJob() {
		return this.job;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the copy shares its trigger, timer and job with the original;
		// only desc is cloned.
		Scheduler s = (Scheduler) super.clone();
		s.desc = (TaskMeta) s.getDesc().clone();
		return s;
	}

	public void updateState(JobDesc jobDesc) {
		// Copies the execution state, result state and exception onto the job's own JobDesc; its
		// other fields stay as they are.
		JobDesc desc = this.job.getJobDesc();
		desc.setExState(jobDesc.getExState());
		desc.setRsState(jobDesc.getRsState());
		desc.setException(jobDesc.getException());
	}

	public void close() {
		if (this.job != null) {
			this.job.cancel();
		}
		// Timer.cancel discards all pending tasks, reminders included, and ends the timer thread;
		// after that this scheduler cannot schedule again.
		if (this.timer != null)
			this.timer.cancel();
	}
}
