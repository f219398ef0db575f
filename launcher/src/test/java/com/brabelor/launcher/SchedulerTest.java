package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.msgcenter.UserMessageImpl;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.auto.TaskDayPojo;
import com.brabelor.framework.api.task.pojo.auto.TaskMinutePojo;
import com.brabelor.framework.api.task.pojo.task.Reminder;
import com.brabelor.framework.api.task.pojo.task.ReminderUnit;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskMessageInfo;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.pojo.trigger.TriggerType;
import com.brabelor.framework.api.task.service.IJobDescService;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.task.job.TaskPublisher;
import com.brabelor.framework.task.job.service.ISchedulerService;

/**
 * The scheduling engine in the running framework: a task with a minute trigger and an I_Task item
 * fires, runs the item with its stored parameters and leaves its T_T_JOB row with the result; the
 * engine listens on GZ_TASK_STATE. The item and the calls into the framework are the nested
 * classes, loaded on top of the framework bundle (the framework is not on this class path).
 */
public class SchedulerTest {

	// named, not referenced: their framework types are not on this class path
	private static final String ITEM = "com.brabelor.launcher.SchedulerTest$Item";

	private static final String CALLS = "com.brabelor.launcher.SchedulerTest$Calls";

	private static final String FAILING = "com.brabelor.launcher.SchedulerTest$FailingItem";

	private static final String STOPPED = "com.brabelor.launcher.SchedulerTest$StoppedItem";

	private static Node node;

	private static Framework framework;

	private static ClassLoader loader;

