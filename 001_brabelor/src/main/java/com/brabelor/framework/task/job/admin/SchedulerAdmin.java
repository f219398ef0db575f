/*
 * Builds day, week and month execution plans for one task type and controls running job instances.
 * A plan query turns each matching task's trigger descriptors into a composite trigger and
 * collects the dates it fires within the range. It then merges those generated jobs with stored
 * job rows from the DAO and with ad-hoc instances held in the temp map. startJob and
 * startJobByWebService put schedulers into that map and start them; pause, resume and stop go to
 * that map or to JobHolder, depending on whether the descriptor is a temp job. Result updates are
 * passed straight to the job DAO.
 */
package com.brabelor.framework.task.job.admin;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.api.Trigger;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.JobHolder;
import com.brabelor.framework.task.job.Scheduler;
import com.brabelor.framework.task.job.SchedulerJob;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.trigger.CompositeTrigger;
import com.brabelor.framework.task.trigger.TriggerBuilder;
import com.brabelor.framework.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 定制计划相关操作
 * 
 * 
 */
public class SchedulerAdmin {
	private Logger logger = LogManager.getLogger(getClass());
	private JobHolder holder = null;
	private JobDescDao dao = null;
	private TaskDescDao taskDescDao = null;
	
	/**
	 * The job DAO built here serves the history lookup in selectPlan and all three result methods
	 * at the end of the class.
	 */
	public SchedulerAdmin() {
		this.dao = new JobDescDao(DbPoolFactory.getInstance().getPool(), new JobDescSqlBuilder());
		this.taskDescDao = new TaskDescDao(DbPoolFactory.getInstance().getPool(), new TaskDescSqlBuilder());
		this.holder = JobHolder.getInstance();
	}
	
	/**
	 * 查询指定日期某类任务的执行计划
	 * @param date YYYY-MM-DD
	 * @param task 任务元数据，只使用类型属性，其它属性全部忽略
	 * @return
	 * @throws Exception
	 */
	public List<JobDesc> selectDayPlan(Date date, TaskMeta task) throws Exception {
		// Start and end are the same moment, but judge compares whole days, so every trigger
		// firing on that calendar day is kept.
		return selectPlan(date, date, task);
	}
	
