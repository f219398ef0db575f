/*
 * Forwards logging and task-execution tracking requests to the ILogger service, each keyed by an
 * execution process code, and keeps no state of its own. Every method returns the service result
 * unchanged.
 */
package com.brabelor.busoper.status.controller.impl;

import com.brabelor.framework.api.busopercontroller.ILoggerController;
import com.brabelor.framework.api.busopercontroller.vo.SaveLogVo;
import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

public class LoggerControllerImpl
	extends
		AbstractBaseServiceBusController<FileTrans, ILogger>
	implements
		ILoggerController
{
	/**
	 * Unpacks the vo into its execution process code and record before writing.
	 */
	@Override
	public String write(SaveLogVo vo) {
		return this.getService().write(vo.getExecProcCode(),
				vo.getRecord());
	}

	
	/**
	 * Works like write, except the record arrives as a string.
	 */
	@Override
	public String writeWithString(String execProcCode, String recordStr) {
		return this.getService()
				.writeWithString(execProcCode, recordStr);
	}

	/**
	 * addTaskExecCode, removeTaskExecCode and isTaskExec pass the code straight through, and the
	 * service reports each outcome as a string.
	 */
	@Override
	public String addTaskExecCode(String execProcCode) {
		return this.getService().addTaskExecCode(execProcCode);
	}


	@Override
	public String removeTaskExecCode(String execProcCode) {
		return this.getService().removeTaskExecCode(execProcCode);
	}


	@Override
	public String isTaskExec(String execProcCode) {
		return this.getService().isTaskExec(execProcCode);
	}

	@Override
	public String stop(String execProcCode) {
		return this.getService().stop(execProcCode);
	}

	/**
	 * Returns the log file as a FileTrans, the entity type this controller's base class is
	 * parameterized with.
	 */
	@Override
	public FileTrans getLogHtmlFile(String fileId) {
		return this.getService().getLogHtmlFile(fileId);
	}

}
