package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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

	private static Node node;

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
		node = new Node();
		if (redisPort > 0) {
			node.replace("YSS_APP/global/cache.xml", "enabled=\"false\"", "enabled=\"true\"");
			node.replace("YSS_APP/global/cache.xml", "6379", String.valueOf(redisPort));
		}
		framework = node.printed().startHere().framework;

		final Bundle example = node.bundle("com.brabelor.example");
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
		Node.awaitPrinted("缓存[SampleVocCache]加载完成。");
	}

	@AfterClass
	public static void stop() throws Exception {
		node.stop();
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
		Node.awaitPrinted("CACHE日志：刷新了缓存VOC");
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

	/**
	 * SampleService.updateVoc carries @CacheRefresh(group = VOC): after the call through /comm,
	 * ControlAssistance sends the refresh through ICachePublisher (CachePublisher, CACHE topic).
	 */
	@Test
	public void updateVocThroughCommRefreshesTheVocGroup() throws Exception {
		assertTrue(Node.uncompress(node.updateVoc("A", "甲二")).contains("Success"));
		for (int i = 0; i < 200 && !"甲二".equals(call("name", "A")); i++) {
			Thread.sleep(50);
		}
		assertEquals("甲二", call("name", "A"));
		// a code that does not exist: the service answers its fault mark and nothing changes
		assertTrue(Node.uncompress(node.updateVoc("Z", "泽")).contains("Fault"));
		assertNull(call("name", "Z"));
	}

	@Test
	public void withTheCentreDownTheCacheStartIsLoggedAndTheProgramGoesOn() throws Exception {
		node.centre.destroy();
		node.centre.waitFor();
		// a new start of the cache manager: its CACHE subscriber cannot connect
		call("restart");
		Node.awaitPrinted("缓存未启动");
		assertEquals(Bundle.ACTIVE, node.bundle("com.brabelor.framework").getState());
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
}
