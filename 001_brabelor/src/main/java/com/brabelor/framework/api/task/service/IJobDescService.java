/*
 * Declares the job-description service on top of IServiceBus. The day, week and month queries take
 * a JobDesc as the query argument and may throw ServiceException; the batch, state, lookup and
 * manual-insert methods declare no checked exception.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.JobDesc;

import java.util.List;

public interface IJobDescService extends IServiceBus {

	public List<JobDesc> queryByDay(JobDesc jd) throws ServiceException;

	public List<JobDesc> queryByWeek(JobDesc jd) throws ServiceException;

	public List<JobDesc> queryByMonth(JobDesc jd) throws ServiceException;
	
	public String dealJobs(List<JobDesc> jobs);

	public JobDesc queryJobDescStateByExecCode(String execCode);
	
	public void updateResState(JobDesc job);

	public void insertByManual(JobDesc jt);

	public void updateResStateAndRemark(JobDesc jobDec);
	
}
