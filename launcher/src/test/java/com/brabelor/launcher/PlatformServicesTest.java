package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The framework services that reach the platform's services: the platform stand-in bundle
 * (stubs/platform) offers them in the running program.
 */
public class PlatformServicesTest {

	private static Node node;

	private static Bundle example;

	/**
	 * A bundle whose import.xml, DataRight.xml, workflowConfig.xml and thirdPartyAuth.xml hold mistakes
	 */
	private static Bundle mistakes;

	@BeforeClass
	public static void start() throws Exception {
		node = new Node().startHere();
		example = node.bundle("com.brabelor.example");
		mistakes = install("com.brabelor.example.mistakes",
				"META-INF/config/import/import.xml", "<import><keywords><keyword code=\"WRONG\" class=\"com.brabelor.example.cache.SampleVoc\"/>"
						+ "<keyword code=\"AFTER\" class=\"com.brabelor.example.imp.SampleVocKeyWord\"/></keywords></import>",
				"META-INF/config/service/right/DataRight.xml", "<datas/>",
				"META-INF/config/workflows/workflowConfig.xml", "<workflowConfig><sysFun funCode=\"x\"></workflowConfig>",
				"META-INF/config/thirdparty/thirdPartyAuth.xml", "<thirdPartyAuth><services>"
						+ "<service type=\"YSS\" impl=\"com.brabelor.framework.thirdparty.service.AbstractThirdPartyAuthService\"/>"
						+ "<service type=\"SMS\" impl=\"com.brabelor.example.Missing\"/>"
						+ "<service type=\"GF\" impl=\"com.brabelor.framework.thirdparty.service.AbstractThirdPartyAuthService\"/>"
						+ "</services></thirdPartyAuth>");
	}

	@AfterClass
	public static void stop() throws Exception {
		node.stop();
	}

	/**
	 * ISampleService.updateVoc carries @OperLog: BaseControl reads the rows before the call,
	 * HandleOperLogThread builds the record on OperLogConcurrentHandler's pool and the stand-in
	 * IOperLogNew writes it to T_S_OPER_LOG.
	 */
	@Test
	public void anOperLogCallWritesItsRecordWithTheDataBeforeAndAfter() throws Exception {
		assertEquals(200, node.updateVoc("A", "阿").getResponseCode());
		assertEquals(200, node.updateVoc("B", "比").getResponseCode());
		// a word that is not there: the service answers Fault, and the record says so
		assertEquals(200, node.updateVoc("Z", "泽").getResponseCode());

		Map<String, String> a = operLog("A");
		assertEquals("修改词汇", a.get("C_DV_CODE"));
		assertEquals("Success", a.get("C_RESULT"));
		assertEquals("修改操作成功。", a.get("C_CONTENT"));
		assertEquals("updateVoc", a.get("C_METHOD_NAME"));
		assertEquals("com.brabelor.example.service.impl.SampleService", a.get("C_CLASS_NAME"));
		assertDetail(a.get("C_DETAIL"), "甲", "阿");
		assertDetail(operLog("B").get("C_DETAIL"), "乙", "比");

		Map<String, String> z = operLog("Z");
		assertEquals("Fault", z.get("C_RESULT"));
		assertEquals("修改操作失败。", z.get("C_CONTENT"));
		assertNull(z.get("C_DETAIL"));

		// a parameter that is no SampleVoc: the caller gets the conversion error, and the failure
		// is logged through IOperLogDataService
		java.net.HttpURLConnection wrong = node.post("/SAMPLE/comm",
				"{\"className\":\"ISampleService\",\"methodName\":\"updateVoc\",\"paraAssemble\":[{\"paraType\":\"SampleVoc\",\"paraValue\":\"A\"}]}");
		String answer = Node.uncompress(wrong);
		assertTrue(answer, answer.contains("参数转换出错"));
		assertEquals("Fault", operLog(null).get("C_RESULT"));
	}

