package com.brabelor.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * The start report of StatisticServlet: once every app has started, /start/report and /start/data
 * show this start's bundles and times. The framework starts as in FrameworkStartTest.
 */
public class StartReportTest {

	private static final File BUNDLES = new File("target/bundles");

	private static Process centre;

	private static Framework framework;

	private static int httpPort;

	@BeforeClass
	public static void start() throws Exception {
		int centrePort = freePort();
		httpPort = freePort();
		centre = new ProcessBuilder("java", "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + new File(BUNDLES, "brabelor-framework.jar"),
				"com.brabelor.framework.msg.server.MessageServer", String.valueOf(centrePort)).inheritIO().start();
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("127.0.0.1", centrePort).close();
				break;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
		File home = Files.createTempDirectory("home-template").toFile();
		copy(new File("../home").toPath(), home.toPath());
		replace(new File(home, "YSS_APP/global/mq.xml"), "11911", String.valueOf(centrePort));
		replace(new File(home, "YSS_APP/global/rpc.xml"), "18080", String.valueOf(httpPort));
		framework = Launcher.start(BUNDLES, home);
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			framework.stop();
			framework.waitForStop(30000);
		} finally {
			centre.destroy();
		}
	}

	@Test
	public void reportAndDataShowThisStartsBundlesAndTimes() throws Exception {
		// the judge thread decides some seconds after the bundles have started; until then the servlet
		// answers a notice, and the end time is set just after it stops doing so
		Object collector = bundle("com.brabelor.framework").loadClass("com.brabelor.framework.init.monitor.StartInfoCollectUtil")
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
				&& report.contains("id：" + bundle("com.brabelor.example").getBundleId()));

		String data = get("/YSSUCOBRIDGE/start/data");
		assertFalse(data, data.contains("<head>"));
		assertTrue(data, data.contains("<td>" + time + "</td>") && data.contains("bundleName：com.brabelor.example"));
	}

	private static String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + path).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			return new String(body.toByteArray(), "UTF-8");
		}
	}

	private static Bundle bundle(String symbolicName) {
		for (Bundle b : framework.getBundleContext().getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new AssertionError("no bundle " + symbolicName);
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void replace(File file, String from, String to) throws Exception {
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target);
				}
			}
		}
	}
}
