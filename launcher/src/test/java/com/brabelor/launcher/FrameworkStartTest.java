package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * Starts the framework in Equinox as the launcher does, with the message centre running as its
 * own program on mq.xml's port, and checks what each start step left behind.
 */
public class FrameworkStartTest {

	private static final File BUNDLES = new File("target/bundles");

	@Test
	public void frameworkStartsItsServicesAndStopsCleanly() throws Exception {
		Process centre = new ProcessBuilder("java", "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + new File(BUNDLES, "brabelor-framework.jar"),
				"com.brabelor.framework.msg.server.MessageServer", "11911").inheritIO().start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Framework framework = null;
		try {
			awaitPort(11911);
			// a home whose profile setting is not one the code knows
			File home = Files.createTempDirectory("home-template").toFile();
			copy(new File("../home").toPath(), home.toPath());
			File runtime = new File(home, "YSS_APP/global/runtime.properties");
			Files.write(runtime.toPath(), new String(Files.readAllBytes(runtime.toPath()), "UTF-8")
					.replace("profile=PROD", "profile=STAGING").getBytes("UTF-8"));

			System.setOut(new PrintStream(new TeeStream(out, printed), true));
			framework = Launcher.start(BUNDLES, home);
			Bundle bundle = bundle(framework, "com.brabelor.framework");
			assertEquals(Bundle.ACTIVE, bundle.getState());

			// services of ServiceMap.xml, in the OSGi registry and through the service factory
			assertNotNull(framework.getBundleContext().getServiceReference("com.brabelor.framework.api.i18n.I18nFactory"));
			assertNotNull(framework.getBundleContext().getServiceReference("com.brabelor.fomp.api.osgi.IFompOsgiBridgeService"));
			assertNotNull(framework.getBundleContext().getServiceReference("com.brabelor.busoper.status.IBizRunLogService"));

			// the plain database password was encrypted in the copied home
			String dbsetting = new String(Files.readAllBytes(new File(System.getProperty("YSS_HOME"), "YSS_APP/global/dbsetting.xml").toPath()), "UTF-8");
			assertTrue(dbsetting, dbsetting.contains("name=\"user\" value=\"fast\"") && !dbsetting.contains("name=\"password\" value=\"fast\""));
			Class<?> factoryClass = bundle.loadClass("com.brabelor.framework.api.service.YssServiceFactory");
			Object factory = factoryClass.getMethod("getInstance").invoke(null);
			Class<?> i18nClass = bundle.loadClass("com.brabelor.framework.api.i18n.I18nFactory");
			Object i18n = factoryClass.getMethod("getSingletonService", Class.class).invoke(factory, i18nClass);
			Method text = i18nClass.getMethod("getFunctionString", String.class, String.class, String.class, String.class);
			assertEquals("\u6807\u9898", text.invoke(i18n, "SAMPLE", "voc", "title", "title"));

			// node and app info from rpc.xml and runtime.properties; the unknown profile falls back to PROD
			Object context = bundle.loadClass("com.brabelor.framework.api.context.AppContext").getMethod("getInstance").invoke(null);
			Object node = context.getClass().getMethod("getCurrentNode").invoke(context);
			assertEquals("local", call(node, "getName"));
			assertEquals("127.0.0.1", call(node, "getIp"));
			assertEquals("18080", call(node, "getPort"));
			assertEquals("PROD", String.valueOf(call(node, "getProfile")));
			Object app = context.getClass().getMethod("getLocalAppInfo").invoke(context);
			assertEquals("YSSUCOBRIDGE", call(app, "getAppCode"));
			assertTrue(printed.toString("UTF-8").contains("STAGING不合法"));

			// caches: the manager came up on the message centre
			Object caches = bundle.loadClass("com.brabelor.framework.api.cache.CacheManager").getMethod("getInstance").invoke(null);
			assertNotNull(caches);

			// the licence cannot be read without the licence jar: the load logs its refusal
			awaitPrinted(printed, "加载license信息出错");
			Object contextFactory = bundle.loadClass("com.brabelor.framework.api.context.YssContextFactory").getMethod("getInstance").invoke(null);
			assertNull(call(contextFactory, "getLicense"));

			// FrameworkActivator.stop: a failure would throw here
			bundle.stop();
			assertEquals(Bundle.RESOLVED, bundle.getState());
		} finally {
			System.setOut(out);
			if (framework != null) {
				framework.stop();
				framework.waitForStop(30000);
			}
			centre.destroy();
		}
	}

	private static Object call(Object target, String method) throws Exception {
		return target.getClass().getMethod(method).invoke(target);
	}

	private static Bundle bundle(Framework framework, String symbolicName) {
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new AssertionError("no bundle " + symbolicName);
	}

	private static void awaitPort(int port) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("message centre not up on " + port);
	}

	private static void awaitPrinted(ByteArrayOutputStream printed, String text) throws Exception {
		for (int i = 0; i < 200 && !printed.toString("UTF-8").contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(text, printed.toString("UTF-8").contains(text));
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

	private static class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream first;

		private final java.io.OutputStream second;

		TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void write(int b) throws java.io.IOException {
			first.write(b);
			second.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws java.io.IOException {
			first.write(b, off, len);
			second.write(b, off, len);
		}
	}
}
