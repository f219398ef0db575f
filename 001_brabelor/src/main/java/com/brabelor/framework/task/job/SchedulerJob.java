/*
 * Runs one firing of a Scheduler's task as a java.util.TimerTask and records it as a JobDesc.
 * run() marks the job executing, stores the job and a history copy of the task definition, runs
 * SYSTEM tasks through a fresh I_Task instance, then schedules a new SchedulerJob at the trigger's
 * next time unless the job is temporary. pause, resume and stop update the shared state field. For
 * SYSTEM tasks they also pass a TaskDeal with the matching method name to callRemoteTask, and each
 * persists jobDesc through JobAdmin. Each instance runs once, and the chain of instances carries
 * the schedule forward.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskDeal;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;
import com.brabelor.framework.api.task.service.ITaskDescHisService;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.admin.JobAdmin;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;
import com.brabelor.framework.task.taskparam.dao.TaskParamDao;
import com.brabelor.framework.task.taskparam.dao.TaskParamSqlBuilder;
import com.brabelor.framework.util.AssertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.beanutils.PropertyUtils;

public class SchedulerJob extends TimerTask {
	private Logger logger =LogManager.getLogger(getClass());
	private Scheduler scheduler = null;
	/**
	 * Starts VIRGIN, and run() accepts only this state, so an instance runs at most once and every
	 * later firing needs a new SchedulerJob.
	 */
	private TaskUtil.JobState state = TaskUtil.JobState.VIRGIN;
	private JobAdmin jobAdmin    = new JobAdmin();
	private JobDesc jobDesc   = null;

	public void setSchedulerDate(Date sdate){
		jobDesc.setJobDate(sdate);
	}
	public void setExecuteDate(Date date){
		jobDesc.setExeDate(date);
	}
	/**
	 * Base time handed to the trigger in reschedule(). run() sets it after the task call, and
	 * until then it holds the construction time.
	 */
	private Date bizTaskEndDate = new Date();
	/**
	 * Copies the scheduler's task definition and its user id into a new JobDesc. reschedule()
	 * later sets the job date and id through setSchedulerDate and setJobDescId.
	 */
	public SchedulerJob(Scheduler scheduler) { 
		this.scheduler = scheduler;
		jobDesc = new JobDesc();
		jobDesc.setTaskDesc(this.scheduler.getDesc());
		jobDesc.setUserId(this.scheduler.getDesc().getUserId());
		 
	}

	private boolean isSystemTask() {
		TaskMeta td = scheduler.getDesc();
		if (td.getType() == TaskType.SYSTEM)
			return true;
		else
			return false;
	}
	private boolean isAritificialTask() {
		TaskMeta td = scheduler.getDesc();
		if (td.getType() == TaskType.ARITIFICIAL)
			return true;
		else
			return false;
	}
	 

	@Override
	public void run() {

		// A second run() on the same instance logs and throws IllegalStateException.
		// java.util.Timer also refuses to schedule a TimerTask twice, which is why reschedule()
		// builds a new job.
		if (this.state != TaskUtil.JobState.VIRGIN) {
			logger.log("任务已经执行过程，或者完成了");
			throw new IllegalStateException("任务已经执行过程，或者完成了");
		}

		SimpleDateFormat df  = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		JobDescDao jobDescDao = new JobDescDao(DbPoolFactory.getInstance().getPool(),new JobDescSqlBuilder());
		logger.log("任务执行时将其放入计划中");
		scheduler.setJob(this);
		this.state=TaskUtil.JobState.EXECUTEING;
		jobDesc.setExState(this.state); 
		jobDesc.setRsState(TaskUtil.JobState.RESULT_NULL);
		jobDesc.setExeDate(new Date());
        
		jobDesc.setC_EXEC_TYPE("auto");
		jobDesc.setD_BIZ_END_TIME(jobDesc.getExeDate());
		jobDesc.setD_BIZ_START_TIME(jobDesc.getExeDate());
		Random randm =new Random();
		// The operation code is the current millisecond count followed by a random 0..99999 with
		// no padding, so 1000 ms and 42 give "100042". Interface-triggered temporary jobs keep the
		// code they arrived with.
		String execOperCode=String.valueOf(new Date().getTime())+String.valueOf(randm.nextInt(100000));
		if(jobDesc.isInterfaceTrigerTempJob()){
			execOperCode=jobDesc.getExeOperCode();
		}else{
			jobDesc.setExeOperCode(execOperCode);
		}
		
		try {
			// Looks the job up by its id: a missing row is inserted, an existing one is updated.
			JobDesc job =jobDescDao.selectById(jobDesc);
			if(job==null)
				jobAdmin.add(jobDesc);
			else
				jobAdmin.edit(jobDesc);
				// Runs on every firing, not only in the else branch: the task definition is copied
				// into a TaskMetaHis tagged with this run's operation code. Any failure here,
				// including the insert or update above, is only logged and the run goes on.
				TaskMetaHis taskMetaHis=new TaskMetaHis();
				PropertyUtils.copyProperties(taskMetaHis, scheduler.getDesc());
				taskMetaHis.setExeOperCode(jobDesc.getExeOperCode());
				ITaskDescHisService taskDescHisService=YssServiceFactory.getInstance_2().getSingletonService(ITaskDescHisService.class);
				taskDescHisService.insertByManual(taskMetaHis);
		} catch (Exception e1) {
			logger.log(e1.getMessage(),e1);
		}
		// Only SYSTEM tasks run business code here, and other types just record the end time.
		if (isSystemTask()){
			logger.log("开始调用远程任务");
			this.callRemoteTask();
			// The next firing is computed from this time, so a long run pushes the schedule later.
			// Other task types use the time their run ends.
			this.bizTaskEndDate = new Date();
			logger.log("成功调用远程任务");
		}else{
			this.bizTaskEndDate = new Date();
		}
	 	// The state is still EXECUTEING here, because run() never moves it further and COMPLETED
	 	// is set only by stop().
	 	jobDesc.setExState(state);
		 // Temporary jobs fire once, and all others hand on to a new instance.
		 if(!jobDesc.isTempJob()){
			reschedule();
		 }

	}
	/**
	 * 调用这个任务
	 */
	private void callRemoteTask() {
		// Builds the executeTask request from the task's stored parameters and passes it on. Every
		// exception, including the ServiceException thrown below, reaches the outer catch and is
		// only logged, so run() still goes on to reschedule.
		TaskMeta desc = this.scheduler.getDesc();
		try {

			jobDesc.setTaskDesc(desc);
			jobDesc.setUserId(desc.getUserId());
			TaskParamDao paramDao = new TaskParamDao(DbPoolFactory.getInstance().getPool(),new TaskParamSqlBuilder());
			// 有任务代码和用户ID时按两者查找参数值，否则按任务ID查找
			Map<String, List<String>> map = null;
			if(!StringUtil.IsNullOrEmpty(desc.getCode()) && !StringUtil.IsNullOrEmpty(desc.getUserId())){
				 map = paramDao.getParamValuesByCodeAndUserid(desc);
			}else{
				logger.log("taskid:"+desc.getId());
				map = paramDao.getParamValues(desc);
			}
			logger.log("task参数："+map);
			TaskDeal taskDeal = new TaskDeal();
			taskDeal.setId(jobDesc.getId());
			taskDeal.setTaskId(desc.getId()); 
			
			// A task without a TaskItem but with an auto-execute reminder borrows the workflow
			// remindExecute item. The lookup is retried once after 5 seconds, and if the item is
			// still missing the call is skipped with a warning. The item is stored on the shared
			// definition, so later firings skip this lookup.
			if(desc.getTaskItem() == null && desc.getReminder() != null && AssertUtil.isNotEmpty(desc.getReminder().getC_AUTO_EXECUTE())) {
				try {
					ITaskItemService taskItemService=YssServiceFactory.getInstance_2().getSingletonService(ITaskItemService.class);
					TaskItem taskItem = taskItemService.getTaskItem("com.brabelor.uco.workflow", "remindExecute");
					if(taskItem == null) {
						TimeUnit.SECONDS.sleep(5);
						taskItem = taskItemService.getTaskItem("com.brabelor.uco.workflow", "remindExecute");
						if(taskItem == null) {
							logger.warn("定时任务"+desc.getName()+"的TaskItem为null！");
							return;
						}
					}
					desc.setTaskItem(taskItem);
				} catch(Exception ex) {
					this.logger.log("执行定时任务失败："+ex.getMessage());
					throw new ServiceException(ex);
				}
			}
			taskDeal.setClazz(desc.getTaskItem().getClazz());
			 
			taskDeal.setMethodName(TaskUtil.TaskMethodName.executeTask.toString());
			taskDeal.setParam(map);
			callRemoteTask(taskDeal,desc.getUserId());

		} catch (Exception ie) {

			this.logger.log("调用远程任务失败：", ie);
		}

	}

	private void reschedule() {
		// 1.先取得定义任务的下一次的执行时间
		SchedulerJob job = new SchedulerJob(this.scheduler);
		Date time = scheduler.getTrigger().next(bizTaskEndDate);

		// A null next time ends the chain, and the unscheduled new job is cancelled.
		if (time == null) {
			// 表示调度到此结束
			job.cancel();
		} else {
			// 将下一次的任务放入定时器中。
			if (Scheduler.SCHEDULER_ENABLE){
				scheduler.getTimer().schedule(job, time);
				job.setSchedulerDate(time);
				job.setJobDescId(time);
				scheduler.remind(time);
				// This instance's jobDesc also moves to the next time and the id built from it, so
				// a later pause, resume or stop on this instance edits the record with that id.
				jobDesc.setJobDate(time);
				jobDesc.setExeDate(time);
				jobDesc.setId(JobDesc.idGenerator(this.scheduler.getID(),time));

			}
		}

	}

	/**
	 * 暂停定时任务，将暂停信息发送给远程并进行相应的状态变更
	 * 
	 * 
	 */
	public void pause() throws Exception {
		// The remote pause goes out only for an executing SYSTEM task, but the state becomes
		// PAUSEING and is saved in every case. Failures inside callRemoteTask are caught there and
		// never block the state change.
		if (isSystemTask()) {
			if (this.state == TaskUtil.JobState.EXECUTEING) {

				TaskMeta desc = scheduler.getDesc();
			 
				String clazz = desc.getTaskItem().getClazz();
			 
				TaskDeal taskDeal = new TaskDeal();
				taskDeal.setId(jobDesc.getId());
				taskDeal.setTaskId(desc.getId()); 
				taskDeal.setClazz(desc.getTaskItem().getClazz());
				

				
				taskDeal.setMethodName(TaskUtil.TaskMethodName.pauseTask.toString());
				callRemoteTask(taskDeal,desc.getUserId());
			}
		}
		// 将JobDesc state置为 PAUSEING
		this.state = TaskUtil.JobState.PAUSEING;
		jobDesc.setExState(this.state);
		jobAdmin.edit(jobDesc);

	}

	/**
	 * 恢复暂停的定时任务，并进行相应的状态变更
	 * 
	 */
	public void resume() throws Exception {
		// Like pause(): resumeTask goes out only while the job is PAUSEING, and the state is set
		// to EXECUTEING and saved regardless.
		if (isSystemTask()) {
			if (this.state == TaskUtil.JobState.PAUSEING) {

				TaskMeta desc = scheduler.getDesc();
				String clazz = desc.getTaskItem().getClazz();

				TaskDeal taskDeal = new TaskDeal();
				taskDeal.setId(jobDesc.getId());
				taskDeal.setTaskId(desc.getId()); 
				taskDeal.setClazz(desc.getTaskItem().getClazz());
				
				taskDeal.setMethodName(TaskUtil.TaskMethodName.resumeTask.toString());
				callRemoteTask(taskDeal,desc.getUserId());
			}
		}
		// 将JobDesc state置为 EXECUTEING
		this.state = TaskUtil.JobState.EXECUTEING;
		jobDesc.setExState(this.state);
		jobAdmin.edit(jobDesc);

	}

	/**
	 * 停止定时任务，将停止信息发送远程并进行相关的状态变更
	 * 
	 */
	public void stop() throws Exception {
		// stopTask is sent for a running or paused SYSTEM task, while an ARITIFICIAL task instead
		// gets a successful result. Every path ends COMPLETED and fills in the execution time if
		// none was recorded.
		if (isSystemTask()) {
			if(this.state == TaskUtil.JobState.EXECUTEING ||
					this.state == TaskUtil.JobState.PAUSEING){

				TaskMeta desc = scheduler.getDesc();
				String clazz = desc.getTaskItem().getClazz();
				TaskDeal taskDeal = new TaskDeal();

				taskDeal.setId(jobDesc.getId());
				taskDeal.setTaskId(desc.getId()); 
				taskDeal.setClazz(desc.getTaskItem().getClazz());

				taskDeal.setMethodName(TaskUtil.TaskMethodName.stopTask.toString());
				callRemoteTask(taskDeal,desc.getUserId());
			}
		}else if (isAritificialTask()) { //人工调度任务直接返回任务执行结果
			jobDesc.setRsState(TaskUtil.JobState.RESULT_SUCCESSFUL);
		}

		this.state = TaskUtil.JobState.COMPLETED;
		jobDesc.setExState(this.state);
		if(jobDesc.getExeDate()==null){
			jobDesc.setExeDate(new Date());
		}
		jobAdmin.edit(jobDesc);
	}

	// 调用远程业务。。。
	private void callRemoteTask(TaskDeal taskDeal,String userid) {
		I_Task iTaskDeal =null;
		try {
			// When the context's log info has no user code, a LoggingInfo is built from the user
			// looked up by the given code and set on the context, so logging and before() have a
			// user.
			AppContext context=(AppContext)ContextFactory.getContext();
			LoggingInfo info =context.getLogInfo();
			// When log info is missing or has no user code, it is rebuilt for the task's user.
			if(info==null || StringUtil.IsNullOrEmpty(info.getLoggingUserCode())){

				IUserDataService userDataService =YssServiceFactory.getInstance_2().createService(IUserDataService.class);
				User user =userDataService.getUserByCode(userid);
					info=new LoggingInfo();
						info.setLoggingUserCode(userid);
						info.setLogUser(user);
						info.setLoggingUserName(user.getC_USER_NAME());
				context.setLocalLogInfo(info);
			}
			
			
			logger.log("用户ID:"+userid+"开始执行远程方法");
			if (taskDeal != null) {
				taskDeal.setState(TaskUtil.JobState.EXECUTEING);

				// 按系统代码和任务代码取得已注册的任务服务，再新建一个同类实例来执行
				TaskItem item = this.scheduler.getDesc().getTaskItem();
				// The registered service is found under the key sysCode_code, so sys code A and
				// code B give "A_B". Only its class is used: a fresh instance from its no-argument
				// constructor receives this run's meta and parameters.
				Object ob= YssServiceFactory.getInstance_2().getSingletonService(I_Task.class,item.getSysCode()+"_"+item.getCode());
				iTaskDeal=(I_Task)ob.getClass().newInstance();
				iTaskDeal.setTaskMeta(this.scheduler.getDesc());
				iTaskDeal.setParamer(taskDeal.getParam());
				// jobDate不为空且参数中没有Date键时，将jobDate值赋给param中的Date键/值
				if(jobDesc.getJobDate() != null ){
					if(!taskDeal.getParam().containsKey("Date")){
						Date jobDate = jobDesc.getJobDate();
						String strDate = YssFun.formatDate(jobDate,"yyyy-MM-dd HH:mm:ss");
						List<String> lisDate = new ArrayList<String>();
						lisDate.add(strDate);
						taskDeal.getParam().put("Date",lisDate);
						
					}
				}
				// before, execute and after all receive the operation code set in run(), which
				// ties this call to its JobDesc and history row.
				iTaskDeal.before(jobDesc.getTaskDesc().getCode(),jobDesc.getExeOperCode(),info.getLoggingUserCode());
				iTaskDeal.execute(iTaskDeal.buildParams(jobDesc.getExeOperCode()));//带参数的执行方法

				iTaskDeal.after(jobDesc.getTaskDesc().getCode(),jobDesc.getExeOperCode());

				taskDeal.setState(TaskUtil.JobState.RESULT_SUCCESSFUL);
				logger.log("用户ID:"+userid+"成功执行任务");
			}
		} catch (Throwable e) {
			logger.log(e.getMessage(),e);
			
			if (taskDeal != null) {
				taskDeal.setState(TaskUtil.JobState.RESULT_FAILED);
			}
		} 
	}
	public void setJobDescId(Date exeDate) {
		 
		// Same id rule as reschedule(): JobDesc.idGenerator combines the scheduler id with the
		// date, so a job's id follows its scheduled time.
		jobDesc.setId(JobDesc.idGenerator(this.scheduler.getID(),exeDate));
	}
	public JobDesc getJobDesc() {
		return jobDesc;
	}
	public void setJobDesc(JobDesc jobDesc) {
		this.jobDesc = jobDesc;
	}
	public void saveJobDesc() {
		 
		// Always inserts, unlike run(), which checks for an existing row first.
		this.jobAdmin.add(this.jobDesc);
	}


}
