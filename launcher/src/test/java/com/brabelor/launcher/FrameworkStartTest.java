/*
 * Starts the framework and example bundles in Equinox from a prepared home and checks what the
 * start brings up. The checks cover services, i18n text, node info, caches, the encrypted database
 * password, the servlets over HTTP, the fomp bridge and the doctor config. Before the start,
 * start() edits the copied home with an unknown profile, an H2 file database with its own password
 * and a doctor.xml. It then waits for the licence failure line and records whether the example's
 * service is registered at that point. Tests that need the example's services use
 * registerService(), since the licence check stops the example's own start. The HTTP helpers post
 * JSON or form bodies and unpack the gzip answers.
 */
package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * Starts the framework in Equinox as the launcher does (the framework and the example bundle),
 * with the message centre running as its own program, on free loopback ports written into a copy
 * of the home folder.
 */
public class FrameworkStartTest {

	private static Node node;

	private static Framework framework;

	/**
	 * The framework bundle; its loader resolves every framework class the helpers use.
	 */
	private static Bundle bundle;

	/**
	 * Node B's HTTP port, which the servlets, node info and Druid stats are reached on.
	 */
	private static int httpPort;

	/**
	 * The example's OSGi service once its start thread has passed the licence check.
	 */
	private static Object exampleServiceAfterStart;

