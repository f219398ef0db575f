package com.brabelor.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start report of StatisticServlet: once every app has started, /start/report and /start/data
 * show this start's bundles and times. The framework starts as in FrameworkStartTest.
 */
public class StartReportTest {

	private static Node node;

	@BeforeClass
	public static void start() throws Exception {
		node = new Node().startHere();
	}

	@AfterClass
	public static void stop() throws Exception {
		node.stop();
	}

	@Test
	public void reportAndDataShowThisStartsBundlesAndTimes() throws Exception {
		// the judge thread decides some seconds after the bundles have started; until then the servlet
		// answers a notice, and the end time is set just after it stops doing so
		Object collector = node.bundle("com.brabelor.framework").loadClass("com.brabelor.framework.init.monitor.StartInfoCollectUtil")
				.getMethod("getInstacne").invoke(null);
		for (int i = 0; i < 240 && (get("/YSSUCOBRIDGE/start/report").startsWith("系统还未启动完成")
				|| collector.getClass().getMethod("getStartedTime").invoke(collector) == null); i++) {
			Thread.sleep(500);
		}
		String report = get("/YSSUCOBRIDGE/start/report");
		Date startTime = (Date) collector.getClass().getMethod("getStartTime").invoke(collector);
		Date startedTime = (Date) collector.getClass().getMethod("getStartedTime").invoke(collector);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime);
		String cost = String.valueOf(startedTime.getTime() - startTime.getTime());

		assertTrue(report, report.contains("<td>" + time + "</td>") && report.contains("<td>" + cost + "</td>"));
		assertTrue(report, report.contains("bundleName：com.brabelor.example") && report.contains("appCode：SAMPLE")
				&& report.contains("id：" + node.bundle("com.brabelor.example").getBundleId()));

		String data = get("/YSSUCOBRIDGE/start/data");
		assertFalse(data, data.contains("<head>"));
		assertTrue(data, data.contains("<td>" + time + "</td>") && data.contains("bundleName：com.brabelor.example"));
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + node.httpPort + path).openConnection().getInputStream()) {
			return new String(Node.readAll(in), "UTF-8");
		}
	}
}
