/*
 * Runs one node against an in-memory MongoDB server and checks where run logs land on either side
 * of the NoSQL enable time and how they are read back from both stores. MongoDB is seeded and the
 * node's configuration edited before startHere; a class loader is then built whose only own
 * classes are this test's nested ones. call finds a public static method of Calls by name and
 * argument count and invokes it there, so framework types resolve against the framework bundle.
 * Results come back as strings or lists, and failures as InvocationTargetException, whose cause is
 * checked by class name.
 */
package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.bson.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.brabelor.busoper.hislog.service.IBizHisLogService;
import com.brabelor.busoper.service.impl.LogPojo;
import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Run logs with the NoSQL switch on, in the running program: nosql.xml enabled and pointing at an
 * in-memory MongoDB (mongo-java-server) on a free loopback port, whose T_S_NOSQL_INIT says the
 * run logs went to NoSQL on 2026-11-01. Logs saved through SaveLogFactory from that day on land
 * in the collection yssbizlog, earlier ones in T_S_BIZ_LOG; BizRunLogService and
 * BizHisLogService read them back. The calls into the framework are the nested class.
 */
public class BizLogMongoTest {

	/**
	 * The binary name of the nested class, the form loadClass expects.
	 */
	private static final String CALLS = BizLogMongoTest.class.getName() + "$Calls";

	private static MongoServer mongo;

	private static MongoClient mongoClient;

	private static Node node;

	private static ClassLoader loader;

