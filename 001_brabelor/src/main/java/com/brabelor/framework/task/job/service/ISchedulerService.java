/*
 * Declares start, pause, resume and stop operations on a scheduled job; each takes the job
 * description and returns a status string, and may throw ServiceException.
 */
package com.brabelor.framework.task.job.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.JobDesc;

public interface ISchedulerService extends IServiceBus{
	
	public String startJob(JobDesc jobDesc) throws ServiceException;
	
	public String pauseJob(JobDesc jobDesc) throws ServiceException;
	
	public String resumeJob(JobDesc jobDesc) throws ServiceException;
	
	public String stopJob(JobDesc jobDesc) throws ServiceException;

}
