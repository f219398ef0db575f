/*
 * Starts, pauses, resumes and stops jobs through a SchedulerAdmin that each instance creates, and
 * reports each outcome as a string instead of an exception. Each method returns "Success" when the
 * admin call completes and "Fault" when it throws. ServiceException is declared but is never
 * thrown from these methods.
 */
package com.brabelor.framework.task.job.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.admin.SchedulerAdmin;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;
import com.brabelor.framework.task.job.service.ISchedulerService;

public class SchedulerService extends ServiceBus<ISchedulerService> implements ISchedulerService {
	
	private SchedulerAdmin admin = new SchedulerAdmin();
	
	public SchedulerService() {
		super();
		this.dao =new JobDescDao(DbPoolFactory.getInstance().getPool(),new JobDescSqlBuilder());
	}

	@Override
	public String startJob(JobDesc jobDesc) throws ServiceException {
		// Both the try and the catch path assign a result, so this empty value is always
		// overwritten.
		String result ="";
		try{
			admin.startJob(jobDesc);
			result="Success";
		}catch(Exception ex){
			// The caught exception is dropped, so callers see only "Fault" with no cause.
			result="Fault";
		}
		return result;
	}

	@Override
	public String pauseJob(JobDesc jobDesc) throws ServiceException {
		String result ="";
		try{
			admin.pauseJob(jobDesc);
			result="Success";
		}catch(Exception ex){
			result="Fault";
		}
		return result;
	}

	@Override
	public String resumeJob(JobDesc jobDesc) throws ServiceException {
		String result ="";
		try{
			admin.resumeJob(jobDesc);
			result="Success";
		}catch(Exception ex){
			result="Fault";
		}
		return result;
	}

	@Override
	public String stopJob(JobDesc jobDesc) throws ServiceException {
		String result ="";
		try{
			admin.stopJob(jobDesc);
			result="Success";
		}catch(Exception ex){
			result="Fault";
		}
		return result;
	}

}
