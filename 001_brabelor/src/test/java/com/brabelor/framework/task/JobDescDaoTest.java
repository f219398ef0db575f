/*
 * Checks job persistence on the H2 database configured by a dbsetting.xml copied into a temporary
 * YSS_HOME. A JobDesc is inserted through JobDescDao, read back by id, checked column by column
 * with plain SQL through JdbcSupport on the same pool, and then updated as a whole row. A second
 * test checks IDGenerator for duplicates and length.
 */
package com.brabelor.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.database.JdbcSupport;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.util.TaskUtil.JobState;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;
import com.brabelor.framework.util.IDGenerator;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * 作业行经 JobDescDao 写入 H2 的 T_T_JOB（全部11列）、按编号读回，再整行更新
 */
public class JobDescDaoTest {

	@Test
	public void jobRowWrittenAndReadBack() throws Exception {
		File global = new File(Files.createTempDirectory("yss-home").toFile(), "YSS_APP/global");
		global.mkdirs();
		// The relative path resolves only when the test runs from the module directory, next to
		// the sibling home directory.
		Files.copy(new File("../home/YSS_APP/global/dbsetting.xml").toPath(), new File(global, "dbsetting.xml").toPath());
		System.setProperty("YSS_HOME", global.getParentFile().getParent());
		// The DAO and JdbcSupport share the pool from the DbPoolFactory singleton, so the raw
		// queries see the rows the DAO writes.
		JobDescDao dao = new JobDescDao(DbPoolFactory.getInstance().getPool(), new JobDescSqlBuilder());
		JdbcSupport jdbc = new JdbcSupport(DbPoolFactory.getInstance().getPool());

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TaskMeta task = new TaskMeta();
		task.setId("TASK1");
		// The user is set only on the task; the job's own user stays unset until the update.
		task.setUserId("taskUser");
		JobDesc job = new JobDesc();
		job.setId("JOB1");
		job.setTaskDesc(task);
		job.setExState(JobState.EXECUTEING);
		job.setRsState(JobState.RESULT_NULL);
		job.setJobDate(f.parse("2030-03-01 09:00:00"));
		job.setExeOperCode("oper1");
		job.setC_EXEC_TYPE("AUTO");
		job.setD_BIZ_START_TIME(f.parse("2030-02-28 00:00:00"));
		job.setD_BIZ_END_TIME(f.parse("2030-02-28 23:59:59"));
		dao.insert(job);

		JobDesc read = dao.selectById(job);
		assertEquals("JOB1", read.getId());
		assertEquals(JobState.EXECUTEING, read.getExState());
		assertEquals(JobState.RESULT_NULL, read.getRsState());
		// Execution date is never set before insert, so it reads back as null.
		assertEquals(null, read.getExeDate());
		assertEquals("2030-03-01 09:00:00", f.format(read.getJobDate()));
		// 作业没有自己的用户时记为任务的用户
		assertEquals("taskUser", read.getUserId());
		// Task id, operator, execution type and business times are not all on the object returned
		// by selectById, so they are read from the row directly and the dates formatted to whole
		// seconds.
		Map<String, ?> row = jdbc.query("select * from T_T_JOB where C_JOB_ID = ?", "JOB1").get(0);
		assertEquals(Arrays.asList("TASK1", "oper1", "AUTO", "2030-02-28 00:00:00", "2030-02-28 23:59:59"),
				Arrays.asList(row.get("C_TASK_ID"), row.get("C_EXECUTE_OPER_CODE"), row.get("C_EXEC_TYPE"),
						f.format((Date) row.get("D_BIZ_START_TIME")), f.format((Date) row.get("D_BIZ_END_TIME"))));

		job.setExState(JobState.COMPLETED);
		job.setRsState(JobState.RESULT_SUCCESSFUL);
		job.setExeDate(f.parse("2030-03-01 09:00:05"));
		// Once the job has its own user, the update stores it and the task's user no longer
		// applies.
		job.setUserId("jobUser");
		job.setExeOperCode("oper2");
		dao.update(job);
		read = dao.selectById(job);
		assertEquals(JobState.COMPLETED, read.getExState());
		assertEquals(JobState.RESULT_SUCCESSFUL, read.getRsState());
		assertEquals("2030-03-01 09:00:05", f.format(read.getExeDate()));
		assertEquals("jobUser", read.getUserId());
		assertEquals("oper2", jdbc.getValue("select C_EXECUTE_OPER_CODE from T_T_JOB where C_JOB_ID = ?", "JOB1"));
	}

	@Test
	public void generatedIdsAreUniqueAndTwentyLong() {
		// 任务与作业的 DAO 在同一毫秒内批量取号
		Set<String> ids = new HashSet<String>();
		// 20000 ids in a tight loop fall on shared milliseconds; add returns false on a duplicate,
		// which fails the assertion with that id.
		for (int i = 0; i < 20000; i++) {
			String id = IDGenerator.generatorID();
			assertEquals(id, 20, id.length());
			assertTrue(id, ids.add(id));
		}
	}
}