	@BeforeClass
	public static void start() throws Exception {
		// A free port keeps parallel runs from clashing; the server and its enable record exist
		// before the node is pointed at it.
		int port = Node.freePort();
		mongo = new MongoServer(new MemoryBackend());
		mongo.bind("127.0.0.1", port);
		mongoClient = new MongoClient("127.0.0.1", port);
		// the enable record a node that switched NoSQL on earlier left: BizRunLogDao keeps it
		mongoClient.getDatabase("yss").getCollection("T_S_NOSQL_INIT")
				.insertOne(new Document("c_table_name", "t_s_biz_log").append("c_enable_time", "2026-11-01 00:00:00"));
		node = new Node();
		// One edit switches NoSQL on, the other replaces MongoDB's default port 27017 with the
		// free one; both only work if nosql.xml contains that exact text.
		node.replace("YSS_APP/global/nosql.xml", "<enable>false</enable>", "<enable>true</enable>");
		node.replace("YSS_APP/global/nosql.xml", "27017", String.valueOf(port));
		node.startHere();
		final Bundle framework = node.bundle("com.brabelor.framework");
		// With a null parent, only this test's nested classes are defined from its own class
		// files, and every other name is loaded by the framework bundle. Calls therefore links
		// against the framework's copies of IBizRunLogService, BEN_RECORD and the rest.
		loader = new URLClassLoader(new URL[] { BizLogMongoTest.class.getProtectionDomain().getCodeSource().getLocation() }, null) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(BizLogMongoTest.class.getName() + "$")) {
					return framework.loadClass(name);
				}
				// Locks per name and reuses a class already defined, so two requests for Calls
				// give one class.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
	}

	@AfterClass
	public static void stop() throws Exception {
		// The MongoDB client and server are shut down even if stopping the node throws.
		try {
			node.stop();
		} finally {
			mongoClient.close();
			mongo.shutdownNow();
		}
	}

	@Test
	public void runLogsFromTheEnableDayOnAreWrittenToAndReadFromMongoDB() throws Exception {
		MongoDatabase db = mongoClient.getDatabase("yss");
		// a day before the enable day first: SaveLogFactory inserts what it drained in one batch,
		// sent by its first record's day
		call("saveLogs", "mongoFun", "2026-10-30", "P3:Success");
		// The older day is saved and awaited alone: since a batch is sent by its first record's
		// day, draining it together with the later records would send them all to the same store.
		// Polls up to 100 times at 100 ms, about 10 seconds, for the P3 row.
		for (int i = 0; i < 100 && rows("mongoFun").isEmpty(); i++) {
			Thread.sleep(100);
		}
		call("saveLogs", "mongoFun", "2026-11-02", "P1:Success,P2:Fail");
		// Waits in the same way until both later documents are in yssbizlog.
		for (int i = 0; i < 100 && db.getCollection("yssbizlog").countDocuments(new Document("c_Fun_Code", "mongoFun")) < 2; i++) {
			Thread.sleep(100);
		}
		// the enable record is kept; from the enable day on in MongoDB, not in T_S_BIZ_LOG
		assertEquals(1, db.getCollection("T_S_NOSQL_INIT").countDocuments());
		// The TreeSet sorts the four-field strings, so the comparison does not depend on the order
		// MongoDB returns.
		TreeSet<String> stored = new TreeSet<String>();
		for (Document doc : db.getCollection("yssbizlog").find(new Document("c_Fun_Code", "mongoFun"))) {
			stored.add(doc.getString("c_Port_Code") + " " + doc.getString("c_Doing_Type") + " " + doc.getString("c_Idf_Code")
					+ " " + doc.getString("c_User_Code"));
		}
		assertEquals("[P1 Success PLAN_M tester, P2 Fail PLAN_M tester]", stored.toString());
		// Only the record from before the enable day is in T_S_BIZ_LOG. In the query results
		// below, the run-log rows print result texts (失败 for Fail, 成功 for Success), the detail
		// rows print doing types with the page total after the slash, and the history starts after
		// the older day, so only the MongoDB rows remain.
		assertEquals("[P3]", rows("mongoFun").toString());
		// by condition over both stores: MongoDB's rows grouped per port, failures first, then
		// T_S_BIZ_LOG's
		assertEquals("P2 失败, P1 成功, P3 成功", call("runLogs", "mongoFun", "2026-10-01", "2026-11-30"));
		// the details and their count, from both stores
		assertEquals("P2 Fail, P1 Success, P3 Success / 3", call("details", "mongoFun", "2026-10-01", "2026-11-30"));
		// the history log of days in MongoDB
		assertEquals("P2 失败, P1 成功", call("history", "mongoFun", "2026-11-02", "2026-11-30"));
	}

	@Test
	public void aDamagedCompressedDetailInMongoDBGivesTheDaosError() throws Exception {
		// a stored log whose compressed detail cannot be decoded
		mongoClient.getDatabase("yss").getCollection("yssbizlog").insertOne(new Document("c_Fun_Code", "badFun")
				.append("c_Idf_Code", "PLAN_M").append("c_Port_Code", "P1").append("c_Item_Code", "SAMPLE_ITEM")
				.append("d_Trade", new SimpleDateFormat("yyyy-MM-dd").parse("2026-11-05")).append("d_Update", new Date())
				.append("c_Doing_Type", "Success").append("c_User_Code", "tester").append("c_Mes_Detail", "[Compress]A"));
		// The document was written straight to the collection, bypassing SaveLogFactory, with the
		// same field names the logger uses.
		try {
			call("details", "badFun", "2026-11-05", "2026-11-05");
			fail();
		} catch (InvocationTargetException ex) {
			// Method.invoke wraps what Calls throws; the cause is compared by class name because
			// it belongs to the framework's class space, not this test's.
			assertEquals("com.brabelor.framework.api.exception.DataAccessException", ex.getCause().getClass().getName());
			assertTrue(ex.getCause().getMessage(), ex.getCause().getMessage().startsWith("查询失败"));
		}
	}

	@SuppressWarnings("unchecked")
	private static List<String> rows(String funCode) throws Exception {
		// Calls.rows returns a List<String>, which makes the unchecked cast hold.
		return (List<String>) call("rows", funCode);
	}

	private static Object call(String method, Object... args) throws Exception {
		// The first public method with that name and argument count is taken, so overloads must
		// differ in arity, and a name with no match throws AssertionError. The methods are static,
		// so the target is null.
		for (Method m : loader.loadClass(CALLS).getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(null, args);
			}
		}
		throw new AssertionError(method);
	}

	/**
	 * Calls into the framework, made from the framework bundle's class space.
	 */
	public static class Calls {

		/**
		 * One LogPojo per "port:result" of plan PLAN_M, offered to SaveLogFactory through
		 * saveBizLog.
		 */
		public static void saveLogs(String funCode, String date, String results) throws Exception {
			IBizRunLogService service = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
			// Each "port:result" entry is split at the colon, e.g. "P2:Fail" gives port P2 and
			// DoingType Fail; an unknown result name makes valueOf throw IllegalArgumentException.
			for (String portResult : results.split(",")) {
				String[] parts = portResult.split(":");
				BEN_RECORD record = new BEN_RECORD();
				record.setC_Port_Code(parts[0]);
				record.setC_Item_Code("SAMPLE_ITEM");
				record.setC_Item_Name("示例环节");
				record.setD_Trade(new SimpleDateFormat("yyyy-MM-dd").parse(date));
				record.setD_Update(new Date());
				// Start and end times are the date without dashes followed by 09:00:00, so
				// yyyy-MM-dd becomes "yyyyMMdd 09:00:00".
				record.setC_Start_Time(date.replace("-", "") + " 09:00:00");
				record.setC_End_Time(date.replace("-", "") + " 09:00:00");
				record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(parts[1]));
				List<BEN_RECORD> records = new ArrayList<BEN_RECORD>();
				records.add(record);
				// Each entry becomes its own LogPojo holding a one-record list, saved under user
				// tester and plan PLAN_M; the service proxy is shared by all entries.
				service.saveBizLog(new LogPojo(records, parts[0], "tester", "PLAN_M", " ", false, funCode));
			}
		}

		public static List<String> rows(String funCode) throws Exception {
			List<String> rows = new ArrayList<String>();
			// Reads T_S_BIZ_LOG directly through the oper-log pool, ordered by port;
			// try-with-resources closes the result set, statement and connection.
			try (Connection conn = DbPoolFactory.getInstance().getPool(YssConstant.DBSERVICE_OPERLOG_NAME).getConnection();
					PreparedStatement pst = conn.prepareStatement("SELECT C_PORT_CODE FROM T_S_BIZ_LOG WHERE C_FUN_CODE = ? ORDER BY C_PORT_CODE")) {
				pst.setString(1, funCode);
				try (ResultSet rs = pst.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getString(1));
					}
				}
			}
			return rows;
		}

		/**
		 * Builds the condition both the run-log and the history queries get: data class, function
		 * code and start and end trade dates.
		 */
		private static HashMap<String, Object> condition(String funCode, String start, String end) {
			HashMap<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("dataClass", "BEN_RECORD");
			paraMap.put("C_FUN_CODE", funCode);
			paraMap.put("D_TRADE_START", start);
			paraMap.put("D_TRADE_END", end);
			return paraMap;
		}

		/**
		 * The first page of 10 with paging on, which is more than any result here, so every row
		 * fits.
		 */
		private static PageInation page() {
			PageInation page = new PageInation();
			page.setCurrPage(1);
			page.setPageSize(10);
			page.setUsePage(true);
			return page;
		}

		/**
		 * Each row prints as "port value" and rows are joined by ", "; run-log rows give their
		 * message text and detail rows their doing type.
		 */
		private static String results(QueryRes res, boolean detail) {
			StringBuilder out = new StringBuilder();
			for (Object pojo : res.getDataList()) {
				BEN_RECORD record = (BEN_RECORD) pojo;
				out.append(out.length() > 0 ? ", " : "").append(record.getC_Port_Code()).append(" ")
						.append(detail ? String.valueOf(record.getC_Doing_Type()) : record.getC_Mes_Text());
			}
			return out.toString();
		}

		public static String runLogs(String funCode, String start, String end) {
			return results(YssServiceFactory.getInstance().createService(IBizRunLogService.class)
					.queryByCondition(condition(funCode, start, end), page()), false);
		}

		public static String details(String funCode, String start, String end) {
			QueryRes res = YssServiceFactory.getInstance().createService(IBizRunLogService.class)
					.queryByDetailCondition(condition(funCode, start, end), page());
			// The page's total count follows " / ", e.g. three rows give "... / 3".
			return results(res, true) + " / " + res.getPage().getTotalNum();
		}

		public static String history(String funCode, String start, String end) {
			QueryRes res = YssServiceFactory.getInstance().createService(IBizHisLogService.class)
					.queryByCondition(condition(funCode, start, end), page());
			StringBuilder out = new StringBuilder();
			for (Object pojo : res.getDataList()) {
				BEN_RECORD record = (BEN_RECORD) pojo;
				// History rows print their C_Result.
				out.append(out.length() > 0 ? ", " : "").append(record.getC_Port_Code()).append(" ").append(record.getC_Result());
			}
			return out.toString();
		}
	}
}