	@BeforeClass
	public static void start() throws Exception {
		node = new Node().printed().startHere();
		framework = node.framework;

		// Item and Calls are loaded from this test's classes on top of the framework bundle (this
		// class path lacks the framework; a bundle would get them from here by boot delegation)
		final Bundle bundle = node.bundle("com.brabelor.framework");
		loader = new URLClassLoader(new URL[] { SchedulerTest.class.getProtectionDomain().getCodeSource().getLocation() }, null) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(SchedulerTest.class.getName() + "$")) {
					return bundle.loadClass(name);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			call("removeTask");
		} finally {
			node.stop();
		}
	}

	@Test
	public void minuteTaskFiresRunsItsItemAndRecordsItsJob() throws Exception {
		Date planned = (Date) call("createTask");
		for (int i = 0; i < 400 && static_("result") == null; i++) {
			Thread.sleep(50);
		}
		Date ran = (Date) static_("ranAt");
		assertNotNull("the item did not run", ran);
		// fired on time: at the trigger's first time, not before
		assertTrue(ran + " / " + planned, !ran.before(planned) && ran.getTime() - planned.getTime() < 3000);
		// the stored parameters, plus the job date the engine adds
		Map<?, ?> params = (Map<?, ?>) static_("params");
		assertEquals("[P1, P2]", String.valueOf(params.get("PORT")));
		// the job date, on the 24-hour clock
		assertEquals("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(planned) + "]", String.valueOf(params.get("Date")));
		// the T_T_JOB row of this run, read back through IJobDescService
		// and the task's history row of the run
		assertEquals("RESULT_SUCCESSFUL|EXECUTEING|" + static_("taskId") + "|SCHEDULER_TEST", static_("result"));
	}

	@Test
	public void engineListensOnTheTaskStateTopic() throws Exception {
		call("publishState");
		Node.awaitPrinted("get task message :{");
	}

	@Test
	public void dailyTaskIsScheduledForItsTime() throws Exception {
		assertEquals("2030-03-01 09:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) call("createDailyTask")));
	}

	@Test
	public void anItemThatThrowsIsLoggedAndTheTaskRunsAgainAtItsNextTime() throws Exception {
		call("createFailingTask");
		for (int i = 0; i < 400 && static_(FAILING, "ranAt") == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull("no second run after the failure", static_(FAILING, "ranAt"));
		Node.awaitPrinted("item fails on its first run");
	}

	@Test
	public void aStoppedTaskDoesNotRunAtItsTime() throws Exception {
		assertEquals("Success", call("createAndStopTask"));
		Thread.sleep(5000);
		assertEquals(null, static_(STOPPED, "ranAt"));
	}

	@Test
	public void aReminderReachesItsUserTheReminderTimeBeforeTheTask() throws Exception {
		assertEquals("\"REMIND_TEST\" 将于1分钟后开始|[tester]|YSSWORKFLOW", call("remindTask"));
	}

	@Test
	public void pauseAndResumeOfARunningJobSetItsState() throws Exception {
		assertEquals("PAUSEING|EXECUTEING", call("pauseAndResumeRunningTask"));
	}

	private static Object call(String method) throws Exception {
		return loader.loadClass(CALLS).getMethod(method).invoke(null);
	}

	private static Object static_(String field) throws Exception {
		return static_(ITEM, field);
	}

	private static Object static_(String className, String field) throws Exception {
		return loader.loadClass(className).getField(field).get(null);
	}

	/**
	 * Calls into the framework, made from the framework bundle's class space.
	 */
	public static class Calls {

		private static final String CODE = "SCHEDULER_TEST";

		/**
		 * Creates the task with a minute trigger 5 s from now; returns the first fire time.
		 */
		public static Date createTask() throws Exception {
			Calendar begin = Calendar.getInstance();
			begin.add(Calendar.SECOND, 5);
			TaskParam port = new TaskParam();
			port.setCode("PORT");
			List<String> values = new ArrayList<String>();
			values.add("P1");
			values.add("P2");
			port.setValues(values);
			Map<String, TaskParam> params = new HashMap<String, TaskParam>();
			params.put("PORT", port);
			Item.taskId = create(CODE, Item.class, params, minute(begin)).getId();
			begin.set(Calendar.MILLISECOND, 0);
			return begin.getTime();
		}

		public static Date createDailyTask() throws Exception {
			TriggerDesc trigger = new TriggerDesc();
			trigger.setType(TriggerType.DAILY);
			trigger.setStartOn(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-03-01 09:30:00"));
			trigger.setRepeatEvery(1);
			trigger.setEndType(EndType.COUNT);
			trigger.setEndOn("1");
			trigger.setTriggerPojo(new TaskDayPojo());
			create("DAILY_TEST", Item.class, new HashMap<String, TaskParam>(), trigger);
			return YssServiceFactory.getInstance().getSingletonService(ITaskDescService.class).getNextExecTime("DAILY_TEST");
		}

		/**
		 * Two minute triggers, 3 s and 6 s from now: the second firing follows the failed first.
		 */
		public static void createFailingTask() throws Exception {
			Calendar first = Calendar.getInstance();
			first.add(Calendar.SECOND, 3);
			Calendar second = (Calendar) first.clone();
			second.add(Calendar.SECOND, 3);
			create("FAILING_TEST", FailingItem.class, new HashMap<String, TaskParam>(), minute(first), minute(second));
		}

		/**
		 * Pauses and resumes the job while its item runs; answers the job row's state after each.
		 */
		public static String pauseAndResumeRunningTask() throws Exception {
			Calendar begin = Calendar.getInstance();
			begin.add(Calendar.SECOND, 2);
			JobDesc job = new JobDesc();
			job.setTaskDesc(create("PAUSED_TEST", SlowItem.class, new HashMap<String, TaskParam>(), minute(begin)));
			for (int i = 0; i < 200 && SlowItem.execCode == null; i++) {
				Thread.sleep(50);
			}
			ISchedulerService scheduler = YssServiceFactory.getInstance().getSingletonService(ISchedulerService.class);
			IJobDescService jobs = YssServiceFactory.getInstance().getSingletonService(IJobDescService.class);
			assertEquals("Success", scheduler.pauseJob(job));
			String paused = String.valueOf(jobs.queryJobDescStateByExecCode(SlowItem.execCode).getExState());
			assertEquals("Success", scheduler.resumeJob(job));
			return paused + "|" + jobs.queryJobDescStateByExecCode(SlowItem.execCode).getExState();
		}

		public static String createAndStopTask() throws Exception {
			Calendar begin = Calendar.getInstance();
			begin.add(Calendar.SECOND, 3);
			JobDesc job = new JobDesc();
			job.setTaskDesc(create("STOPPED_TEST", StoppedItem.class, new HashMap<String, TaskParam>(), minute(begin)));
			return YssServiceFactory.getInstance().getSingletonService(ISchedulerService.class).stopJob(job);
		}

		/**
		 * A task first firing 64 s from now with a reminder of 1 minute, for the user "tester" of
		 * T_S_USER: answers the message the centre delivers on MSGCENTER within 10 s (text, targets,
		 * sender), then removes the task.
		 */
		public static String remindTask() throws Exception {
			try (java.sql.Connection connection = DbPoolFactory.getInstance().getPool().getConnection();
					java.sql.PreparedStatement st = connection.prepareStatement("MERGE INTO T_S_USER (C_USER_CODE, C_USER_NAME) KEY (C_USER_CODE) VALUES (?, ?)")) {
				st.setString(1, "tester");
				st.setString(2, "测试员");
				st.executeUpdate();
			}
			final java.util.concurrent.BlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<String>();
			TopicSubscriber subscriber = new TopicSubscriber(TopicNames.MSGCENTER);
			subscriber.setListener(new TopicListener() {
				public void doMessage(String message) {
					received.add(message);
				}
			});
			Calendar begin = Calendar.getInstance();
			begin.add(Calendar.SECOND, 64);
			Reminder reminder = new Reminder();
			reminder.setValue(1);
			reminder.setUnit(ReminderUnit.MINUTE);
			TaskMeta task = create("REMIND_TEST", Item.class, new HashMap<String, TaskParam>(), reminder, minute(begin));
			try {
				String message = received.poll(10, java.util.concurrent.TimeUnit.SECONDS);
				assertNotNull("no reminder", message);
				UserMessage um = JsonUtil.toBean(message, UserMessageImpl.class);
				return um.getMsg() + "|" + um.getTargets() + "|" + um.getSender();
			} finally {
				subscriber.close();
				YssServiceFactory.getInstance().getSingletonService(ITaskDescService.class).removeTaskItem(task);
			}
		}

		private static TriggerDesc minute(Calendar begin) {
			Calendar end = (Calendar) begin.clone();
			end.add(Calendar.MINUTE, 1);
			TriggerDesc trigger = new TriggerDesc();
			trigger.setType(TriggerType.Minute);
			trigger.setStartOn(new Date());
			trigger.setRepeatEvery(1);
			trigger.setBeginTime(begin.getTime());
			trigger.setEndTime(end.getTime());
			trigger.setEndType(EndType.DATE);
			trigger.setEndOn(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
			trigger.setTriggerPojo(new TaskMinutePojo());
			return trigger;
		}

		/**
		 * Registers the item class as BaseActivator.registerTaskItem does (through the framework's
		 * context) and creates the task through ITaskDescService.
		 */
		private static TaskMeta create(String code, Class<? extends I_Task> itemClass, Map<String, TaskParam> params,
				TriggerDesc... triggers) throws Exception {
			return create(code, itemClass, params, null, triggers);
		}

		private static TaskMeta create(String code, Class<? extends I_Task> itemClass, Map<String, TaskParam> params, Reminder reminder,
				TriggerDesc... triggers) throws Exception {
			Bundle bundle = FrameworkUtil.getBundle(I_Task.class);
			Dictionary<String, String> dict = new Hashtable<String, String>();
			dict.put("MUTIPLE_SERVICE_MARK", bundle.getSymbolicName() + "_" + code);
			bundle.getBundleContext().registerService(I_Task.class.getName(), itemClass.newInstance(), dict);

			TaskItem item = new TaskItem();
			item.setId(code);
			item.setCode(code);
			item.setSysCode(bundle.getSymbolicName());
			item.setClazz(itemClass.getName());

			TaskMeta task = new TaskMeta();
			task.setCode(code);
			task.setName(code);
			task.setType(TaskType.SYSTEM);
			task.setEnable(true);
			task.setUserId("tester");
			task.setSysCode(bundle.getSymbolicName());
			task.setStartDate(new Date());
			task.setTaskItem(item);
			task.setTriggerDesc(new ArrayList<TriggerDesc>(java.util.Arrays.asList(triggers)));
			task.setParams(params);
			task.setReminder(reminder);

			// the user the task runs for: the scheduler's timer thread inherits it
			LoggingInfo info = new LoggingInfo();
			info.setLoggingUserCode("tester");
			YssContextFactory.getInstance().setLocalLogInfo(info);
			YssServiceFactory.getInstance().getSingletonService(ITaskDescService.class).reloadTaskItem(task);
			return task;
		}

		public static void removeTask() throws Exception {
			TaskMeta task = new TaskMeta();
			task.setCode(CODE);
			YssServiceFactory.getInstance().getSingletonService(ITaskDescService.class).removeTaskItem(task);
		}

		public static void publishState() {
			TaskMessageInfo info = new TaskMessageInfo();
			info.setParams(new HashMap<String, Object>());
			new TaskPublisher().send(info);
		}
	}

	/**
	 * The task item: keeps what the engine hands it and, in after(), records the result of the run
	 * in its job row.
	 */
	public static class Item implements I_Task {

		public static volatile String taskId;

		public static volatile Date ranAt;

		public static volatile Map<String, List<String>> params;

		public static volatile String result;

		private TaskMeta meta;

		private Map<String, List<String>> paramer;

		public String getMenuId() {
			return null;
		}

		public void setMenuId(String menuId) {
		}

		public TaskMeta getTaskMeta() {
			return meta;
		}

		public void setTaskMeta(TaskMeta pTaskMeta) {
			meta = pTaskMeta;
		}

		public void setParamer(Map<String, List<String>> pParamer) {
			paramer = pParamer;
		}

		public HashMap<String, Object> buildParams(String log_id) throws Exception {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("params", paramer);
			return map;
		}

		@SuppressWarnings("unchecked")
		public void execute(HashMap<String, Object> pParamers) throws Exception {
			ranAt = new Date();
			params = (Map<String, List<String>>) pParamers.get("params");
		}

		public void before(String log_id, String pSORT, String pBeginTime) {
		}

		public void after(String log_id, String pSORT) {
			IJobDescService jobs = YssServiceFactory.getInstance().getSingletonService(IJobDescService.class);
			JobDesc job = jobs.queryJobDescStateByExecCode(pSORT);
			job.setRsState(TaskUtil.JobState.RESULT_SUCCESSFUL);
			jobs.updateResStateAndRemark(job);
			JobDesc saved = jobs.queryJobDescStateByExecCode(pSORT);
			result = saved.getRsState() + "|" + saved.getExState() + "|" + saved.getTaskDesc().getId() + "|" + history(pSORT);
		}

		/**
		 * The task's history row of this run (T_T_TASK_HIS, written through ITaskDescHisService).
		 */
		private static String history(String execCode) {
			try (java.sql.Connection connection = DbPoolFactory.getInstance().getPool().getConnection();
					java.sql.PreparedStatement st = connection.prepareStatement("SELECT C_CODE FROM T_T_TASK_HIS WHERE C_EXECUTE_OPER_CODE = ?")) {
				st.setString(1, execCode);
				java.sql.ResultSet rs = st.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			} catch (Exception ex) {
				return ex.toString();
			}
		}

		public void destrory() {
		}

		public void multiThreadExecute(HashMap<String, Object> pParamers) throws Exception {
		}
	}

	/**
	 * Throws on its first run, and notes the time of the next.
	 */
	public static class FailingItem extends Item {

		public static volatile boolean failed;

		public static volatile Date ranAt;

		@Override
		public void execute(HashMap<String, Object> pParamers) throws Exception {
			if (!failed) {
				failed = true;
				throw new IllegalStateException("item fails on its first run");
			}
			ranAt = new Date();
		}

		@Override
		public void after(String log_id, String pSORT) {
		}
	}

	public static class StoppedItem extends FailingItem {

		public static volatile Date ranAt;

		@Override
		public void execute(HashMap<String, Object> pParamers) throws Exception {
			ranAt = new Date();
		}
	}

	/**
	 * Notes its run's execution code and runs for a second.
	 */
	public static class SlowItem extends FailingItem {

		public static volatile String execCode;

		@Override
		public void before(String log_id, String pSORT, String pBeginTime) {
			if (execCode == null) {
				execCode = pSORT;
			}
		}

		@Override
		public void execute(HashMap<String, Object> pParamers) throws Exception {
			Thread.sleep(1000);
		}
	}
}
