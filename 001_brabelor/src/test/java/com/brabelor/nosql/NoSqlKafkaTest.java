/*
 * Integration test of the NoSQL service layer against an in-process MongoDB. startServers runs
 * once before the tests: it writes nosql.xml and runtime.properties into a temporary YSS_HOME and
 * binds the in-memory server. stopServers shuts that server down after the tests. The tests cover
 * document and GridFS operations, a service-call chain written from three threads and read back by
 * rootId, and the fallback for links that are unknown, of another type or unreachable.
 */
package com.brabelor.nosql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.ServiceChainContext;
import com.brabelor.framework.api.context.ServiceChainContextDbHandler;
import com.brabelor.framework.api.context.ServiceInvokeStatus;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.thread.YssThreadPoolUtil;
import com.brabelor.nosql.noimpl.NoSqlNotImpl;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;

/**
 * nosql.xml 指向本机的内存 MongoDB（mongo-java-server）；KafkaAppender 经 Kafka 存入 MongoDB 的日志见 launcher 的 LogConfigProgramTest。
 */
public class NoSqlKafkaTest {

	/**
	 * Document type for the tests: name is "odd" or "even" and n is the inserted number; the id
	 * that queryById reads comes from BasePojo.
	 */
	public static class Doc extends BasePojo {
		private static final long serialVersionUID = 1L;
		private String name;
		private int n;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getN() { return n; }
		public void setN(int n) { this.n = n; }
	}

	private static MongoServer mongo;

	/**
	 * Binds port 0 so the OS picks a free port, then closes the socket and returns that number for
	 * a server to bind later.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@BeforeClass
	public static void startServers() throws Exception {
		// Only mongoPort gets a server; nothing listens on downPort, so link down points at an
		// unreachable port.
		int mongoPort = freePort(), downPort = freePort();
		File home = Files.createTempDirectory("yss-home").toFile();
		File global = new File(home, "YSS_APP/global");
		global.mkdirs();
		// Template filled with link name, type and port; the credential fields are left empty.
		String link = "<dblink name=\"%s\"><type>%s</type><dbname>yss</dbname><servers><server ip=\"127.0.0.1\" port=\"%d\"/></servers>"
				+ "<credential><dbname></dbname><username></username><password></password></credential></dblink>";
		// Three links: yss and down are mongodb on the live and the unused port, and other is
		// typed redis on the live port, which mongoDownOrNotConfigured expects to yield
		// NoSqlNotImpl.
		write(new File(global, "nosql.xml"), "<nosql><enable>true</enable><dblinks>" + String.format(link, "yss", "mongodb", mongoPort)
				+ String.format(link, "down", "mongodb", downPort) + String.format(link, "other", "redis", mongoPort) + "</dblinks></nosql>");
		// the call chain is recorded when runtime.properties switches it on
		write(new File(global, "runtime.properties"), "com.brabelor.fast.serviceCenter.serviceChainEnable=true\n");
		// Set here, before any test creates a service, so the configuration written above is the
		// one those services meet.
		System.setProperty("YSS_HOME", home.getPath());

		// Bound only after the files are written; MemoryBackend keeps all data in memory, so
		// nothing outlives shutdownNow.
		mongo = new MongoServer(new MemoryBackend());
		mongo.bind("127.0.0.1", mongoPort);
	}

	@AfterClass
	public static void stopServers() {
		if (mongo != null) {
			mongo.shutdownNow();
		}
	}

	/**
	 * 文档：插入、按条件排序分页查询、计数、聚合、修改、删除；GridFS 文件存入、读回、删除
	 */
	@Test
	public void documentsAndFiles() throws Exception {
		INosqlService docs = NoSqlServiceFactory.createService("docs");
		// Inserts n = 1..5, named odd for 1, 3, 5 and even for 2, 4.
		for (int n = 1; n <= 5; n++) {
			Doc doc = new Doc();
			doc.setName(n % 2 == 0 ? "even" : "odd");
			doc.setN(n);
			docs.insert(doc);
		}
		// n >= 2 gives 2, 3, 4, 5; sorted descending this is 5, 4, 3, 2, and page 2 of size 2 is
		// 3, 2, as the asserts expect.
		List<Doc> page = docs.queryPageAndSort(new NoSqlPage(2, 2), new NoSqlQuery(NoSqlCriteria.where("n").gte(2)), Doc.class,
				Arrays.asList(new NoSqlSort("n", NOSQL_ORDER.DESC)));
		assertEquals(2, page.size());
		assertEquals(3, page.get(0).getN());
		assertEquals(2, page.get(1).getN());
		// page.get(1) is the document with n = 2, so reading it back by id gives "even".
		assertEquals("even", docs.queryById(page.get(1).getId(), Doc.class).getName());
		// The odd documents are n = 1, 3 and 5, so the count is 3.
		assertEquals(3, docs.queryCount(new NoSqlQuery(NoSqlCriteria.where("name").is("odd"))));
		@SuppressWarnings("rawtypes")
		List<Map> groups = docs.aggregate(NoSqlCriteria.where("n").gt(0), new String[] { "name" },
				Arrays.asList(new NoSqlSort("count", NOSQL_ORDER.DESC)), Map.class);
		// Grouping n > 0 by name gives odd with count 3 and even with count 2; sorted by count
		// descending, the first group counts 3.
		assertEquals(3, groups.get(0).get("count"));

		// Both even documents (n = 2 and 4) get n = 10, so updateMany reports 2 changed.
		assertEquals(2, docs.updateMany(new NoSqlQuery(NoSqlCriteria.where("name").is("even")), (NoSqlUpdate) new NoSqlUpdate().set("n", 10)));
		assertEquals(2, docs.queryCount(new NoSqlQuery(NoSqlCriteria.where("n").is(10))));
		// Removing the three odd documents leaves the two even ones, which an empty query counts.
		docs.delete(new NoSqlQuery(NoSqlCriteria.where("name").is("odd")));
		assertEquals(2, docs.queryCount(new NoSqlQuery()));

		INosqlService files = NoSqlServiceFactory.createService("files");
		byte[] content = new byte[300000];
		// Seed 1 makes the 300000 random bytes the same on every run.
		new java.util.Random(1).nextBytes(content);
		String id = files.uploadFile("report.bin", new ByteArrayInputStream(content));
		assertTrue(files.isObjectIdValid(id));
		assertArrayEquals(content, files.downloadFileOpenStream(id));
		// Searching "report" with false finds report.bin, so the test expects a match on part of
		// the name; the id compares as the hex form of the ObjectId.
		assertEquals(id, files.queryFilesByFilename("report", false).get(0).getObjectId().toHexString());
		assertArrayEquals(content, files.downloadFileOpenStreamByFilename("report.bin"));
		// 下载到尚不存在的多级目录
		File target = new File(Files.createTempDirectory("download").toFile(), "a/b/report.bin");
		files.downloadFile(id, target.getPath());
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
		files.deleteFile(id);
		// After deleteFile no stored file remains.
		assertEquals(0, files.queryAllFiles().size());
	}

