package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Key;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.SafeSystem;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.safesystem.service.ISafeSystemDataService;

/**
 * REST services: behind the licence check the example's restservice.xml is published by
 * BaseActivator.publishRestfulService on the CXF servlet (/YSSUCOBRIDGE/ws/...), and called through
 * RestfulRemoteServiceFactory's proxy on a RESTFUL ServiceMap as the route listener builds them.
 * Encryption: the safe-system parameter B7 (ISafeSystemDataService, a stand-in here) switches the
 * interceptors on; in the default "cer" mode they use the server key of
 * global/Fast_Server_KeyStore.jks (alias fastserver, password changeit: the defaults the code reads),
 * made here with keytool. The test is the outside client that holds the server's certificate.
 */
public class RestfulTest {

	private static Node node;

	private static Bundle example;

	private static Key serverPublicKey;

	/**
	 * C_VALUE of the safe-system parameter B7 (with C_DV_STATE ENAB): 1 switches encryption on
	 */
	public static volatile String b7 = "0";

	@BeforeClass
	public static void start() throws Exception {
		node = new Node();
		File keyStore = new File(node.home, "YSS_APP/global/Fast_Server_KeyStore.jks");
		Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "fastserver", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=fast", "-storetype", "JKS", "-keystore", keyStore.getPath(), "-storepass", "changeit", "-keypass", "changeit")
				.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore store = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			store.load(in, "changeit".toCharArray());
		}
		serverPublicKey = store.getCertificate("fastserver").getPublicKey();
		node.startHere();
		example = node.bundle("com.brabelor.example");
		Object activator = example.loadClass("com.brabelor.example.SampleActivator").newInstance();
		Class<?> base = node.frameworkClass("com.brabelor.framework.api.bundle.BaseActivator");
		field(base, "bundle").set(activator, example);
		field(base, "appCode").set(activator, "SAMPLE");
		Method registerService = base.getDeclaredMethod("registerService", org.osgi.framework.BundleContext.class);
		registerService.setAccessible(true);
		registerService.invoke(activator, example.getBundleContext());
		Method publish = base.getDeclaredMethod("publishRestfulService");
		publish.setAccessible(true);
		publish.invoke(activator);
		registerSafeSystemService();
	}

	@AfterClass
	public static void stop() throws Exception {
		node.stop();
	}

	@Test
	public void thePublishedControllerAnswersThroughTheRestfulProxy() throws Exception {
		Object sample = restfulService();
		assertEquals("Hello one", call(sample, "hello", "one"));
		assertEquals("Hello 二", call(sample, "hello", "二"));
	}

	@Test
	public void theFrameworksI18nControllerNamedByTheAppAnswersItsLookups() throws Exception {
		// the example's text, and the framework's common text for a bundle that has none
		assertEquals("\u4f60\u597d", read(postI18n("getFunctionString", "bundleCode=com.brabelor.example&function=voc&code=greeting")));
		assertEquals("\u6807\u9898", read(postI18n("getFunctionString", "bundleCode=OTHER&function=voc&code=title")));
		// a code found nowhere: the default string given
		assertEquals("none", read(postI18n("getFunctionString", "bundleCode=OTHER&function=voc&code=missing&defaultString=none")));
	}

	private static HttpURLConnection postI18n(String method, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + node.httpPort
				+ "/YSSUCOBRIDGE/ws/com/brabelor/framework/api/i18n/controller/I18nFactoryController/" + method).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		return connection;
	}

	@Test
	public void withB7OnTheServerDecryptsTheRequestAndEncryptsItsAnswerWithItsKey() throws Exception {
		b7 = "1";
		try {
			assertEquals("Hello one", decrypt(read(postEncrypted(encrypt("one")))));
			assertEquals("Hello 二", decrypt(read(postEncrypted(encrypt("二")))));
			// a changed byte in the body: the receive interceptor cannot decrypt it and refuses the
			// call with its Fault, before the controller runs
			byte[] body = Base64.getMimeDecoder().decode(encrypt("one"));
			body[10] ^= 1;
			HttpURLConnection tampered = postEncrypted(Base64.getEncoder().encodeToString(body));
			assertEquals(500, tampered.getResponseCode());
			String refusal = read(tampered);
			assertTrue(refusal, refusal.contains("<ns1:faultstring") && refusal.contains("BadPaddingException"));
		} finally {
			b7 = "0";
		}
	}

	private static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	private static String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, serverPublicKey);
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
	}

	private static HttpURLConnection postEncrypted(String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + node.httpPort
				+ "/YSSUCOBRIDGE/ws/com/brabelor/example/controller/ISampleController/hello").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		return connection;
	}

	private static String read(HttpURLConnection connection) throws Exception {
		return new String(Node.readAll(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()), "UTF-8");
	}

	/**
	 * The safe-system service as its app would register it: an OSGi service and a local ServiceMap.
	 * Its class is defined beside the framework's bundle, as the framework is off the test's class
	 * path.
	 */
	private static void registerSafeSystemService() throws Exception {
		String name = RestfulTest.class.getName() + "$SafeSystemService";
		String safeSystemInterface = "com.brabelor.safesystem.service.ISafeSystemDataService";
		byte[] bytes = Node.readAll(RestfulTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".class"));
		Class<?> standIn = new ClassLoader(node.bundle("com.brabelor.framework").adapt(org.osgi.framework.wiring.BundleWiring.class).getClassLoader()) {
			Class<?> define() {
				return defineClass(name, bytes, 0, bytes.length);
			}
		}.define();
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put("version", "1");
		properties.put("implClass", name);
		example.getBundleContext().registerService(safeSystemInterface, standIn.newInstance(), properties);
		Object info = node.frameworkClass("com.brabelor.mvc.pojo.sysinit.ClassesInfo").newInstance();
		set(info, "setClassId", "ISafeSystemDataService");
		set(info, "setInteface", safeSystemInterface);
		set(info, "setClassName", name);
		set(info, "setVersion", "1");
		Object app = node.frameworkClass("com.brabelor.framework.api.common.co.Application").newInstance();
		set(app, "setAppCode", "SAMPLE");
		Object map = node.frameworkClass("com.brabelor.framework.api.service.ServiceMap").newInstance();
		set(map, "setProtocol", constant("com.brabelor.framework.api.distributed.Protocol", "OSGI"));
		set(map, "setLocation", constant("com.brabelor.framework.api.distributed.ServiceLocation", "LOCAL"));
		set(map, "setInterfaceName", safeSystemInterface);
		set(map, "setServiceInfo", info);
		set(map, "setApp", app);
		Object context = node.frameworkClass("com.brabelor.framework.api.context.YssContextFactory").getMethod("getInstance").invoke(null);
		context.getClass().getMethod("addFullServiceMap", map.getClass()).invoke(context, map);
	}

	/**
	 * Answers B7 from the test's switch.
	 */
	@SuppressWarnings("unchecked")
	public static class SafeSystemService implements ISafeSystemDataService {
		public <K extends BasePojo> K getPojoByCode(String code) {
			SafeSystem b7Parameter = new SafeSystem();
			b7Parameter.setC_DV_STATE("ENAB");
			b7Parameter.setC_VALUE(b7);
			return "B7".equals(code) ? (K) b7Parameter : null;
		}

		public SafeSystem getSafeSystemByType(String type) {
			return null;
		}

		public <K extends BasePojo> List<K> getDataListByTypes(String[] types) {
			return null;
		}

		public QueryRes getQueryResByTypes(String[] types) {
			return null;
		}

		public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) {
			return null;
		}

		public QueryRes getQueryResByKeys(String[] keys) {
			return null;
		}

		public HashMap<String, String> getKeyConvertMap() {
			return null;
		}

		public HashMap<String, String> getKeyConvertMap(List<String> keys) {
			return null;
		}

		public <K extends BasePojo> List<K> getDataList() {
			return null;
		}

		public QueryRes getDataListRes() {
			return null;
		}

		public <K extends BasePojo> K getDataByCode(String code) {
			return null;
		}

		public String getMenuId() {
			return null;
		}

		public void setMenuId(String menuId) {
		}
	}

	/**
	 * A RESTFUL ServiceMap as RestfulClientServiceImpl builds it from ISampleController's
	 * RestfulClient, with the node RestfulRouteListenerServiceImpl gives it; handed to
	 * YssServiceFactory.
	 */
	private static Object restfulService() throws Exception {
		Class<?> service = example.loadClass("com.brabelor.example.service.ISampleService");
		Object info = node.frameworkClass("com.brabelor.mvc.pojo.sysinit.ClassesInfo").newInstance();
		set(info, "setClassId", "ISampleService");
		set(info, "setInteface", service.getName());
		set(info, "setClassName", "");
		set(info, "setMenuId", "");
		Object restNode = node.frameworkClass("com.brabelor.framework.api.distributed.Node").getConstructor(String.class, String.class)
				.newInstance("127.0.0.1", String.valueOf(node.httpPort));
		Object app = node.frameworkClass("com.brabelor.framework.api.common.co.Application").newInstance();
		set(app, "setNode", restNode);
		set(app, "setIp", "127.0.0.1");
		set(app, "setPort", String.valueOf(node.httpPort));
		Object map = node.frameworkClass("com.brabelor.framework.api.service.ServiceMap").newInstance();
		set(map, "setProtocol", constant("com.brabelor.framework.api.distributed.Protocol", "RESTFUL"));
		set(map, "setLocation", constant("com.brabelor.framework.api.distributed.ServiceLocation", "REMOTE"));
		set(map, "setInterfaceName", service.getName());
		set(map, "setInterfaceClazz", service);
		set(map, "setServiceInfo", info);
		set(map, "setServiceId", "osgi-sample");
		set(map, "setControllerInterfaceClass", example.loadClass("com.brabelor.example.controller.ISampleController"));
		set(map, "setNewFlag", 0);
		set(map, "setApp", app);
		Object factory = node.frameworkClass("com.brabelor.framework.api.service.YssServiceFactory").getMethod("getInstance").invoke(null);
		return factory.getClass().getMethod("createService", map.getClass()).invoke(factory, map);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object call(Object service, String method, Object... args) throws Exception {
		for (Method m : service.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(service, args);
				} catch (InvocationTargetException ex) {
					throw (Exception) ex.getCause();
				}
			}
		}
		throw new AssertionError(method);
	}

	private static Object constant(String enumClass, String name) throws Exception {
		return node.frameworkClass(enumClass).getField(name).get(null);
	}

	private static void set(Object target, String setter, Object value) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
				method.invoke(target, value);
				return;
			}
		}
		throw new AssertionError(setter);
	}
}