	/**
	 * Behind the licence check, BaseActivator.registerImportInfo registers each keyword class as
	 * an OSGi service under its mark and keeps the keyword in YssContextFactory; a class of the
	 * wrong type is skipped.
	 */
	@Test
	public void importKeywordsAreRegisteredUnderTheirMarks() throws Exception {
		call(activator(example, "SAMPLE"), "registerImportInfo");
		call(activator(mistakes, "MISTAKE"), "registerImportInfo");

		String convert = "com.brabelor.framework.api.imp.api.IImpKeyWordConvert";
		assertEquals("com.brabelor.example.imp.SampleVocKeyWord", service(convert, "com.brabelor.example_VOC").getClass().getName());
		assertEquals("com.brabelor.example.imp.SampleVocKeyWord",
				service("com.brabelor.framework.api.imp.api.IImpKeyWordDepandConvert", "IImpKeyWordDepandConvert_VOC_NAME").getClass().getName());
		Object context = node.frameworkClass("com.brabelor.framework.api.context.YssContextFactory").getMethod("getInstance").invoke(null);
		Map<?, ?> keyWords = (Map<?, ?>) context.getClass().getMethod("getImpKeyWords").invoke(context);
		Object voc = keyWords.get("com.brabelor.example_VOC");
		assertEquals("词汇", voc.getClass().getMethod("getDesc").invoke(voc));
		Map<?, ?> depandKeyWords = (Map<?, ?>) context.getClass().getMethod("getImpDepandKeyWords").invoke(context);
		Object vocName = depandKeyWords.get("VOC_NAME");
		assertEquals("VOC", vocName.getClass().getMethod("getDepandCode").invoke(vocName));

		// SampleVoc is no IImpKeyWordConvert: skipped, and the keyword after it still registered
		assertNull(node.framework.getBundleContext().getServiceReferences(convert, "(MUTIPLE_SERVICE_MARK=com.brabelor.example.mistakes_WRONG)"));
		assertFalse(keyWords.containsKey("com.brabelor.example.mistakes_WRONG"));
		assertTrue(keyWords.containsKey("com.brabelor.example.mistakes_AFTER"));
	}

	/**
	 * Behind the licence check, the function and data rights go to IFastFunRightService and
	 * IFastDataRightService, the workflow config to IWorkflowRegisterService (the platform
	 * stand-ins, which keep what they are sent); an empty DataRight.xml and a workflowConfig.xml
	 * that does not parse send nothing.
	 */
	@Test
	public void rightsAndWorkflowConfigReachThePlatformServices() throws Exception {
		Object sample = activator(example, "SAMPLE");
		call(sample, "registerFunRights", example.getBundleContext(), "SAMPLE");
		call(sample, "registerDataRights", example.getBundleContext(), "SAMPLE");
		call(sample, "registerForWorkflow", example.getBundleContext());
		Object mistaken = activator(mistakes, "MISTAKE");
		call(mistaken, "registerDataRights", mistakes.getBundleContext(), "MISTAKE");
		call(mistaken, "registerForWorkflow", mistakes.getBundleContext());

		List<?> funs = (List<?>) registered("FastFunRightService").get("SAMPLE");
		assertEquals(2, funs.size());
		assertEquals("示例应用", funs.get(1).getClass().getMethod("getAppName").invoke(funs.get(1)));
		assertEquals("SAMPLE", funs.get(1).getClass().getMethod("getAppCode").invoke(funs.get(1)));
		List<?> datas = (List<?>) registered("FastDataRightService").get("SAMPLE");
		assertEquals("com.brabelor.right.service.DataRightProvider", datas.get(0).getClass().getMethod("getClazz").invoke(datas.get(0)));
		assertEquals("local", datas.get(0).getClass().getMethod("getInvokeType").invoke(datas.get(0)));
		Object workflow = registered("WorkflowRegisterService").get("com.brabelor.example");
		List<?> sysFuns = (List<?>) workflow.getClass().getMethod("getSysFuns").invoke(workflow);
		assertEquals("sampleVoc", sysFuns.get(0).getClass().getMethod("getFunCode").invoke(sysFuns.get(0)));
		assertEquals("sampleVocAudit", sysFuns.get(1).getClass().getMethod("getFunCode").invoke(sysFuns.get(1)));

		assertFalse(registered("FastDataRightService").containsKey("MISTAKE"));
		assertFalse(registered("WorkflowRegisterService").containsKey("com.brabelor.example.mistakes"));
	}

