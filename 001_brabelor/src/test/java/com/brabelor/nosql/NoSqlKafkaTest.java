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
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.thread.YssThreadPoolUtil;
import com.brabelor.framework.log.support.LogConfiguratorSupport;
import com.brabelor.kafka.config.KafkaConfig;
import com.brabelor.kafka.core.LogbackToMongodbConsumer;
import com.brabelor.kafka.logback.KafkaAppender;
import com.brabelor.nosql.noimpl.NoSqlNotImpl;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import kafka.server.KafkaServerStartable;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;

/**
 * nosql.xml/kafka.xml 指向本机的内存 MongoDB（mongo-java-server）与 Kafka 2.3.1 broker（自带 ZooKeeper）；
 * 日志配置即发布的 logConfig.xml 加上 KafkaAppender。
 */
public class NoSqlKafkaTest {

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
	private static NIOServerCnxnFactory zk;
	private static KafkaServerStartable kafka;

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
		int mongoPort = freePort(), downPort = freePort(), zkPort = freePort(), kafkaPort = freePort();
		File home = Files.createTempDirectory("yss-home").toFile();
		File global = new File(home, "YSS_APP/global");
		global.mkdirs();
		String link = "<dblink name=\"%s\"><type>%s</type><dbname>yss</dbname><servers><server ip=\"127.0.0.1\" port=\"%d\"/></servers>"
				+ "<credential><dbname></dbname><username></username><password></password></credential></dblink>";
		write(new File(global, "nosql.xml"), "<nosql><enable>true</enable><dblinks>" + String.format(link, "yss", "mongodb", mongoPort)
				+ String.format(link, "down", "mongodb", downPort) + String.format(link, "other", "redis", mongoPort) + "</dblinks></nosql>");
		write(new File(global, "kafka.xml"), "<kafka><enable>true</enable><servers><server ip=\"127.0.0.1\" port=\"" + kafkaPort
				+ "\"/></servers></kafka>");
		// 发布的 logConfig.xml，加上 README 所述的 KafkaAppender
		String logConfig = new String(Files.readAllBytes(new File("../home/YSS_APP/global/logConfig.xml").toPath()), StandardCharsets.UTF_8);
		logConfig = logConfig.replace("\t<root level=\"INFO\">", "\t<appender name=\"KAFKA\" class=\"com.brabelor.kafka.logback.KafkaAppender\"/>\n"
				+ "\t<logger name=\"com.brabelor\" level=\"INFO\">\n\t\t<appender-ref ref=\"KAFKA\"/>\n\t</logger>\n"
				+ "\t<logger name=\"org.apache.kafka\" level=\"WARN\"/>\n\t<logger name=\"kafka\" level=\"WARN\"/>\n"
				+ "\t<logger name=\"org.apache.zookeeper\" level=\"WARN\"/>\n\t<root level=\"INFO\">");
		assertTrue(logConfig.contains("KafkaAppender"));
		write(new File(global, "logConfig.xml"), logConfig);
		// the call chain is recorded when runtime.properties switches it on
		write(new File(global, "runtime.properties"), "com.brabelor.fast.serviceCenter.serviceChainEnable=true\n");
		System.setProperty("YSS_HOME", home.getPath());

		mongo = new MongoServer(new MemoryBackend());
		mongo.bind("127.0.0.1", mongoPort);
		zk = new NIOServerCnxnFactory();
		zk.configure(new InetSocketAddress("127.0.0.1", zkPort), 16);
		File zkDir = new File(home, "zk");
		zk.startup(new ZooKeeperServer(zkDir, zkDir, 500));
		Properties broker = new Properties();
		broker.put("broker.id", "0");
		broker.put("zookeeper.connect", "127.0.0.1:" + zkPort);
		broker.put("listeners", "PLAINTEXT://127.0.0.1:" + kafkaPort);
		broker.put("log.dirs", new File(home, "kafka").getPath());
		broker.put("offsets.topic.replication.factor", "1");
		broker.put("offsets.topic.num.partitions", "1");
		broker.put("group.initial.rebalance.delay.ms", "0");
		kafka = KafkaServerStartable.fromProps(broker);
		kafka.startup();

