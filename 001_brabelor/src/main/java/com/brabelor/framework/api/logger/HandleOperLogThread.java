package com.brabelor.framework.api.logger;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.log.IOperLog;
import com.brabelor.framework.log.IOperLogNew;
import com.brabelor.framework.log.pojo.OperLogNewArgu;
import com.brabelor.framework.log.pojo.OperLogNewArguDataWrapper;
import com.brabelor.framework.log.support.LogArgsSupport;
import com.brabelor.framework.log.support.OperLogSupportNew;
import com.brabelor.mvc.returninfo.RetInfo;

import java.util.List;
import java.util.Map;

public class HandleOperLogThread extends ExThread
{
	private IOperLog operlog = null;
	private String methodName = "";
	private IService serviceBus = null;
	private Object[] methodArgs = null;
	private Object returnObj = null;
	
	// Used by the new operation log (IOperLogNew); set by the init overloads that take the old rows.
	private boolean newOperLog = false;
	private List<OperLogNewArguDataWrapper> oldDatas = null;
	private Map<String, List<OperLogNewArguDataWrapper>> oldChildDatas = null;
	private String startTime = null;
	private String endTime = null;
	private String className = null;
	private String showFunCode = null;
	private String operName = "";
	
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
	
	/**
	 * Selects the new operation log (IOperLogNew): besides the call itself, it records the rows read
	 * before the call (main and child) and the start and end times. The class name is that of the
	 * service object.
	 */
	public void init(IService serviceBus,
					 String methodName,
					 Object[] methodArgs,
					 Object returnObj,
					 List<OperLogNewArguDataWrapper> oldDatas,
					 Map<String, List<OperLogNewArguDataWrapper>> oldChildDatas,
					 String startTime,
					 String endTime)
	{
		init(serviceBus, methodName, methodArgs, returnObj, oldDatas, oldChildDatas, startTime, endTime, null, null);
	}
	
	/**
	 * As above, with the class name to record (null: the service object's class) and the function
	 * code the request came from (the log's show fun code).
	 */
	public void init(IService serviceBus,
					 String methodName,
					 Object[] methodArgs,
					 Object returnObj,
					 List<OperLogNewArguDataWrapper> oldDatas,
					 Map<String, List<OperLogNewArguDataWrapper>> oldChildDatas,
					 String startTime,
					 String endTime,
					 String className,
					 String showFunCode)
	{
		init(serviceBus, methodName, methodArgs, returnObj);
		this.newOperLog = true;
		this.oldDatas = oldDatas;
		this.oldChildDatas = oldChildDatas;
		this.startTime = startTime;
		this.endTime = endTime;
		this.className = className != null ? className : serviceBus.getClass().getName();
		this.showFunCode = showFunCode;
	}
	
	/**
	 * Operation name; in the new operation log it takes precedence over the type derived from the method name.
	 */
	public void setOperName(String operName)
	{
		this.operName = operName;
	}
	
	public void run()
	{
		if(newOperLog)
		{
			runOperLogNew();
			return;
		}
		// The current time in milliseconds keys this call's entry in the oper-log map. Every step
		// below passes the same key so they all update one record.
		String operLogKey = String.valueOf(System.currentTimeMillis());

		try
		{
			// The log service is looked up on each run: from the OSGi factory under OSGi,
			// otherwise over HTTP.
			if(YssContextFactory.getInstance().getOSGI())
			{
				operlog = YssServiceFactory.getInstance_2().createService("IOperLogDataService");
			}
			else
			{
				operlog = HttpServiceFactory.getInstance().createService("IOperLogDataService");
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
			if(operlog != null)
			{
				operlog.removeOperLogMap(operLogKey);
			}
			LogManager.getLogger(getClass()).log("记录操作日志出现异常！", ex);
		}
	}
	
	/**
	 * The log argument is completed here, where the service and the pojos are at hand (result,
	 * new rows, child rows, column heads, pojos as text), and then handed to IOperLogNew, looked up
	 * like IOperLogDataService in run.
	 */
	private void runOperLogNew()
	{
		try
		{
			IOperLogNew operLogNew = null;
			if(YssContextFactory.getInstance().getOSGI())
			{
				operLogNew = YssServiceFactory.getInstance_2().createService(LogArgsSupport.LOGDATA_INTERFACE_NEW);
			}
			else
			{
				operLogNew = HttpServiceFactory.getInstance().createService(LogArgsSupport.LOGDATA_INTERFACE_NEW);
			}
			
			OperLogNewArgu argu = new OperLogNewArgu(oldDatas, oldChildDatas, serviceBus.getMenuId(), methodName,
					returnObj, logginInfo, startTime, endTime, className, showFunCode);
			argu.setOperName(operName);
			OperLogSupportNew support = new OperLogSupportNew();
			RetInfo retInfo = support.setIsSucByResult(argu, returnObj);
			List<OperLogNewArguDataWrapper> newDatas = support.getNewData(methodArgs, argu, retInfo);
			support.getNewChildData(newDatas, argu);
			support.setOperDataHead(serviceBus, argu);
			support.setArgsBasePojoStr(argu);
			operLogNew.log(argu);
		}
		catch(Exception ex)
		{
			LogManager.getLogger(getClass()).log("记录操作日志出现异常！", ex);
		}
	}
}