	/**
	 * Behind the licence check, registerThirdPartyAuthService registers each IThirdPartyAuthService
	 * of thirdPartyAuth.xml under its type; a class that does not load ends the list.
	 */
	@Test
	public void thirdPartyAuthServicesAreRegisteredByType() throws Exception {
		call(activator(mistakes, "MISTAKE"), "registerThirdPartyAuthService", mistakes.getBundleContext());
		String auth = "com.brabelor.framework.thirdparty.service.IThirdPartyAuthService";
		assertEquals("com.brabelor.framework.thirdparty.service.AbstractThirdPartyAuthService", service(auth, "YSS").getClass().getName());
		assertNull(node.framework.getBundleContext().getServiceReferences(auth, "(MUTIPLE_SERVICE_MARK=GF)"));
	}

	/**
	 * What the platform stand-in service keeps
	 */
	private static Map<?, ?> registered(String standIn) throws Exception {
		return (Map<?, ?>) field(node.bundle("com.brabelor.stubs.platform").loadClass("com.brabelor.stubs.platform." + standIn), "REGISTERED").get(null);
	}

	private static Object service(String interfaceName, String mark) throws Exception {
		BundleContext context = node.framework.getBundleContext();
		ServiceReference<?>[] references = context.getServiceReferences(interfaceName, "(MUTIPLE_SERVICE_MARK=" + mark + ")");
		assertEquals(1, references.length);
		return context.getService(references[0]);
	}

	/**
	 * The example's activator as its start thread would hold it, on the bundle given
	 */
	private static Object activator(Bundle bundle, String appCode) throws Exception {
		Object activator = example.loadClass("com.brabelor.example.SampleActivator").newInstance();
		Class<?> base = node.frameworkClass("com.brabelor.framework.api.bundle.BaseActivator");
		field(base, "bundle").set(activator, bundle);
		field(base, "appCode").set(activator, appCode);
		return activator;
	}

	/**
	 * A step of BaseActivator's start behind the licence check
	 */
	private static void call(Object activator, String step, Object... args) throws Exception {
		for (Method method : node.frameworkClass("com.brabelor.framework.api.bundle.BaseActivator").getDeclaredMethods()) {
			if (method.getName().equals(step) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				method.invoke(activator, args);
				return;
			}
		}
		throw new AssertionError(step);
	}

	private static Bundle install(String symbolicName, String... entries) throws Exception {
		File jar = File.createTempFile(symbolicName, ".jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", symbolicName);
		manifest.getMainAttributes().putValue("DynamicImport-Package", "*");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new JarEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		Bundle bundle = node.framework.getBundleContext().installBundle(jar.toURI().toString());
		bundle.start();
		return bundle;
	}

	private static void assertDetail(String detail, String before, String after) {
		int old = detail.indexOf("status=\"OLD\"");
		int now = detail.indexOf("status=\"NEW\"");
		assertTrue(detail, old >= 0 && now > old);
		assertTrue(detail, detail.indexOf(">" + before + "<") > old && detail.indexOf(">" + before + "<") < now && detail.indexOf(">" + after + "<") > now);
	}

	/**
	 * The record for the data id (null: the record without one), once it is written.
	 */
	private static Map<String, String> operLog(String dataId) throws Exception {
		Object factory = node.frameworkClass("com.brabelor.framework.db.DbPoolFactory").getMethod("getInstance").invoke(null);
		Object pool = factory.getClass().getMethod("getPool", String.class).invoke(factory, "dbservice001");
		for (int i = 0; i < 200; i++) {
			try (Connection conn = (Connection) pool.getClass().getMethod("getConnection").invoke(pool);
					PreparedStatement pst = conn.prepareStatement("SELECT * FROM T_S_OPER_LOG WHERE "
							+ (dataId == null ? "C_OPER_DATA_ID IS NULL AND ? IS NULL" : "C_OPER_DATA_ID = ?"))) {
				pst.setString(1, dataId);
				try (ResultSet rs = pst.executeQuery()) {
					if (rs.next()) {
						Map<String, String> row = new HashMap<String, String>();
						for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
							row.put(rs.getMetaData().getColumnName(c), rs.getString(c));
						}
						return row;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no operation log for " + dataId);
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
