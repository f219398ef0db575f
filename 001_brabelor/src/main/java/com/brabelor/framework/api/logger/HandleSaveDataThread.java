/*
 * Runnable that saves a list of pojos through a GeneralDao and passes the user code from the
 * LoggingInfo it was given when built.
 */
package com.brabelor.framework.api.logger;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.mvc.dao.GeneralDao;

import java.util.List;

public class HandleSaveDataThread extends ExThread{
	private GeneralDao dao = null;
	List<BasePojo> tList = null;
	
	public HandleSaveDataThread(LoggingInfo logginInfo) {
		super(logginInfo);
	}

	public HandleSaveDataThread(GeneralDao dao, List<BasePojo> tList,LoggingInfo logginInfo)
	{
		super(logginInfo);
		this.dao = dao;
		this.tList = tList;
	}
	public void run()
	{
		// Only the three-argument constructor sets dao and tList.
		dao.saveDelRecords(tList,logginInfo.getLoggingUserCode());
	}

}
