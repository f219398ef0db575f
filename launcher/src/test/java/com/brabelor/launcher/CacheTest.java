package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

import com.brabelor.example.cache.SampleVoc;
import com.brabelor.example.cache.SampleVocCache;
import com.brabelor.example.cache.SampleVocDataService;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.CachePublisher;
import com.brabelor.framework.api.cache.CacheRefreshInfo;
import com.brabelor.framework.api.cache.assist.CacheGroup;

/**
 * The example's cache group (SampleVocCache, registered from the example's ehcache.xml as
 * BaseActivator.registerCache does behind the licence check) in the running framework, with the
 * message centre as its own program. The calls into the bundles are the nested class Calls, loaded
 * on top of the example bundle (which sees the framework), as SchedulerTest does. The last test
 * stops the message centre, hence the fixed order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CacheTest {

	// named, not referenced: its types are not on this class path
	private static final String CALLS = "com.brabelor.launcher.CacheTest$Calls";

	private static final String SERVICE = "SampleVocDataService";

	private static final File BUNDLES = new File("target/bundles");

	private static final PrintStream OUT = System.out;

	private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

	private static Process centre;

	private static Framework framework;

	private static ClassLoader loader;

	@BeforeClass
	public static void start() throws Exception {
		boot(0);
	}

	/**
	 * Starts the centre and the framework and registers the example's cache; with a Redis port,
	 * cache.xml's servers are enabled on it.
	 */
	static void boot(int redisPort) throws Exception {
		int centrePort = freePort();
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
		replace(new File(home, "YSS_APP/global/rpc.xml"), "18080", String.valueOf(freePort()));
		if (redisPort > 0) {
			replace(new File(home, "YSS_APP/global/cache.xml"), "enabled=\"false\"", "enabled=\"true\"");
			replace(new File(home, "YSS_APP/global/cache.xml"), "6379", String.valueOf(redisPort));
		}
		System.setOut(new PrintStream(new TeeStream(OUT, PRINTED), true));
		framework = Launcher.start(BUNDLES, home);

		final Bundle example = bundle("com.brabelor.example");
		loader = new URLClassLoader(new URL[] { CacheTest.class.getProtectionDomain().getCodeSource().getLocation() }, null) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(CALLS)) {
					return example.loadClass(name);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};

		// BaseActivator.registerCache for the example bundle: the activator's bundle is set by its
		// start, which stops at the licence check before registerCache
		Object activator = example.loadClass("com.brabelor.example.SampleActivator").newInstance();
		Class<?> base = example.loadClass("com.brabelor.framework.api.bundle.BaseActivator");
		Field bundle = base.getDeclaredField("bundle");
		bundle.setAccessible(true);
		bundle.set(activator, example);
		Method registerCache = base.getDeclaredMethod("registerCache");
		registerCache.setAccessible(true);
		registerCache.invoke(activator);
		// CacheManager loads the class on its own thread, a second after registration
		for (int i = 0; i < 200 && !(Boolean) call("loaded"); i++) {
			Thread.sleep(50);
		}
		awaitPrinted("缓存[SampleVocCache]加载完成。");
	}

	@AfterClass
	public static void stop() throws Exception {
		System.setOut(OUT);
		centre.destroy();
		framework.stop();
		framework.waitForStop(30000);
	}

	@Test
	public void groupLoadsThroughItsDataServiceAnswersTwoKeysAndShowsChangesAfterRefresh() throws Exception {
		assertEquals("甲", call("name", "A"));
		assertEquals("乙", call("name", "B"));
		assertEquals(map("A", "甲", "B", "乙"), call("convert", SERVICE, "A|B"));

		call("save", "B", "乙二");
		// cached until refreshed
		assertEquals("乙", call("name", "B"));
		assertEquals("", call("refresh", "VOC"));
		assertEquals("甲", call("name", "A"));
		assertEquals("乙二", call("name", "B"));
		assertEquals(map("A", "甲", "B", "乙二"), call("convert", SERVICE, "A|B"));
	}

	@Test
	public void refreshFromAnotherNodeReachesThisNodeThroughTheMessageCentre() throws Exception {
		call("save", "C", "丙");
		assertEquals(null, converted("C"));
		// what another node sends on the CACHE topic (ControlAssistance.sendCacheRefreshInfo)
		call("publish", "VOC");
		for (int i = 0; i < 200 && converted("C") == null; i++) {
			Thread.sleep(50);
		}
		assertEquals("丙", converted("C"));
		awaitPrinted("CACHE日志：刷新了缓存VOC");
	}

	@Test
	public void unknownGroupServiceOrKeyGetsTheCodesOwnAnswer() throws Exception {
		// a group no cache loaded: null; its refresh does nothing
		assertEquals(Boolean.FALSE, call("loadedGroup", "DC"));
		assertEquals("", call("refresh", "DC"));
		// a name that is no group: CacheGroup.valueOf's error
		try {
			call("refresh", "NO_SUCH_GROUP");
			fail();
		} catch (IllegalArgumentException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("NO_SUCH_GROUP"));
		}
		// a service no cache is bound to: null, so ServiceBus asks the service itself
		assertNull(call("convert", "NoSuchService", "A"));
		// an unknown key: null value; in the convert lookup the whole map instead of an empty one
		assertNull(call("name", "Z"));
		Map<?, ?> all = call("convert", SERVICE, "Z");
		assertEquals("甲", all.get("A"));
		assertTrue(all.size() >= 2);
	}

	@Test
	public void withTheCentreDownTheCacheStartIsLoggedAndTheProgramGoesOn() throws Exception {
		centre.destroy();
		centre.waitFor();
		// a new start of the cache manager: its CACHE subscriber cannot connect
		call("restart");
		awaitPrinted("缓存未启动");
		assertEquals(Bundle.ACTIVE, bundle("com.brabelor.framework").getState());
		// the closed manager answers as for an unknown group
		assertEquals(Boolean.FALSE, call("loadedGroup", "VOC"));
		assertNull(call("convert", SERVICE, "A"));
	}

	@SuppressWarnings("unchecked")
	static <T> T call(String method, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		try {
			return (T) loader.loadClass(CALLS).getMethod(method, types).invoke(null, (Object[]) args);
		} catch (InvocationTargetException ex) {
			if (ex.getCause() instanceof Exception) {
				throw (Exception) ex.getCause();
			}
			throw ex;
		}
	}

	private static String converted(String code) throws Exception {
		Map<String, String> map = call("convert", SERVICE, code);
		return map.get(code);
	}

	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * Calls into the example and the framework, made from the example bundle's class space.
	 */
	public static class Calls {

		public static boolean loaded() {
			return CacheManager.getInstance().getCache(CacheGroup.VOC) != null;
		}

		public static boolean loadedGroup(String group) {
			return CacheManager.getInstance().getCache(CacheGroup.valueOf(group)) != null;
		}

		public static String name(String code) {
			SampleVocCache cache = CacheManager.getInstance().getCache(CacheGroup.VOC);
			SampleVoc voc = cache.getCacheByKey(code);
			return voc == null ? null : voc.getName();
		}

		public static Map<String, String> convert(String service, String keys) {
			return CacheManager.getInstance().getConvertMapBySvcId(service, Arrays.asList(keys));
		}

		public static void save(String code, String name) {
			new SampleVocDataService().save(code, name);
		}

		public static String refresh(String group) {
			return CacheManager.getInstance().refresh(group);
		}

		public static void publish(String group) throws Exception {
			CacheRefreshInfo info = new CacheRefreshInfo();
			info.setGroups(new CacheGroup[] { CacheGroup.valueOf(group) });
			info.setLoadBalaced(true);
			new CachePublisher().send(info);
		}

		public static void restart() {
			CacheManager.changeInstance();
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

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static void awaitPrinted(String text) throws Exception {
		for (int i = 0; i < 200 && !PRINTED.toString("UTF-8").contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(text, PRINTED.toString("UTF-8").contains(text));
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

	private static class TeeStream extends OutputStream {
		private final OutputStream first;

		private final OutputStream second;

		TeeStream(OutputStream first, OutputStream second) {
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
