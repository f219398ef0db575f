/*
 * Forwards requests to read an execution process's log or to stop it to the business operation
 * logger service, each keyed by execProcCode.
 */
package com.brabelor.busoper.status.controller.impl;

import com.brabelor.busoper.status.IBusiOperLogger;
import com.brabelor.busoper.status.controller.IBusiOperLoggerController;
import com.brabelor.framework.api.restful.base.AbstractBaseController;

public class BusiOperLoggerControllerImpl
			extends
				AbstractBaseController<IBusiOperLogger>
			implements
				IBusiOperLoggerController {


	@Override
	public String getLog(String execProcCode) {
		return getService().getLog(execProcCode);
	}


	@Override
	public String stop(String execProcCode) {
		return getService().stop(execProcCode);
	}
}