	/**
	 * 查询指定日期所在周的某类任务的执行计划
	 * @param date
	 * @param task 任务元数据，只使用类型属性，其它属性全部忽略
	 * @return
	 * @throws Exception
	 */
	public List<JobDesc> selectWeekPlan(Date date, TaskMeta task) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// getNewDate changes c in place, so endDate and startDate are read from successive states
		// of one Calendar. Both keep the time of day of date, and the week they fall in follows
		// the default locale's week rules.
		Date endDate = getNewDate(c, Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		Date startDate = getNewDate(c, Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return selectPlan(startDate, endDate, task);
	}

	/**
	 * 查询指定月份内的某类任务的执行计划
	 * @param date
	 * @param task 任务元数据，只使用类型属性，其它属性全部忽略
	 * @return
	 * @throws Exception
	 */
	public List<JobDesc> selectMonthPlan(Date date, TaskMeta task) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The maximum is read after c has moved to day 1 of the same month, so it is the real
		// month length, e.g. 28 or 29 for February and 31 for January.
		Date startDate = getNewDate(c, Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		Date endDate = getNewDate(c, Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return selectPlan(startDate, endDate, task);
	}
	
	/**
	 * Mutates cal in place and returns a snapshot, so a caller that reuses cal sees the changed
	 * field in later calls.
	 */
	private Date getNewDate(Calendar cal, int target, int value) {
		cal.set(target, value);
		return cal.getTime();
	}
	
	/**
	 * Returns generated plan entries with no stored or running counterpart, followed by the stored
	 * history with running temp instances swapped in. Ids link the three sources: createJobDesc
	 * derives them from task id and date, and every match here ignores case.
	 */
	private List<JobDesc> selectPlan(Date startDate, Date endDate, TaskMeta task) throws Exception {
		List<JobDesc> jobs = new ArrayList<>();
		List<JobDesc> now = createJobDesc(startDate, endDate, task);
		
		List<JobDesc> cpy = new ArrayList<>();
		List<JobDesc> history = dao.selectByType(startDate, endDate, task.getType());
		List<JobDesc> temp = new ArrayList<>();
		Set<Map.Entry<String, Scheduler>> entrys = this.temp.entrySet();
		Iterator<Map.Entry<String, Scheduler>> tempIt = entrys.iterator();
		// Formatting and reparsing as yyyy-MM-dd drops the time of day, so the range check below
		// is inclusive on whole days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date sd = DateUtil.stringtoDate(sdf.format(startDate), "yyyy-MM-dd");
		Date ed = DateUtil.stringtoDate(sdf.format(endDate), "yyyy-MM-dd");
		// 收集落在查询区间内的临时执行实例
		while(tempIt.hasNext()) {
			Map.Entry<String, Scheduler> entry = tempIt.next();
			Scheduler s = entry.getValue();
			Date d = s.getJob().getJobDesc().getJobDate();
			d = DateUtil.stringtoDate(sdf.format(d), "yyyy-MM-dd");
			if (sd.compareTo(d) <= 0 && ed.compareTo(d) >= 0) {
				temp.add(s.getJob().getJobDesc());
			}
		}
		
		// 临时实例替换历史记录中编号相同的记录
		for (JobDesc jobDesc : temp) {
			Iterator<JobDesc> itt = history.iterator();
			while(itt.hasNext()) {
				JobDesc jd = itt.next();
				if (jobDesc.getId().equalsIgnoreCase(jd.getId())) {
					cpy.add(jd); break;
				}
			}
		}
		history.removeAll(cpy);
		history.addAll(temp);
		
		// 去掉计划中已有执行记录的实例
		cpy.clear();
		Iterator<JobDesc> it = now.iterator();
		while(it.hasNext()) {
			JobDesc j = it.next();
			Iterator<JobDesc> itt = history.iterator();
			while(itt.hasNext()) {
				JobDesc jd = itt.next();
				if (j.getId().equalsIgnoreCase(jd.getId())) {
					cpy.add(j); break;
				}
			}
		}
		now.removeAll(cpy);
		
		jobs.addAll(now);
		jobs.addAll(history);
		return jobs;
	}
	
	/**
	 * For each task of the requested type, builds one primitive trigger per trigger descriptor and
	 * combines them into a CompositeTrigger. Each firing date from judge becomes a JobDesc
	 * carrying that task and its user id.
	 */
	private List<JobDesc> createJobDesc(Date startDate, Date endDate, TaskMeta task) throws Exception {
		List<JobDesc> jobs = new ArrayList<>();
		TaskDescDao td = new TaskDescDao(DbPoolFactory.getInstance().getPool(), new TaskDescSqlBuilder());
		List<TaskMeta> tasks = td.selectByType(task);
		Iterator<TaskMeta> it = tasks.iterator();
		while(it.hasNext()) {
			TaskMeta desc = it.next();
			List<Trigger> list = new ArrayList<>();
			Iterator<TriggerDesc> itt = desc.triggerIterator();
			while(itt.hasNext()) {
				TriggerDesc triggerDesc = itt.next();
				Trigger trigger = TriggerBuilder.createPrimitiveTrigger(triggerDesc);
				list.add(trigger);
			}
			CompositeTrigger ct = new CompositeTrigger(list);
			List<Date> ld = judge(startDate, endDate, ct);
			Iterator<Date> ittt = ld.iterator();
			while(ittt.hasNext()) {
				JobDesc job = new JobDesc();
				Date d = ittt.next();
				// Deriving the id from task id and date lets selectPlan match this entry against
				// stored and temp rows for the same task and day.
				job.setId(JobDesc.idGenerator(desc.getId(), d));
				job.setJobDate(d);
				job.setTaskDesc(desc);
				job.setUserId(desc.getUserId());
				jobs.add(job);
			}
		}
		return jobs;
	}
	
	/**
	 * Pulls dates from trigger.next() until one falls on a day after endDate, or the truncated
	 * value is null. It keeps the untruncated times whose day is on or after the start day. The
	 * loop ends only through those two breaks.
	 */
	private List<Date> judge(Date startDate, Date endDate, Trigger trigger) {
		List<Date> ds = new ArrayList<>();
		Date time = null;
		Date sd = DateUtil.stringtoDate(DateUtil.dateToString(startDate, "yyyy-MM-dd"), "yyyy-MM-dd");
		while(true) {
			time = trigger.next();
			// Only t is truncated; endDate keeps its time of day, so a firing at midnight of the
			// end day still compares as not later than endDate.
			Date t = DateUtil.stringtoDate(DateUtil.dateToString(time, "yyyy-MM-dd"), "yyyy-MM-dd");
			if (t == null) {
				break;
			}
			if (t.compareTo(endDate) > 0) {
				break;
			}
			// An early date is skipped without stopping, because later calls to next() can still
			// reach the range.
			if (t.compareTo(sd) < 0) {
				continue;
			}
			if (t.compareTo(endDate) <= 0) {
				ds.add(time);
			}
		}
		return ds;
	}

	/**
	 * 启动任务新的实例
	 * @param jobDesc
	 * @throws Exception
	 */
	public void startJob(JobDesc jobDesc) throws Exception {
		// The scheduler registered for the task is cloned, and the clone receives the new
		// SchedulerJob, so this job is attached to the copy rather than to the registered
		// scheduler.
		Scheduler s = holder.getScheduler(jobDesc.getTaskDesc().getId());
		s = (Scheduler) s.clone();
		
		SchedulerJob job = new SchedulerJob(s);
		job.setJobDesc(jobDesc);
		s.setJob(job);
		
		// Registering in temp before starting lets selectPlan list the instance and lets the temp
		// branches of pause, resume and stop look it up.
		temp.put(s.getID(), s);
		s.start();
	}
	
	/**
	 * 由webservice新来的定时任务有可能未在配置中找到
	 * @param jobDesc
	 * @throws Exception
	 */
	public void startJobByWebService(JobDesc jobDesc) throws Exception {
		// Builds a scheduler directly from the descriptor's task metadata instead of cloning one
		// from the holder; the remaining steps match startJob.
		Scheduler s = new Scheduler(jobDesc.getTaskDesc());
		SchedulerJob job = new SchedulerJob(s);
		job.setJobDesc(jobDesc);
		s.setJob(job);
		temp.put(s.getID(), s);
		s.start();
	}

	/**
	 * Ad-hoc schedulers started through this object, keyed by Scheduler.getID(). Only the two
	 * start methods add entries, and nothing in this class removes them.
	 */
	private Map<String, Scheduler> temp = new HashMap<>();
	
	/**
	 * 暂停指定的执行实例
	 * @param jobDesc
	 * @throws Exception
	 */
	public void pauseJob(JobDesc jobDesc) throws Exception {
		// Temp jobs are looked up in temp by the descriptor's task id; others use the scheduler
		// the holder keeps for that task id.
		if (jobDesc.isTempJob() == false) {
			Scheduler s = holder.getScheduler(jobDesc.getTaskDesc().getId());
			s.pause();
		} else {
			Scheduler s = temp.get(jobDesc.getTaskDesc().getId());
			s.pause();
		}
	}
	
	/**
	 * 恢复指定的执行实例
	 * @param jobDesc
	 * @throws Exception
	 */
	public void resumeJob(JobDesc jobDesc) throws Exception {
		// Same routing as pauseJob.
		if (jobDesc.isTempJob() == false) {
			Scheduler s = holder.getScheduler(jobDesc.getTaskDesc().getId());
			s.resume();
		} else {
			Scheduler s = temp.get(jobDesc.getTaskDesc().getId());
			s.resume();
		}
	}
	
	/**
	 * 停止指定的执行实例
	 * @param jobDesc
	 * @throws Exception
	 */
	public void stopJob(JobDesc jobDesc) throws Exception {
		// Same routing as pauseJob.
		if (jobDesc.isTempJob() == false) {
			Scheduler s = holder.getScheduler(jobDesc.getTaskDesc().getId());
			s.stop();
		} else {
			Scheduler s = temp.get(jobDesc.getTaskDesc().getId());
			s.stop();
		}
	}
	/**
	 * 通过执行编号获取任务状态
	 * @param execCode
	 */
	public JobDesc queryJobDescStateByExecCode(String execCode) {
		return dao.queryJobDescStateByExecCode(execCode);
	}
	
	
	/**
	 * 更新任务执行结果
	 * @param jobDesc JobDesc相关的执行和结果状态
	 */
	public void updateResState(JobDesc jobDesc)
	{
		dao.updateResState(jobDesc);
	} 
	
	/**
	 * 更新任务执行结果和备注。
	 * @param jobDesc JobDesc相关的执行和结果状态
	 */
	public void updateResStateAndRemark(JobDesc jobDesc)
	{
		dao.updateResStateAndRemark(jobDesc);
	} 
}
