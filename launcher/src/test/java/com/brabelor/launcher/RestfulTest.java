/*
 * Publishes the example's REST services in a node running in this JVM, then calls them three ways:
 * through the framework's RESTFUL proxy, by plain form posts to the framework's i18n controller,
 * and by posting RSA-encrypted bodies while encryptService is switched on. Setup order matters:
 * the key store is generated first, then the node starts, then a new SampleActivator gets its
 * fields set and runs registerService before publishRestfulService. All tests share the static
 * node, the example bundle and the server's public key, which both encrypt and decrypt use.
 */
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.Key;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * REST services: behind the licence check the example's restservice.xml is published by
 * BaseActivator.publishRestfulService on the CXF servlet (/YSSUCOBRIDGE/ws/...), and called through
 * RestfulRemoteServiceFactory's proxy on a RESTFUL ServiceMap as the route listener builds them.
 * Encryption: encryptService in runtime.properties switches the interceptors on for the named
 * service (the safe-system parameter B7 is not configured in the stand-in of stubs/platform); in
 * the default "cer" mode they use the server key of
 * global/Fast_Server_KeyStore.jks (alias fastserver, password changeit: the defaults the code reads),
 * made here with keytool. The test is the outside client that holds the server's certificate.
 */
public class RestfulTest {

	private static Node node;

	private static Bundle example;

	private static Key serverPublicKey;

	@BeforeClass
	public static void start() throws Exception {
		node = new Node();
		// The store is created under the node's home before startHere, so it is already in place
		// when the node runs.
		File keyStore = new File(node.home, "YSS_APP/global/Fast_Server_KeyStore.jks");
		Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "fastserver", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=fast", "-storetype", "JKS", "-keystore", keyStore.getPath(), "-storepass", "changeit", "-keypass", "changeit")
				.inheritIO().start();
		// keytool must exit with 0. Any other status, such as for a store that already exists,
		// fails the setup before the node starts.
		assertEquals(0, keytool.waitFor());
		KeyStore store = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			store.load(in, "changeit".toCharArray());
		}
		// Only the certificate's public key is kept, because the test plays the outside client
		// that holds the server's certificate and never its private key.
		serverPublicKey = store.getCertificate("fastserver").getPublicKey();
		node.startHere();
		example = node.bundle("com.brabelor.example");
		// This is a fresh instance whose start was never called. Its private bundle and appCode
		// fields are filled through BaseActivator before its two protected steps are invoked
		// reflectively.
		Object activator = example.loadClass("com.brabelor.example.SampleActivator").newInstance();
		Class<?> base = node.frameworkClass("com.brabelor.framework.api.bundle.BaseActivator");
		field(base, "bundle").set(activator, example);
		field(base, "appCode").set(activator, "SAMPLE");
		// registerService runs with the example's own bundle context before publishRestfulService
		// publishes the controllers.
		Method registerService = base.getDeclaredMethod("registerService", org.osgi.framework.BundleContext.class);
		registerService.setAccessible(true);
		registerService.invoke(activator, example.getBundleContext());
		Method publish = base.getDeclaredMethod("publishRestfulService");
		publish.setAccessible(true);
		publish.invoke(activator);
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

	/**
	 * Posts the form as UTF-8 and returns the connection unread. read() later takes the status and
	 * picks the input or error stream.
	 */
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
	public void withEncryptServiceTheServerDecryptsTheRequestAndEncryptsItsAnswerWithItsKey() throws Exception {
		// The file is found through the YSS_HOME system property, not through node.home.
		Path runtime = new File(System.getProperty("YSS_HOME"), "YSS_APP/global/runtime.properties").toPath();
		// The original bytes are kept so that the finally block restores the file even when an
		// assertion fails, leaving encryption off for the other tests.
		byte[] settings = Files.readAllBytes(runtime);
		// The leading newline puts the setting on a line of its own even if the file does not end
		// with one.
		Files.write(runtime, "\nencryptService=ISampleController\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		try {
			assertEquals("Hello one", decrypt(read(postEncrypted(encrypt("one")))));
			assertEquals("Hello 二", decrypt(read(postEncrypted(encrypt("二")))));
			// a changed byte in the body: the receive interceptor cannot decrypt it and refuses the
			// call with its Fault, before the controller runs
			byte[] body = Base64.getMimeDecoder().decode(encrypt("one"));
			// With a 2048-bit key the ciphertext is 256 bytes. Flipping the low bit of byte 10
			// breaks the PKCS#1 padding check on decryption, which the server reports as
			// BadPaddingException.
			body[10] ^= 1;
			HttpURLConnection tampered = postEncrypted(Base64.getEncoder().encodeToString(body));
			assertEquals(500, tampered.getResponseCode());
			String refusal = read(tampered);
			assertTrue(refusal, refusal.contains("<ns1:faultstring") && refusal.contains("BadPaddingException"));
		} finally {
			Files.write(runtime, settings);
		}
	}

	/**
	 * Plain "RSA" takes the provider's default mode and padding. Under PKCS#1 v1.5 a 2048-bit key
	 * can encrypt at most 245 bytes, which is ample for these short UTF-8 strings.
	 */
	private static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	/**
	 * Decrypting with the public key succeeds only if the server encrypted its answer with the
	 * matching private key. A success therefore shows that the answer came from the key holder.
	 */
	private static String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, serverPublicKey);
		// The MIME decoder tolerates line breaks, if any, that the server puts in its Base64
		// answer.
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
		// A status of 400 or above, such as the 500 of a refused call, has its body on the error
		// stream. getInputStream would throw for it instead.
		return new String(Node.readAll(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()), "UTF-8");
	}

	/**
	 * A RESTFUL ServiceMap as RestfulClientServiceImpl builds it from ISampleController's
	 * RestfulClient, with the node RestfulRouteListenerServiceImpl gives it; handed to
	 * YssServiceFactory.
	 */
	private static Object restfulService() throws Exception {
		Class<?> service = example.loadClass("com.brabelor.example.service.ISampleService");
		// The framework types come from the framework bundle's class space, so the objects are
		// created and filled by reflection through set().
		Object info = node.frameworkClass("com.brabelor.mvc.pojo.sysinit.ClassesInfo").newInstance();
		set(info, "setClassId", "ISampleService");
		set(info, "setInteface", service.getName());
		set(info, "setClassName", "");
		set(info, "setMenuId", "");
		// The framework's Node takes both host and port as strings, so httpPort is converted here
		// and again for the Application.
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
		// createService is looked up with the map's runtime class as the parameter type and
		// invoked on the singleton factory.
		return factory.getClass().getMethod("createService", map.getClass()).invoke(factory, map);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Takes the first public method with a matching name and argument count, whatever the argument
	 * types are. The cause of an InvocationTargetException is rethrown, so the caller sees the
	 * service's own exception.
	 */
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
		// When no method matches, the AssertionError carries the method name.
		throw new AssertionError(method);
	}

	private static Object constant(String enumClass, String name) throws Exception {
		// Reads a public static field by name, here an enum constant of a framework class.
		return node.frameworkClass(enumClass).getField(name).get(null);
	}

	/**
	 * Takes the first public one-argument method with the setter's name, so overloads are not told
	 * apart. An unknown setter fails with an AssertionError that names it.
	 */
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