	@BeforeClass
	public static void start() throws Exception {
		node = new Node();
		httpPort = node.httpPort;
		// a profile value the code does not know
		node.replace("YSS_APP/global/runtime.properties", "profile=PROD", "profile=STAGING");
		// the default pool on an H2 file database of the test's own, with a real password
		String database = "jdbc:h2:file:" + new File(Files.createTempDirectory("db").toFile(), "fast").getAbsolutePath();
		// The table is created before the start. The test later queries it through the default
		// pool, which shows the pool connected with the changed password.
		try (java.sql.Connection connection = java.sql.DriverManager.getConnection(database, "fast", "fast-secret")) {
			connection.createStatement().execute("create table T_PASSWORD_CHECK (C_NAME varchar(20))");
		}
		// Both edits are made before the start, so the framework finds the plain password in
		// dbsetting.xml and encrypts it in place.
		node.replace("YSS_APP/global/dbsetting.xml", "jdbc:h2:mem:dbservice001", database);
		node.replace("YSS_APP/global/dbsetting.xml", "name=\"password\" value=\"fast\"", "name=\"password\" value=\"fast-secret\"");
		// Doctor settings that the doctor test reads back: enabled, data source type mysql,
		// a.Agent enabled and b.Agent disabled.
		Files.write(new File(node.home, "YSS_APP/global/doctor.xml").toPath(), ("<doctor enable=\"true\"><dataSource id=\"dbservice001\" type=\"mysql\"/>"
				+ "<agents><agent implClass=\"a.Agent\" period=\"60\" enable=\"true\"/><agent implClass=\"b.Agent\" period=\"60\" enable=\"false\"/></agents></doctor>").getBytes("UTF-8"));

		framework = node.printed().startHere().framework;
		bundle = node.bundle("com.brabelor.framework");
		// Blocks until the licence failure line is printed, so the reference read next shows the
		// state after the check.
		Node.awaitPrinted("验证license失败");
		exampleServiceAfterStart = framework.getBundleContext().getServiceReference("com.brabelor.example.service.ISampleService");
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			// FrameworkActivator.stop: a failure would throw here
			bundle.stop();
			// RESOLVED means the bundle stopped and is still resolved.
			assertEquals(Bundle.RESOLVED, bundle.getState());
		} finally {
			// In finally, so the node stops even when the bundle's stop throws.
			node.stop();
		}
	}

	@Test
	public void frameworkStartsItsServicesNodeI18nAndCaches() throws Exception {
		assertEquals(Bundle.ACTIVE, bundle.getState());
		// services of ServiceMap.xml, in the OSGi registry and through the service factory
		assertNotNull(framework.getBundleContext().getServiceReference("com.brabelor.fomp.api.osgi.IFompOsgiBridgeService"));
		assertNotNull(framework.getBundleContext().getServiceReference("com.brabelor.busoper.status.IBizRunLogService"));
		Object i18n = singleton("com.brabelor.framework.api.i18n.I18nFactory");
		Method text = i18n.getClass().getMethod("getFunctionString", String.class, String.class, String.class, String.class);
		// The framework's own function text, reached through the i18n singleton that the service
		// factory hands out.
		assertEquals("\u6807\u9898", text.invoke(i18n, "OTHER", "voc", "title", "title"));

		// the plain database password was encrypted in the copied home; the default pool decrypts it
		// to reach the database, and a second encryption pass leaves it as it is
		File dbsettingFile = new File(System.getProperty("YSS_HOME"), "YSS_APP/global/dbsetting.xml");
		String dbsetting = new String(Files.readAllBytes(dbsettingFile.toPath()), "UTF-8");
		// The user stays in plain text while the password's plain value no longer appears anywhere
		// in the file.
		assertTrue(dbsetting, dbsetting.contains("name=\"user\" value=\"fast\"") && !dbsetting.contains("fast-secret"));
		Object pool = call(staticCall("com.brabelor.framework.db.DbPoolFactory", "getInstance"), "getPool");
		try (java.sql.Connection connection = (java.sql.Connection) call(pool, "getConnection")) {
			// The query works only if the pool decrypted the password and reached the H2 file
			// database that holds T_PASSWORD_CHECK.
			connection.createStatement().executeQuery("select count(*) from T_PASSWORD_CHECK").close();
		}
		Object activator = bundle.loadClass("com.brabelor.framework.init.FrameworkActivator").newInstance();
		Method encrypt = activator.getClass().getDeclaredMethod("encryptDBConfig");
		// encryptDBConfig is found with getDeclaredMethod and made accessible. A new
		// FrameworkActivator is used to run it, and the file's text must come out identical.
		encrypt.setAccessible(true);
		encrypt.invoke(activator);
		assertEquals(dbsetting, new String(Files.readAllBytes(dbsettingFile.toPath()), "UTF-8"));

		// node and app info from rpc.xml and runtime.properties; the unknown profile falls back to PROD
		Object context = staticCall("com.brabelor.framework.api.context.AppContext", "getInstance");
		// This local node shadows the static field for the rest of the method. It holds the
		// current node's info, not the test's Node.
		Object node = call(context, "getCurrentNode");
		assertEquals("local", call(node, "getName"));
		// The port comes back as a String, so the expected value is converted to match.
		assertEquals(String.valueOf(httpPort), call(node, "getPort"));
		assertEquals("PROD", String.valueOf(call(node, "getProfile")));
		assertEquals("YSSUCOBRIDGE", call(call(context, "getLocalAppInfo"), "getAppCode"));
		// The unknown profile is reported as invalid in the captured output.
		assertTrue(Node.PRINTED.toString("UTF-8").contains("STAGING不合法"));

		// caches: the manager came up on the message centre
		assertNotNull(staticCall("com.brabelor.framework.api.cache.CacheManager", "getInstance"));

		// the licence cannot be read without the licence jar: the load logs its refusal
		Node.awaitPrinted("加载license信息出错");
		// awaitPrinted waits for the licence load error, and after that getLicense gives null.
		assertNull(call(staticCall("com.brabelor.framework.api.context.YssContextFactory", "getInstance"), "getLicense"));
	}

	@Test
	public void exampleBundleStartsUpToTheLicenceCheck() throws Exception {
		assertEquals(Bundle.ACTIVE, node.bundle("com.brabelor.example").getState());
		Object context = staticCall("com.brabelor.framework.api.context.AppContext", "getInstance");
		// The example's service entry is known to AppContext even though no OSGi service of the
		// example is registered yet.
		assertNotNull(context.getClass().getMethod("getFullServiceMap", String.class).invoke(context, "com.brabelor.example.service.ISampleService"));
		Object i18n = singleton("com.brabelor.framework.api.i18n.I18nFactory");
		Method text = i18n.getClass().getMethod("getBundleString", String.class, String.class, String.class);
		// The example bundle's own text, with "" passed as the last argument.
		assertEquals("\u4f60\u597d", text.invoke(i18n, "com.brabelor.example", "voc.greeting", ""));
		// the licence check stops the rest of its start: no OSGi service of the example
		assertNull(exampleServiceAfterStart);
	}

	@Test
	public void behindTheLicenceCheckRegisterServiceServesTheExampleAndSkipsABadEntry() throws Exception {
		// a bundle whose ServiceMap.xml names a missing class before the example's service
		File jar = File.createTempFile("bad-entry", ".jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", "com.brabelor.example.badentry");
		try (JarOutputStream out = new JarOutputStream(new java.io.FileOutputStream(jar), manifest)) {
			// The ServiceMap.xml path is the one registerService reads. Its first entry names
			// classes that do not exist, and the second is the example's real service.
			out.putNextEntry(new JarEntry("META-INF/config/service/service/ServiceMap.xml"));
			out.write(("<classes><class id=\"IMissing\" interface=\"com.brabelor.example.service.IMissing\" class=\"com.brabelor.example.service.impl.Missing\"/>"
					+ "<class id=\"ISampleService\" interface=\"com.brabelor.example.service.ISampleService\" class=\"com.brabelor.example.service.impl.SampleService\"/></classes>").getBytes("UTF-8"));
		}
		// Installed from the jar's file URI and started, so the bundle has a context to pass to
		// registerService.
		Bundle badEntry = framework.getBundleContext().installBundle(jar.toURI().toString());
		badEntry.start();
		Bundle example = node.bundle("com.brabelor.example");
		// The missing class is logged and skipped, and the ISampleService entry after it still
		// registers.
		registerService(badEntry);
		Node.awaitPrinted("注册本地服务失败！！！！！------->服务[com.brabelor.example.service.impl.Missing]");
		assertNotNull(framework.getBundleContext().getServiceReference("com.brabelor.example.service.ISampleService"));

		// and the example's own context: the service factory finds it from another class loader
		registerService(example);
		Class<?> sampleInterface = example.loadClass("com.brabelor.example.service.ISampleService");
		Object factory = staticCall("com.brabelor.framework.api.service.YssServiceFactory", "getInstance");
		Object sample = factory.getClass().getMethod("createService", Class.class).invoke(factory, sampleInterface);
		Method hello = sampleInterface.getMethod("hello", String.class);
		assertEquals("Hello one", hello.invoke(sample, "one"));
		assertEquals("Hello two", hello.invoke(sample, "two"));
		// Uninstalled so the extra bundle does not stay in the framework for later tests.
		badEntry.uninstall();
	}

	@Test
	public void commonServletCallsTheServiceAndAnswersErrorsWithA401() throws Exception {
		assertEquals("Hello world", retValue(post("/SAMPLE/comm", "hello", "world")));
		assertEquals("Hello 张三", retValue(post("/SAMPLE/comm", "hello", "张三")));
		// An unknown method answers with header A401 set to "error" and a body holding
		// messagesLink. The call after it still works, so one failure does not break the servlet.
		HttpURLConnection failed = post("/SAMPLE/comm", "noSuchMethod", "x");
		assertEquals("error", failed.getHeaderField("A401"));
		assertTrue(read(failed).contains("messagesLink"));
		assertEquals("Hello again", retValue(post("/SAMPLE/comm", "hello", "again")));
	}

	@Test
	public void busOperServletPassesAppServicesToTheBridge() throws Exception {
		// the example app runs in the bridge: the dispatcher forwards to /<bridgePath>/mgrservlet
		assertEquals("Hello world", retValue(post("/SAMPLE/baseoper", "hello", "world")));
		// A form body: FUN names the operation, and DATA holds the call as JSON with its arguments
		// in paraList.
		assertEquals("Hello form", retValue(send("/SAMPLE/baseoper", "FUN=doOper&DATA={\"className\":\"ISampleService\",\"methodName\":\"hello\","
				+ "\"paraList\":[{\"paraClassStr\":\"String\",\"paraValue\":\"form\"}]}")));
		// a form body with an empty parameter
		assertEquals("Hello again", retValue(send("/SAMPLE/baseoper", "FUN=doOper&TOKEN=&DATA={\"className\":\"ISampleService\",\"methodName\":\"hello\","
				+ "\"paraList\":[{\"paraClassStr\":\"String\",\"paraValue\":\"again\"}]}")));
		// a form body whose DATA holds an "&" in a string value
		assertEquals("Hello a&b", retValue(send("/SAMPLE/baseoper", "FUN=doOper&DATA={\"className\":\"ISampleService\",\"methodName\":\"hello\","
				+ "\"paraList\":[{\"paraClassStr\":\"String\",\"paraValue\":\"a&b\"}]}")));
		// A bare JSON body naming a class that does not exist gets A401 and a body that names the
		// class.
		HttpURLConnection failed = send("/SAMPLE/baseoper", "{\"className\":\"INoSuchService\",\"methodName\":\"hello\",\"paraAssemble\":[]}");
		assertEquals("error", failed.getHeaderField("A401"));
		assertTrue(read(failed).contains("INoSuchService"));
	}

	@Test
	public void dataServiceServletCallsTheDataService() throws Exception {
		// FUN=serviceExecute: the service class itself, answered as the plain JSON of the result
		String voc = read(send("/SAMPLE/dataservice", "FUN=serviceExecute&DATA={\"className\":\"ISampleVocDataService\",\"methodName\":\"getDataByCode\","
				+ "\"paraList\":[{\"paraClassStr\":\"String\",\"paraClassType\":\"java.lang.String\",\"baseType\":true,\"paraValue\":\"A\"}]}"));
		// The result is the data service's plain JSON, so the name appears with unescaped quotes.
		assertTrue(voc, voc.contains("\"name\":\"\u7532\""));
		// a form body with an empty parameter
		String empty = read(send("/SAMPLE/dataservice", "FUN=serviceExecute&TOKEN=&DATA={\"className\":\"ISampleVocDataService\",\"methodName\":\"getDataByCode\","
				+ "\"paraList\":[{\"paraClassStr\":\"String\",\"paraClassType\":\"java.lang.String\",\"baseType\":true,\"paraValue\":\"A\"}]}"));
		assertTrue(empty, empty.contains("\"name\":\"\u7532\""));
		// a form body whose DATA holds an "&" in a string value: no such code, and no error
		assertNull(send("/SAMPLE/dataservice", "FUN=serviceExecute&DATA={\"className\":\"ISampleVocDataService\",\"methodName\":\"getDataByCode\","
				+ "\"paraList\":[{\"paraClassStr\":\"String\",\"paraClassType\":\"java.lang.String\",\"baseType\":true,\"paraValue\":\"A&B\"}]}").getHeaderField("A401"));
		// DataServiceControl: the OSGi service, registered behind the licence check
		registerService(node.bundle("com.brabelor.example"));
		// A bare JSON body goes to DataServiceControl, which works only once the OSGi service is
		// registered. Its answer holds the result as a JSON string inside JSON, so the quotes come
		// back escaped as \".
		String b = read(send("/SAMPLE/dataservice", "{\"className\":\"ISampleVocDataService\",\"methodName\":\"getDataByCode\",\"paraAssemble\":[{\"paraType\":\"String\",\"paraValue\":\"B\"}]}"));
		assertTrue(b, b.contains("\\\"name\\\":\\\"\u4e59\\\""));
	}

	@Test
	public void fompBridgeCallsAnAppServiceByFilterKey() throws Exception {
		registerService(node.bundle("com.brabelor.example"));
		Object bridge = framework.getBundleContext().getService(
				framework.getBundleContext().getServiceReference("com.brabelor.fomp.api.osgi.IFompOsgiBridgeService"));
		Method byString = bridge.getClass().getMethod("invokeOsgi", String.class, String.class);
		// The filter key is the service class name. The String form answers with a greeting, the
		// byte[] form reverses "abc" to "cba", and key "fompTest" answers with a fixed message.
		assertEquals("Hello fomp", byString.invoke(bridge, "com.brabelor.example.fomp.SampleFompService", "fomp"));
		assertEquals("cba", new String((byte[]) bridge.getClass().getMethod("invokeOsgi", String.class, byte[].class)
				.invoke(bridge, "com.brabelor.example.fomp.SampleFompService", "abc".getBytes("UTF-8")), "UTF-8"));
		assertEquals("this is a message from osgi", byString.invoke(bridge, "fompTest", ""));
	}

	@Test
	public void doctorConfigLoadsAndDruidUtilReadsThePoolsSqlStats() throws Exception {
		Object doctor = staticCall("com.brabelor.framework.api.monitor.DoctorConfig", "getInstance");
		assertEquals(true, call(doctor, "isEnable"));
		assertEquals("mysql", String.valueOf(call(doctor, "getDbType")));
		Method agent = doctor.getClass().getMethod("isAgentEnable", String.class);
		assertEquals(true, agent.invoke(doctor, "a.Agent"));
		assertEquals(false, agent.invoke(doctor, "b.Agent"));

		Object pool = call(staticCall("com.brabelor.framework.db.DbPoolFactory", "getInstance"), "getPool");
		try (java.sql.Connection connection = (java.sql.Connection) call(pool, "getConnection")) {
			// Running the query through the default pool puts it into the pool's SQL stats, which
			// the Druid read below returns.
			connection.createStatement().executeQuery("select 'doctor' from dual").close();
		}
		Method stats = bundle.loadClass("com.brabelor.framework.api.sqlMonitor.util.DruidUtil").getMethod("getJsonDataFromBridgeDruid", String.class);
		// Reads the stats over HTTP from host:port. For a port with nothing listening it returns
		// "" and throws nothing.
		String json = (String) stats.invoke(null, "127.0.0.1:" + httpPort);
		assertTrue(json, json.contains("select 'doctor' from dual"));
		assertEquals("", stats.invoke(null, "127.0.0.1:" + Node.freePort()));
	}

	private static void registerService(Bundle target) throws Exception {
		// A new SampleActivator each time. The step registers services from the target bundle's
		// ServiceMap.xml with that bundle's context.
		Object activator = node.bundle("com.brabelor.example").loadClass("com.brabelor.example.SampleActivator").newInstance();
		Method registerService = bundle.loadClass("com.brabelor.framework.api.bundle.BaseActivator")
				.getDeclaredMethod("registerService", org.osgi.framework.BundleContext.class);
		registerService.setAccessible(true);
		registerService.invoke(activator, target.getBundleContext());
	}

	private static HttpURLConnection post(String path, String method, String argument) throws Exception {
		// Builds a JSON body calling one ISampleService method with one String argument. The
		// argument is inserted as is, so it must not contain a double quote.
		return send(path, "{\"className\":\"ISampleService\",\"methodName\":\"" + method
				+ "\",\"paraAssemble\":[{\"paraType\":\"String\",\"paraValue\":\"" + argument + "\"}]}");
	}

	private static HttpURLConnection send(String path, String body) throws Exception {
		// setDoOutput makes the request a POST, and the body is written as UTF-8. The response is
		// read later through read() or getHeaderField.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		return connection;
	}

	/**
	 * The servlets answer with StringUtil.compress: the gzip bytes as ISO-8859-1 characters.
	 */
	private static String read(HttpURLConnection connection) throws Exception {
		// Answers with status 400 or above are read from the error stream, since getInputStream
		// throws for them.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			// The UTF-8 text is turned back into gzip bytes one char at a time. For example, gzip
			// byte 0x8B is sent as char U+008B (UTF-8 bytes C2 8B), decodes back to U+008B, and
			// ISO-8859-1 gives 0x8B again.
			byte[] gzip = new String(body.toByteArray(), "UTF-8").getBytes("ISO-8859-1");
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (InputStream unzip = new GZIPInputStream(new java.io.ByteArrayInputStream(gzip))) {
				for (int n; (n = unzip.read(buffer)) > 0;) {
					text.write(buffer, 0, n);
				}
			}
			return new String(text.toByteArray(), "UTF-8");
		}
	}

	private static String retValue(HttpURLConnection connection) throws Exception {
		String json = read(connection);
		assertNull(json, connection.getHeaderField("A401"));
		// The greedy match keeps the last retValue string: {"retValue":"Hello world"} gives Hello
		// world. "." does not cross line breaks, and with no match the whole JSON is returned.
		return json.replaceAll(".*\"retValue\":\"([^\"]*)\".*", "$1");
	}

	private static Object singleton(String interfaceName) throws Exception {
		Object factory = staticCall("com.brabelor.framework.api.service.YssServiceFactory", "getInstance");
		// Singleton lookup by an interface loaded from the framework bundle.
		return factory.getClass().getMethod("getSingletonService", Class.class).invoke(factory, bundle.loadClass(interfaceName));
	}

	private static Object staticCall(String className, String method) throws Exception {
		// A public static no-argument method on a class loaded from the framework bundle.
		return bundle.loadClass(className).getMethod(method).invoke(null);
	}

	private static Object call(Object target, String method) throws Exception {
		// A public no-argument method looked up on the target's runtime class.
		return target.getClass().getMethod(method).invoke(target);
	}
}