	/**
	 * 根调用在测试线程；嵌套的两次调用各在一个池线程上，调用链按 rootId 读回，父子关系正确
	 */
	@Test
	public void serviceChainOfNestedCallsOnTwoThreads() throws Exception {
		// The test thread's chain context is the root; its own id is used as both root and parent.
		ServiceChainContext root = YssContextFactory.getInstance().getServiceChain();
		final String rootId = root.getSelfId();
		root.setRootIdChain(rootId).setParentIdChain(rootId).setServiceIdChain("chainTest").setMethodNameChain("chainTest#call")
				.setBeginDateChain(new Date());
		final ExecutorService outer = YssThreadPoolUtil.newFixedThreadPool("outer", 1);
		final ExecutorService inner = YssThreadPoolUtil.newFixedThreadPool("inner", 1);
		// The outer pool thread reads its context id and then waits for the inner pool thread to
		// read its own, so ids[0] is the outer call and ids[1] the nested one.
		String[] ids = outer.submit(() -> new String[] { YssContextFactory.getInstance().getServiceChain().getSelfId(),
				inner.submit(() -> YssContextFactory.getInstance().getServiceChain().getSelfId()).get() }).get();
		// Only the root is closed and synced here; the two pool calls are still expected in the
		// stored chain.
		root.setEndDateChain(new Date()).setStatusChain(ServiceInvokeStatus.SUCCESS).syncDb();

		List<ServiceChainContext> chain = null;
		// Polls up to 50 times, 200 ms apart (about 10 s), until three records are stored; if they
		// never are, the last result is checked and the asserts fail.
		for (int i = 0; i < 50; i++) {
			chain = ServiceChainContextDbHandler.getInstance().queryChainByRootId(rootId);
			if (chain.size() == 3) {
				break;
			}
			Thread.sleep(200);
		}
		Map<String, ServiceChainContext> bySelf = new HashMap<String, ServiceChainContext>();
		for (ServiceChainContext node : chain) {
			assertEquals(rootId, node.getRootId());
			assertEquals(ServiceInvokeStatus.SUCCESS, node.getStatus());
			bySelf.put(node.getSelfId(), node);
		}
		assertEquals(3, bySelf.size());
		// The root is its own parent, the outer call's parent is the root, and the inner call's
		// parent is the outer call.
		assertEquals(rootId, bySelf.get(rootId).getParentId());
		assertEquals(rootId, bySelf.get(ids[0]).getParentId());
		assertEquals(ids[0], bySelf.get(ids[1]).getParentId());
		// Thread names show which pool each call ran on; the name doubles as the failure message.
		assertTrue(bySelf.get(ids[0]).getThreadName(), bySelf.get(ids[0]).getThreadName().contains("outer"));
		assertTrue(bySelf.get(ids[1]).getThreadName(), bySelf.get(ids[1]).getThreadName().contains("inner"));
		outer.shutdown();
		inner.shutdown();
	}

	/**
	 * 未配置的连接或非 mongodb 类型给 NoSqlNotImpl；MongoDB 不在时操作抛出驱动的超时（经 Spring 转换）
	 */
	@Test
	public void mongoDownOrNotConfigured() {
		// nosuchlink is not in nosql.xml, so the factory gives NoSqlNotImpl, whose query returns
		// null.
		INosqlService none = NoSqlServiceFactory.createService("docs", "nosuchlink");
		assertTrue(none instanceof NoSqlNotImpl);
		assertNull(none.query(new NoSqlQuery(), Doc.class));
		assertTrue(NoSqlServiceFactory.createService("docs", "other") instanceof NoSqlNotImpl);

		// down is a mongodb link, so a real service is built; only its first operation finds no
		// server.
		INosqlService down = NoSqlServiceFactory.createService("docs", "down");
		assertNotEquals(NoSqlNotImpl.class, down.getClass());
		try {
			down.queryCount(new NoSqlQuery());
			fail();
		} catch (DataAccessException ex) {
			// Spring's DataAccessException wraps the driver's MongoTimeoutException, raised
			// because nothing answers on the port; the cause class name is the failure message.
			assertTrue(ex.getCause().getClass().getName(), ex.getCause() instanceof com.mongodb.MongoTimeoutException);
		}
	}
}
