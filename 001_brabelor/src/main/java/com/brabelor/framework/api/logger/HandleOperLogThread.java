package com.brabelor.framework.api.logger;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.log.IOperLog;
import com.brabelor.framework.log.support.LogArgsSupport;

public class HandleOperLogThread extends ExThread
{
	private IOperLog operlog = null;
	private String methodName = "";
	private IService serviceBus = null;
	private Object[] methodArgs = null;
	private Object returnObj = null;
	
	public HandleOperLogThread(LoggingInfo logginInfo)
	{
		super(logginInfo);
	}
	
	/**
	 * Must be called before run, because run reads all four of these fields.
	 */
	public void init(IService serviceBus,
					 String methodName,
					 Object[] methodArgs,
					 Object returnObj)
	{
		this.serviceBus = serviceBus;
		this.methodName = methodName;
		this.methodArgs = methodArgs;
		this.returnObj = returnObj;
	}
	
	public void run()
	{
		// The current time in milliseconds keys this call's entry in the oper-log map. Every step
		// below passes the same key so they all update one record.
		String operLogKey = String.valueOf(System.currentTimeMillis());

		try
		{
			// The log service is looked up on each run: from the OSGi factory under OSGi,
			// otherwise over HTTP.
			if(YssContextFactory.getInstance().getOSGI())
			{
				operlog = (IOperLog)YssServiceFactory.getInstance_2().createService("IOperLogDataService");
			}
			else
			{
				operlog = (IOperLog)HttpServiceFactory.getInstance().createService("IOperLogDataService");
			}
			
			// The map entry is added before any step and removed at the end. The catch removes it
			// too, so a failed record does not stay in the map.
			operlog.addOperLogMap(operLogKey);
			
			LogArgsSupport logAgrsSupport = new LogArgsSupport();
			operlog.beforOper(methodName, logAgrsSupport.ConvertBeforeArgs(serviceBus, methodArgs), operLogKey);
			operlog.setFunCode(serviceBus.getMenuId(), operLogKey);
			operlog.afterOper(logAgrsSupport.ConvertAfterArgs(methodArgs), logAgrsSupport.ConvertRes(returnObj), operLogKey);
			operlog.setLogInfo(logginInfo, operLogKey);
			operlog.log(operLogKey);
			operlog.removeOperLogMap(operLogKey);
		}
		catch(Exception ex)
		{
			operlog.removeOperLogMap(operLogKey);
			LogManager.getLogger(getClass()).log("记录操作日志出现异常！", ex);
		}
	}
}
