/*
 * Serves job plan queries and job state changes by handing them to a SchedulerAdmin that each
 * instance creates for itself, while batch updates and manual inserts use the JobDescDao built in
 * the constructor. The day, week and month queries pass the request's job date and task
 * description to the admin and wrap any failure in ServiceException. dealJobs looks up a user for
 * each job, sends that user a message built from the user's name and the task name, and then
 * updates all jobs in one batch.
 */
package com.brabelor.framework.task.job.service.impl;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.service.IJobDescService;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.admin.SchedulerAdmin;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;

import java.util.ArrayList;
import java.util.List;

public class JobDescService extends ServiceBus<IJobDescService> implements IJobDescService {
	
	/**
	 * Every query and state method below, except the two DAO-based ones, delegates to this
	 * instance.
	 */
	private SchedulerAdmin admin = new SchedulerAdmin();
	
	public JobDescService() {
		super();
		// insertByManual casts dao back to JobDescDao, so assigning any other DAO type here would
		// make that cast throw ClassCastException.
		this.dao =new JobDescDao(DbPoolFactory.getInstance().getPool(),new JobDescSqlBuilder());
	}

	@Override
	public List<JobDesc> queryByDay(JobDesc jobdesc) throws ServiceException {
		// The empty list is replaced by whatever selectDayPlan returns; on failure the exception
		// is wrapped and thrown, so this empty list is never returned.
		List<JobDesc> list  = new ArrayList<JobDesc>();
		try{
			list=admin.selectDayPlan(jobdesc.getJobDate(),jobdesc.getTaskDesc());
		}catch(Exception ex){
			throw new ServiceException(ex);
		}
		return list;
	}

	@Override
	public List<JobDesc> queryByWeek(JobDesc jobdesc) throws ServiceException {
		List<JobDesc> list  = new ArrayList<JobDesc>();
		try{
			list=admin.selectWeekPlan(jobdesc.getJobDate(),jobdesc.getTaskDesc());
		}catch(Exception ex){
			throw new ServiceException(ex);
		}
		return list;
	}

	@Override
	public List<JobDesc> queryByMonth(JobDesc jobdesc) throws ServiceException {
		List<JobDesc> list  = new ArrayList<JobDesc>();
		try{
			list=admin.selectMonthPlan(jobdesc.getJobDate(),jobdesc.getTaskDesc());
		}catch(Exception ex){
			throw new ServiceException(ex);
		}
		return list;
	}

	@Override
	public String dealJobs(List<JobDesc> jobList) {
		try {
			List<BasePojo> pojos=new ArrayList<BasePojo>();

			// The application, the message producer and the user service are resolved once before
			// the loop and reused for every job; the application is attached to each message.
			Application app =((ApplicationWrapper)YssContextFactory.getInstance().getAppContext("YSSWORKFLOW").getLocalAppInfo()).getNativeApplication();
			UserInfoProducer sender = UserInfoProducer.getInstance();
			IUserDataService userSvc = YssServiceFactory.getInstance_2().createService(IUserDataService.class);
			
			for(JobDesc job :jobList){
				// Every job is collected for the batch update, including jobs whose state matches
				// none of the three message branches.
				pojos.add(job);
				UserMessage userMsg=null;
				// The user is looked up by the task creator's code; if a message branch is taken
				// and this lookup gave null, getC_USER_NAME fails and the whole call aborts.
				User user = (User) userSvc.getDataByCode(job.getTaskDesc().getCreator());
				if(job.getExState()==TaskUtil.JobState.EXECUTEING){
					userMsg= UserInfoProducer.createMessage(user.getC_USER_NAME()+"已接受了任务："+job.getTaskDesc().getName(), app, null,""); 
				}else if(job.getExState()==TaskUtil.JobState.RESULT_FAILED){
					// Only rejected jobs get an exception text, set before updateById so it is
					// part of the objects passed to the batch.
					job.setException(user.getC_USER_NAME()+"拒绝了任务");
					userMsg= UserInfoProducer.createMessage(user.getC_USER_NAME()+"拒绝了任务："+job.getTaskDesc().getName(), app, null,""); 
				}else if(job.getExState()==TaskUtil.JobState.COMPLETED){
					userMsg= UserInfoProducer.createMessage(user.getC_USER_NAME()+"已完成了任务："+job.getTaskDesc().getName(), app, null,""); 
				}
				if(userMsg!=null){
					userMsg.setLog2Db(true);
					sender.send(userMsg, user);
				}
			}
			// The update runs after the loop, so a failure partway through leaves earlier messages
			// sent but no rows updated.
			updateById(pojos);
			return "success";
		}catch(Exception ex){
			// Any failure is logged and rethrown as ErrorMessageException, so callers never get a
			// string other than "success".
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex);
		}
	}

	@Override
	public JobDesc queryJobDescStateByExecCode(String execCode) {
		return admin.queryJobDescStateByExecCode(execCode);
	}

	@Override
	public void updateResState(JobDesc job) {
		admin.updateResState(job);
	}

	/**
	 * Stores the job row through the DAO's own insert, not the generic ServiceBus insert.
	 */
	@Override
	public void insertByManual(JobDesc jt) {
		((JobDescDao) dao).insert(jt);
	}

	@Override
	public void updateResStateAndRemark(JobDesc jobDec) {
		admin.updateResStateAndRemark(jobDec);
	}
}
