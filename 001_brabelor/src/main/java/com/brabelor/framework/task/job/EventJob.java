/*
 * Runs one dispatch event: it works out the system code, finds the "dispatchExecute" task item,
 * and makes a new I_Task object of the class registered for it. It then puts the requesting user's
 * logging info on the current AppContext and executes the task once per plan code. The params map
 * must be set, through the constructor or the setter, before startJob is called. It holds userId,
 * plans, exeDate, ports and excludeFun. Every failure inside the run is caught and logged, so
 * nothing is thrown to the caller.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.context.ContextFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调度任务触发事件的Job
 *
 */
public class EventJob {
	private Logger logger = LogManager.getLogger(EventJob.class);
	private Map<String, Object> params;

	public EventJob() {
		super();
	}

	public EventJob(Map<String, Object> params) {
		this.params = params;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void startJob() {
		callRemoteTask();
	}

	/**
	 * 启动程序
	 */
	private void callRemoteTask() {
		I_Task iTaskDeal = null;
		try {
			TaskMeta taskMeta = new TaskMeta();
			// The current time in milliseconds, as a string, is made once per run, so every plan
			// executed by this event passes the same operation code to buildParams.
			String execOperCode = String.valueOf(new Date().getTime());

			// 获取系统编码
			ServiceMap service = YssContextFactory.getInstance().getServiceMap("IDispatchManagerService");
			// If no service is registered under this name, sysCode and type stay unset on
			// taskMeta, and the lookups below use that unset sysCode.
			if (service != null) {
				String appCode = service.getApp().getAppCode();
				BundleContextWrapper wrapper = YssContextFactory.getInstance().getBundleContext(appCode);
				// When no bundle context is registered for the app code, the fixed workflow bundle
				// name is used as the system code; otherwise the bundle's symbolic name is.
				taskMeta.setSysCode(wrapper == null ? "com.brabelor.uco.workflow" : wrapper.getBundle().getSymbolicName());
				taskMeta.setType(TaskType.SYSTEM);
			}

			// 获取任务对象
			ITaskItemService taskItemService = YssServiceFactory.getInstance_2().getSingletonService(ITaskItemService.class);
			TaskItem taskItem = taskItemService.getTaskItem(taskMeta.getSysCode(), "dispatchExecute");
			// The singleton is looked up by the key sysCode + "_" + task item code.
			Object instance = YssServiceFactory.getInstance_2().getSingletonService(I_Task.class, taskMeta.getSysCode() + "_" + taskItem.getCode());
			// A fresh object of the singleton's class is created, so the meta and parameters set
			// below go on this object and not on the shared singleton; the class needs an
			// accessible no-argument constructor.
			iTaskDeal = (I_Task) instance.getClass().newInstance();
			iTaskDeal.setTaskMeta(taskMeta);

			// 设置请求用户及用户Session
			AppContext context = (AppContext) ContextFactory.getContext();
			String userid = (String) params.get("userId");
			IUserDataService userDataService = YssServiceFactory.getInstance_2().createService(IUserDataService.class);
			User user = userDataService.getUserByCode(userid);
			LoggingInfo info = new LoggingInfo();
			info.setLoggingUserCode(userid);
			info.setLogUser(user);
			info.setLoggingUserName(user.getC_USER_NAME());
			// The user's code, user object and name are stored on the current context before any
			// plan executes.
			context.setLocalLogInfo(info);

			// 执行任务数据准备
			if (params != null && params.size() != 0) {
				// 获取任务方案
				List<String> plans = params.containsKey("plans") ? (List<String>) params.get("plans") : new ArrayList<String>();
				// Each plan runs on its own, with one-element PLANCODE and Date lists, so plans
				// ["A","B"] give two execute calls with the same date; a missing "plans" key gives
				// an empty list, and only the end message is logged.
				for (String plan : plans) {
					List<String> taskPlanCodes = new ArrayList<String>();
					List<String> taskDate = new ArrayList<String>();
					logger.log("用户ID:" + userid + "开始执行事件任务");
					// 设置任务日期
					taskDate.add(params.containsKey("exeDate") ? (String) params.get("exeDate") : null);
					taskPlanCodes.add(plan);
					Map<String, List<String>> taskParams = new HashMap<String, List<String>>();
					taskParams.put("PLANCODE", taskPlanCodes);
					taskParams.put("Date", taskDate);
					iTaskDeal.setParamer(taskParams);
					// 设置额外的参数
					HashMap<String, Object> exeParams = iTaskDeal.buildParams(execOperCode);
					List<String> portCodes = params.containsKey("ports") ? (List<String>) params.get("ports") : null;
					// ports defaults to null and excludeFun defaults to "stockStats" when the key
					// is absent.
					String excludeFun = params.containsKey("excludeFun") ? (String) params.get("excludeFun") : "stockStats";
					exeParams.put("ports", portCodes);
					exeParams.put("excludeFun", excludeFun);
					// 执行
					iTaskDeal.execute(exeParams);
				}
			}
			logger.log("执行事件任务结束");
		} catch (Throwable e) {
			// Throwable is caught, so errors as well as exceptions stop the remaining plans and
			// are only logged.
			logger.log(e.getMessage(), e);
		}
	}

}
