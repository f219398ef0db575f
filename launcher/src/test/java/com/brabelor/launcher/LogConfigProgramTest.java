package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import kafka.server.KafkaServerStartable;

import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.bson.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * logConfig.xml naming the framework bundle's own logback classes, in the program Launcher.main
 * starts: a file appender with the framework's Layout, and KafkaAppender on the com.brabelor loggers
 * with kafka.xml and nosql.xml enabled against a Kafka 2.3.1 broker (with its ZooKeeper) and an
 * in-memory MongoDB on free loopback ports, where LogbackToMongodbConsumer stores the events in
 * ysslog.
 */
public class LogConfigProgramTest {

	private static MongoServer mongo;

	private static MongoClient mongoClient;

	private static NIOServerCnxnFactory zk;

	private static KafkaServerStartable kafka;

	private static Node node;

	private static File logFile;

	@BeforeClass
	public static void start() throws Exception {
		int mongoPort = Node.freePort(), zkPort = Node.freePort(), kafkaPort = Node.freePort();
		File dir = Files.createTempDirectory("log-config").toFile();
		mongo = new MongoServer(new MemoryBackend());
		mongo.bind("127.0.0.1", mongoPort);
		mongoClient = new MongoClient("127.0.0.1", mongoPort);
		zk = new NIOServerCnxnFactory();
		zk.configure(new InetSocketAddress("127.0.0.1", zkPort), 16);
		zk.startup(new ZooKeeperServer(new File(dir, "zk"), new File(dir, "zk"), 500));
		Properties broker = new Properties();
		broker.put("broker.id", "0");
		broker.put("zookeeper.connect", "127.0.0.1:" + zkPort);
		broker.put("listeners", "PLAINTEXT://127.0.0.1:" + kafkaPort);
		broker.put("log.dirs", new File(dir, "kafka").getPath());
		broker.put("offsets.topic.replication.factor", "1");
		broker.put("offsets.topic.num.partitions", "1");
		broker.put("group.initial.rebalance.delay.ms", "0");
		kafka = KafkaServerStartable.fromProps(broker);
		kafka.startup();

		node = new Node();
		node.replace("YSS_APP/global/nosql.xml", "<enable>false</enable>", "<enable>true</enable>");
		node.replace("YSS_APP/global/nosql.xml", "27017", String.valueOf(mongoPort));
		node.replace("YSS_APP/global/kafka.xml", "<enable>false</enable>", "<enable>true</enable>");
		node.replace("YSS_APP/global/kafka.xml", "9092", String.valueOf(kafkaPort));
		logFile = new File(dir, "layout.log");
		Files.write(new File(node.home, "YSS_APP/global/logConfig.xml").toPath(), ("<configuration>\n"
				+ "<appender name=\"FILE\" class=\"ch.qos.logback.core.FileAppender\"><file>" + logFile + "</file>\n"
				+ "<encoder class=\"ch.qos.logback.core.encoder.LayoutWrappingEncoder\"><charset>UTF-8</charset>\n"
				+ "<layout class=\"com.brabelor.framework.log.layout.Layout\"><pattern>%-5level [%app] %C.%M:%L %F - %msg%n</pattern></layout>\n"
				+ "</encoder></appender>\n"
				+ "<appender name=\"KAFKA\" class=\"com.brabelor.kafka.logback.KafkaAppender\"/>\n"
				+ "<logger name=\"com.brabelor\" level=\"INFO\"><appender-ref ref=\"KAFKA\"/></logger>\n"
				+ "<root level=\"INFO\"><appender-ref ref=\"FILE\"/></root>\n</configuration>").getBytes("UTF-8"));
		node.startProgram();
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			node.stop();
		} finally {
			kafka.shutdown();
			zk.shutdown();
			mongoClient.close();
			mongo.shutdownNow();
		}
	}

	@Test
	public void theLayoutPrintsTheCallerAndKafkaAppenderEventsReachMongoDB() throws Exception {
		String executeId = UUID.randomUUID().toString();
		Document event = null;
		// the consumer reads from the latest offset once it has its partition: call again until an event arrives
		for (int i = 0; i < 60 && event == null; i++) {
			// a service the app does not have: the framework logs the class name given, 【executeId】 in it
			node.post("/SAMPLE/comm", "{\"className\":\"ISample【" + executeId + "】\",\"methodName\":\"hello\",\"paraAssemble\":[]}")
					.getResponseCode();
			Thread.sleep(1000);
			event = mongoClient.getDatabase("yss").getCollection("ysslog").find(new Document("executeId", executeId)).first();
		}
		assertNotNull("no log event reached MongoDB", event);
		assertEquals("ERROR", event.getString("level"));
		assertTrue(event.getString("formatMsg"), event.getString("formatMsg").contains("ISample【" + executeId + "】"));

		// through the Layout: the app code, and the class, method, line and file of the caller above the
		// framework's logging
		String log = new String(Files.readAllBytes(logFile.toPath()), "UTF-8");
		assertTrue(log, Pattern.compile("ERROR \\[YSSUCOBRIDGE\\] com\\.brabelor\\.framework\\.api\\.exception\\.YssException\\.log:\\d+ "
				+ "YssException\\.java - 找不到服务ISample【" + executeId + "】").matcher(log).find());
		// a line whose caller data holds no com.brabelor frame (Jetty, deep below the launcher): its direct caller
		assertTrue(log, Pattern.compile("INFO  \\[YSSUCOBRIDGE\\] org\\.eclipse\\.jetty\\.server\\.handler\\.ContextHandler\\.doStart:\\d+ "
				+ "ContextHandler\\.java - Started o\\.e\\.j\\.s\\.ServletContextHandler").matcher(log).find());
	}
}
