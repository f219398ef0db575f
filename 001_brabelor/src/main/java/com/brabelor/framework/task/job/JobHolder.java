/*
 * Keeps one process-wide registry of Scheduler objects keyed by scheduler ID, held in a
 * synchronized map. Tasks come in through createJob or loadAllJobs: each builds a Scheduler, which
 * times its first run, and then registers it. Removing by ID or by task code closes the scheduler,
 * which stops its timer. Lookups and removals by code scan the map while holding its lock.
 * loadAllJobs also reads job records from the database and passes those in the RESULT_NULL state
 * to the job DAO's update.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.IJobHolder;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JobHolder implements IJobHolder {
	protected Logger logger = LogManager.getLogger(this.getClass());

	private JobHolder() {
	}

	/**
	 * Created when the class loads, so getInstance hands the same instance to every caller.
	 */
	private static JobHolder holder = new JobHolder();

	public static JobHolder getInstance() {
		if (holder == null) {
			holder = new JobHolder();
		}
		return holder;
	}

	/**
	 * Keyed by the task id from Scheduler.getID(); putting an existing id replaces the entry, and
	 * the replaced scheduler is not closed here.
	 */
	private java.util.Map<String, Scheduler> schedulers = Collections
			.synchronizedMap(new java.util.HashMap<String, Scheduler>()); 

	public Scheduler createScheduler(TaskMeta desc) {
		// The constructor builds the trigger, and schedule() puts the first run on its timer; the
		// scheduler is not registered here.
		Scheduler s = new Scheduler(desc);
		s.schedule();
		return s;
	}

	public void addScheduler(Scheduler scheduler) {
		schedulers.put(scheduler.getID(), scheduler);
	}

	public void removerScheduler(String id) 
	{
		this.logger.log(new StringBuilder().append("开始删除任务池中的任务。任务id:").append(id).toString());
		if (this.schedulers.containsKey(id)) {
			this.logger.log(new StringBuilder().append("任务池中存在指定ID任务。任务id:").append(id).toString());
			// remove returns null if another thread took the entry after containsKey, hence the
			// null check.
			Scheduler s = this.schedulers.remove(id);
			if (s != null) {
				s.close();
			}
		}
		this.logger.log(new StringBuilder().append("结束删除任务池中的任务。任务id:").append(id).toString());
	}

	public void removerSchedulerByCode(String planCode) {
		this.logger.log(new StringBuilder().append("开始删除任务池中的任务。任务platcode:").append(planCode).toString());

		// Iterating a synchronizedMap's key set requires holding the map's own lock;
		// iterator.remove deletes entries without a ConcurrentModificationException.
		synchronized (this.schedulers) {
		for (Iterator<String> iterator = this.schedulers.keySet().iterator(); iterator.hasNext();) {
			Scheduler objScheduler = this.schedulers.get(iterator.next());
			// Every scheduler whose task has this code is closed and removed, not just the first
			// one found.
			if (planCode.equals(objScheduler.getJob().getJobDesc().getTaskDesc().getCode())) {
				objScheduler.close();
				iterator.remove();
			}
		}
		}

		this.logger.log(new StringBuilder().append("结束删除任务池中的任务。任务planCode:").append(planCode).toString());
	}

	public Scheduler getScheduler(String id) {
		return this.schedulers.get(id);
	}

	public Scheduler getSchedulerByCode(String code) {
		synchronized (this.schedulers) {
		for (Iterator<String> iterator = this.schedulers.keySet().iterator(); iterator.hasNext();) {
			Scheduler objScheduler = this.schedulers.get(iterator.next());
			// Returns the first match in the map's iteration order, or null when no scheduler has
			// the code.
			if (code.equals(objScheduler.getJob().getJobDesc().getTaskDesc().getCode())) {
				return objScheduler;
			}
		}
		}
		return null;
	}

	public void resumeSccheduler() {
	}

	public void createJob(TaskMeta desc) {
		Scheduler scheduler = createScheduler(desc);
		addScheduler(scheduler);
	}

	@Override
	public void loadAllJobs() throws Exception {
		TaskDescDao dao = new TaskDescDao(DbPoolFactory.getInstance().getPool(), new TaskDescSqlBuilder());
		List<TaskMeta> taskDescs = dao.selectAll();
		for (int i = 0; i < taskDescs.size(); i++) {
			TaskMeta desc = taskDescs.get(i);
			// Each stored task gets a new scheduler, timed and registered the same way as in
			// createJob.
			Scheduler s = createScheduler(desc);
			addScheduler(s);
		}

		JobDescDao jobdao = new JobDescDao(DbPoolFactory.getInstance().getPool(), new JobDescSqlBuilder());

		List<JobDesc> jobs = jobdao.selectAllResultNull();
		List<JobDesc> jobsUpdate = new ArrayList();
		for (JobDesc jobDesc : jobs) {
			// Only records whose result state is RESULT_NULL are kept, and update is skipped when
			// none qualify.
			if (jobDesc.getRsState() == TaskUtil.JobState.RESULT_NULL) {
				jobsUpdate.add(jobDesc);
			}
		}
		if (jobsUpdate.size() > 0)
			jobdao.update(jobsUpdate);
	}
}