		LogConfiguratorSupport.initLogging(new File(global, "logConfig.xml").getPath());
		LogbackToMongodbConsumer.start();
	}

	@AfterClass
	public static void stopServers() {
		if (kafka != null) {
			kafka.shutdown();
		}
		if (zk != null) {
			zk.shutdown();
		}
		if (mongo != null) {
			mongo.shutdownNow();
		}
	}

	/**
	 * 文档：插入、按条件排序分页查询、计数、聚合、修改、删除；GridFS 文件存入、读回、删除
	 */
	@Test
	public void documentsAndFiles() {
		INosqlService docs = NoSqlServiceFactory.createService("docs");
		for (int n = 1; n <= 5; n++) {
			Doc doc = new Doc();
			doc.setName(n % 2 == 0 ? "even" : "odd");
			doc.setN(n);
			docs.insert(doc);
		}
		List<Doc> page = docs.queryPageAndSort(new NoSqlPage(2, 2), new NoSqlQuery(NoSqlCriteria.where("n").gte(2)), Doc.class,
				Arrays.asList(new NoSqlSort("n", NOSQL_ORDER.DESC)));
		assertEquals(2, page.size());
		assertEquals(3, page.get(0).getN());
		assertEquals(2, page.get(1).getN());
		assertEquals("even", docs.queryById(page.get(1).getId(), Doc.class).getName());
		assertEquals(3, docs.queryCount(new NoSqlQuery(NoSqlCriteria.where("name").is("odd"))));
		@SuppressWarnings("rawtypes")
		List<Map> groups = docs.aggregate(NoSqlCriteria.where("n").gt(0), new String[] { "name" },
				Arrays.asList(new NoSqlSort("count", NOSQL_ORDER.DESC)), Map.class);
		assertEquals(3, groups.get(0).get("count"));

		assertEquals(2, docs.updateMany(new NoSqlQuery(NoSqlCriteria.where("name").is("even")), (NoSqlUpdate) new NoSqlUpdate().set("n", 10)));
		assertEquals(2, docs.queryCount(new NoSqlQuery(NoSqlCriteria.where("n").is(10))));
		docs.delete(new NoSqlQuery(NoSqlCriteria.where("name").is("odd")));
		assertEquals(2, docs.queryCount(new NoSqlQuery()));

		INosqlService files = NoSqlServiceFactory.createService("files");
		byte[] content = new byte[300000];
		new java.util.Random(1).nextBytes(content);
		String id = files.uploadFile("report.bin", new ByteArrayInputStream(content));
		assertTrue(files.isObjectIdValid(id));
		assertArrayEquals(content, files.downloadFileOpenStream(id));
		assertEquals(id, files.queryFilesByFilename("report", false).get(0).getObjectId().toHexString());
		assertArrayEquals(content, files.downloadFileOpenStreamByFilename("report.bin"));
		files.deleteFile(id);
		assertEquals(0, files.queryAllFiles().size());
	}

	/**
	 * KafkaAppender 的日志事件经主题 ysslog 到 LogbackToMongodbConsumer，存入集合 ysslog 并可读回
	 */
	@Test
	public void logEventsReachMongoThroughKafka() throws Exception {
		INosqlService logs = NoSqlServiceFactory.createService("ysslog");
		String executeId = UUID.randomUUID().toString();
		List<KafkaAppender.INNER_LOGGER> found = null;
		// 消费者在分到分区之后才从最新位置读起：在此之前发出的事件不会被消费，故重发直至读到
		for (int i = 0; i < 60; i++) {
			LogManager.getLogger(NoSqlKafkaTest.class).info("查询 【" + executeId + "】 第" + i + "次");
			Thread.sleep(1000);
			found = logs.query(new NoSqlQuery(NoSqlCriteria.where("executeId").is(executeId)), KafkaAppender.INNER_LOGGER.class);
			if (!found.isEmpty()) {
				break;
			}
		}
		assertTrue("no log event reached MongoDB", !found.isEmpty());
		KafkaAppender.INNER_LOGGER event = found.get(0);
		assertEquals(NoSqlKafkaTest.class.getName(), event.getLoggerName());
		assertEquals("INFO", event.getLevel());
		assertTrue(event.getFormatMsg(), event.getFormatMsg().startsWith("查询 【" + executeId + "】 第"));
		assertEquals(Thread.currentThread().getName(), event.getThreadName());
		assertTrue(event.getTimeStamp().getTime() > System.currentTimeMillis() - 120000);

		// 事件确实经过了主题 ysslog（另一个消费组从头读）
		Properties props = new Properties();
		props.put("bootstrap.servers", KafkaConfig.getInstance().getConsumerConfig().getBootstrapServers());
		props.put("group.id", "NoSqlKafkaTest");
		props.put("auto.offset.reset", "earliest");
		props.put("key.deserializer", StringDeserializer.class);
		props.put("value.deserializer", StringDeserializer.class);
		boolean onTopic = false;
		try (KafkaConsumer<String, String> consumer = new KafkaConsumer<String, String>(props)) {
			consumer.subscribe(Arrays.asList("ysslog"));
			for (int i = 0; i < 30 && !onTopic; i++) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
					onTopic |= record.value().contains(executeId);
				}
			}
		}
		assertTrue(onTopic);
	}

	/**
	 * 根调用在测试线程；嵌套的两次调用各在一个池线程上，调用链按 rootId 读回，父子关系正确
	 */
	@Test
	public void serviceChainOfNestedCallsOnTwoThreads() throws Exception {
		ServiceChainContext root = YssContextFactory.getInstance().getServiceChain();
		final String rootId = root.getSelfId();
		root.setRootIdChain(rootId).setParentIdChain(rootId).setServiceIdChain("chainTest").setMethodNameChain("chainTest#call")
				.setBeginDateChain(new Date());
		final ExecutorService outer = YssThreadPoolUtil.newFixedThreadPool("outer", 1);
		final ExecutorService inner = YssThreadPoolUtil.newFixedThreadPool("inner", 1);
		String[] ids = outer.submit(() -> new String[] { YssContextFactory.getInstance().getServiceChain().getSelfId(),
				inner.submit(() -> YssContextFactory.getInstance().getServiceChain().getSelfId()).get() }).get();
		root.setEndDateChain(new Date()).setStatusChain(ServiceInvokeStatus.SUCCESS).syncDb();

		List<ServiceChainContext> chain = null;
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
		assertEquals(rootId, bySelf.get(rootId).getParentId());
		assertEquals(rootId, bySelf.get(ids[0]).getParentId());
		assertEquals(ids[0], bySelf.get(ids[1]).getParentId());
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
		INosqlService none = NoSqlServiceFactory.createService("docs", "nosuchlink");
		assertTrue(none instanceof NoSqlNotImpl);
		assertNull(none.query(new NoSqlQuery(), Doc.class));
		assertTrue(NoSqlServiceFactory.createService("docs", "other") instanceof NoSqlNotImpl);

		INosqlService down = NoSqlServiceFactory.createService("docs", "down");
		assertNotEquals(NoSqlNotImpl.class, down.getClass());
		try {
			down.queryCount(new NoSqlQuery());
			fail();
		} catch (DataAccessException ex) {
			assertTrue(ex.getCause().getClass().getName(), ex.getCause() instanceof com.mongodb.MongoTimeoutException);
		}
	}
}
