/*
 * Manages scheduled task definitions (TaskMeta) by writing them through TaskDescDao and keeping
 * the JobHolder schedulers in step with each write. add schedules after the insert, delete and
 * deleteByCode unschedule after the row is removed, and edit inserts or updates and then rebuilds
 * the scheduler. selectByItems merges the task items sent in a TaskTransfer with those stored for
 * the current app code. It returns each matched item with its tasks, plus a synthetic manual
 * group. findApplication resolves the transfer's server context to a registered application or
 * builds a new one.
 */
package com.brabelor.framework.task.taskdesc.admin;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.impl.DaoImpl;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.TaskTransfer;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.auto.TaskGroupPojo;
import com.brabelor.framework.api.task.pojo.task.TaskItemWrap;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.JobHolder;
import com.brabelor.framework.task.job.Scheduler;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;
import com.brabelor.framework.task.trigger.ConvertTgr;
import com.brabelor.framework.util.AssertUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TaskDescAdmin {
	protected Logger logger = LogManager.getLogger(getClass());

	public TaskDescAdmin() {
		dao = new TaskDescDao(DbPoolFactory.getInstance().getPool(),
				new TaskDescSqlBuilder());
	}

	/**
	 * The null initializer runs before the constructor body, so the DAO assigned in the
	 * constructor is the value that remains.
	 */
	private TaskDescDao dao = null;

	private void removeScheduler(List<TaskMeta> desc) {
		final JobHolder holder = JobHolder.getInstance();
		for (TaskMeta t : desc) {
			holder.removerSchedulerByCode(t.getCode());
		}
	}

	private void removeScheduler(TaskMeta desc) {
		final JobHolder holder = JobHolder.getInstance();
		holder.removerSchedulerByCode(desc.getCode());
	}

	/**
	 * Removing first means a task that is now disabled ends with no scheduler, because
	 * createScheduler does nothing when the task or the global scheduler switch is off.
	 */
	private void reLoadScheduler(TaskMeta desc) {
		removeScheduler(desc);
		createScheduler(desc);
	}

	/**
	 * Always returns a one-element list: the trigger converted from the pojo, bound to the task's
	 * id.
	 */
	private List<TriggerDesc> convertTrigger(TaskGroupPojo taskPojo,
			TaskMeta taskMeta) throws Exception {
		List<TriggerDesc> list = new ArrayList<TriggerDesc>();
		ConvertTgr cvtTgr = new ConvertTgr();
		TriggerDesc triDesc = cvtTgr.Convert(taskPojo);
		triDesc.setTaskDesc(taskMeta.getId());
		list.add(triDesc);
		return list;
	}

	/**
	 *定时任务提醒
	 * @param desc
	 */
	private void createScheduler(TaskMeta desc) {
		// Both the task's own enable flag and the global Scheduler.SCHEDULER_ENABLE must be true;
		// otherwise no job is created and nothing is logged.
		if (desc.isEnable() && Scheduler.SCHEDULER_ENABLE) {
			logger.log("开始创建定时任务：" + desc.getName() + "开始时间："
					+ desc.getStartDate());

			// 如果开启了定时提醒查账功能
			if (desc.getReminder() != null
					&& AssertUtil.isNotEmpty(desc.getReminder()
							.getC_AUTO_EXECUTE())) {
				// With an auto-execute reminder present, the task's triggers are replaced by one
				// built from that setting and the task is marked as a SYSTEM task. A conversion
				// failure is rethrown as ServiceException, so the job is never created.
				try {
					TaskGroupPojo taskPojo = new TaskGroupPojo();
					taskPojo.set(desc.getReminder().getC_AUTO_EXECUTE());
					desc.setTriggerDesc(convertTrigger(taskPojo, desc));
					desc.setSysCode("com.brabelor.uco.workflow");
					desc.setType(TaskType.SYSTEM);
				} catch (Exception ex) {
					logger.log("创建定时提醒查账功能失败:" + ex.getMessage());
					throw new ServiceException(ex);
				}
			}

			JobHolder holder = JobHolder.getInstance();
			holder.createJob(desc);
			logger.log("成功创建定时任务：" + desc.getName());
		}
	}

	/**
	 * 获得下次执行时间
	 * 
	 * @param code
	 * @return
	 */
	public Date getNextExecTime(String code) {
		// Returns null when no scheduler is registered under the code, for example for a disabled
		// task.
		final Scheduler scheduler = JobHolder.getInstance().getSchedulerByCode(
				code);
		if (scheduler != null) {
			return scheduler.getJob().getJobDesc().getJobDate();
		} else {
			return null;
		}
	}

	public void add(TaskMeta t) throws Exception {
		// The insert runs first, so if it throws, no scheduler is created.
		dao.insert(t);
		createScheduler(t);
	}

	public void delete(TaskMeta t) throws Exception {
		((DaoImpl) dao).delete(t);
		// The scheduler is dropped only after the row delete succeeds; a failed delete leaves the
		// job running.
		removeScheduler(t);

	}

	public void deleteByCode(TaskMeta t) throws Exception {
		dao.deleteByCode(t);
		removeScheduler(t);
	}

	/**
	 *
	 * @param t
	 *            :TaskMeta类型
	 * @throws Exception
	 */
	public void edit(TaskMeta t) throws Exception {
		// A null or empty id marks the task as new, so it is inserted rather than updated.
		if (t.getId() == null || t.getId().equals("")) {
			dao.insert(t);
		} else
			dao.update(t);

		reLoadScheduler(t);

	}

	public List<TaskMeta> select(TaskMeta t) throws Exception {
		return dao.selectByDesc(t);
	}

	public List<TaskMeta> selectOther(TaskMeta t) throws Exception {
		return null;
	}

	/**
	 * 确定一个新的任务管理平台 为了避免任务管理平台同任务项目的重复，这里要附合该规则 1、不能是存在于SQL的现存的任务项目 2、不能是本次传入的任务项目
	 * 3、把该任务管理平台的所有任务直接补充到手工这一项 全局，刷新（来自于其他管理平台本次传入的任务项目）
	 *
	 * @param taskTransfer
	 * @return
	 * @throws Exception
	 */
	public List<TaskItemWrap> selectByItems(TaskTransfer taskTransfer)
			throws Exception {
		// Items in the transfer whose codes match a stored item (case-insensitive) are moved out
		// of taskTransfer.getItems() into targets, and the rest are batch-inserted. Example:
		// stored {A,B} and incoming {a,C} give targets [a], insert C, and return a wrap for a
		// carrying A's id and tasks, plus the manual group. C gets no wrap in this call.
		List<TaskItemWrap> list = new ArrayList<TaskItemWrap>();
		try {
			final AppContext context = (AppContext) ContextFactory.getContext();
			final String appCode = context.getPlatformInfo().getAppCode();
			TaskItem taskItem = new TaskItem();
			taskItem.setSysCode(appCode);
			List<TaskItem> targets = new ArrayList<TaskItem>();

			TaskItemDao taskItemDao = new TaskItemDao(DbPoolFactory
					.getInstance().getPool(), new TaskItemSqlBuilder());
			List<TaskItem> taskItems = taskItemDao.select(taskItem);

			// With no stored items nothing can match, so every incoming item is inserted and
			// targets stays empty.
			if (taskItems != null && taskItems.size() != 0) {
				for (TaskItem item : taskItems) {
					String itemCode = item.getCode();
					for (Iterator<TaskItem> it = taskTransfer.getItems()
							.iterator(); it.hasNext();) {
						TaskItem s = it.next();
						if (s.getCode().equalsIgnoreCase(itemCode)) {
							// This mutates the caller's transfer list, which the insert step below
							// relies on to hold only unmatched items.
							it.remove();
							targets.add(s);
						}
					}
				}

				List<TaskItem> taskItemlist = new ArrayList<TaskItem>();
				for (TaskItem item : taskTransfer.getItems()) {
					TaskItem t = new TaskItem();
					t.setClazz(item.getClazz());
					t.setCode(item.getCode());
					t.setDesc(item.getDesc());
					t.setName(item.getName());
					t.setParaMeta(item.getParamMeta());
					taskItemlist.add(t);
				}

				// 批量提交新的任务项目
				taskItemDao.insertToList(taskItemlist);
			} else {
				List<TaskItem> taskItemlist = new ArrayList<TaskItem>();
				for (TaskItem item : taskTransfer.getItems()) {
					TaskItem t = new TaskItem();
					t.setClazz(item.getClazz());
					t.setCode(item.getCode());
					t.setDesc(item.getDesc());
					t.setName(item.getName());
					t.setParaMeta(item.getParamMeta());
					taskItemlist.add(t);
				}

				// 批量提交新的任务项目
				taskItemDao.insertToList(taskItemlist);
			}

			// 以下是把所有的任务管理平台下面的任务补充进来
			TaskDescDao taskDescDao = new TaskDescDao(DbPoolFactory
					.getInstance().getPool(), new TaskDescSqlBuilder());
			// 重新加载
			taskItems = taskItemDao.select(taskItem);
			// Reloading after the insert gives each target the stored id of its matching row.
			for (TaskItem item : taskItems) {
				List<TaskMeta> taskDescList = taskDescDao.selectByItem(item);
				for (TaskItem target : targets) {
					if (target.getCode().equalsIgnoreCase(item.getCode())) {
						target.setId(item.getId());
						TaskItemWrap wrap = new TaskItemWrap(target);
						wrap.setTasks(taskDescList);
						list.add(wrap);
					}
				}
			}

			// 来自于其他管理平台所有任务补充到手工这一项下面
			List<TaskMeta> taskDescList = taskDescDao
					.selectByAppCode(appCode);
			for (Iterator<TaskMeta> it = taskDescList.iterator(); it
					.hasNext();) {
				TaskMeta desc = it.next();
				// Only ARITIFICIAL tasks of this app code are kept for the manual group.
				if (desc.getType() != TaskType.ARITIFICIAL) {
					it.remove();
				}
			}

			// 封装手工这一项
			TaskItem item = new TaskItem();
			// This synthetic item is never persisted; it only groups the manual tasks at the end
			// of the result.
			item.setClazz(" ");
			item.setType(TaskType.ARITIFICIAL);
			item.setCode("ARITIFICIAL");
			item.setName("手工");
			TaskItemWrap wrap = new TaskItemWrap(item);
			wrap.setTasks(taskDescList);
			list.add(wrap);
		} catch (Exception ex) {
			throw ex;
		}
		return list;
	}

	/**
	 * 定位当前传入的任务平台
	 *
	 * @param taskTransfer
	 * @return
	 * @throws Exception
	 */
	public Application findApplication(TaskTransfer taskTransfer)
			throws Exception {
		Application app = null;
		try {
			final AppContext context = (AppContext) ContextFactory.getContext();

			List<IApplication> list = context.getApps();
			for (IApplication iApp : list) {
				// Exact, case-sensitive match on the web context; the first hit wins.
				if (iApp.getWebContent().equals(taskTransfer.getServerContext())) {
					app = (Application) iApp;
					break;
				}
			}

			// The fallback Application is built from the transfer's host, port and context and is
			// not added to the context's app list.
			if (app == null) {
				app = new Application();
				app.setIp(taskTransfer.getServerName());
				app.setPort(taskTransfer.getServerPort());
				app.setWebContent(taskTransfer.getServerContext());
			}

		} catch (Exception ex) {
			throw ex;
		}
		return app;
	}

	public TaskMeta queryTaskByCodeAndUser(String code, String userId) {
		return dao.queryTaskByCodeAndUser(code, userId);
	}

	public TaskMeta queryTaskByCode(String code) {
		return dao.queryTaskByCode(code);
	}
}
