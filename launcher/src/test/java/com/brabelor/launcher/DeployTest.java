/*
 * Tests plugin deployment and a file copy across two nodes. Node B runs as a separate program and
 * node A runs in this JVM with its output captured. start() takes the example bundle's own
 * activator from its context, runs its registerService and registerFastDeploy steps, and fetches
 * the SAMPLE_PLUGIN deploy service. The plugin tests drive that service through install,
 * afterInstall, unInstall and afterUnInstall with jars built on the spot that hold only a
 * manifest. The copy tests send files from A to B's HTTP port through CopyFileUtil and look for
 * them in B's home.
 */
package com.brabelor.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plugin deployment through the example's IFastDeploy (registered behind the licence check, as
 * the example's start would), and CopyFileUtil's upload from node A (this JVM) to node B (another
 * program).
 */
public class DeployTest {

	/**
	 * The deploy type: the key for FastDeployFactory lookups and for AppContext's plugin info.
	 */
	private static final String TYPE = "SAMPLE_PLUGIN";

	private static Node nodeA;

	private static Node nodeB;

	/**
	 * The deploy service for TYPE, fetched once in start() and shared by the plugin tests.
	 */
	private static Object deploy;

	@BeforeClass
	public static void start() throws Exception {
		nodeB = new Node().startProgram();
		nodeA = new Node().printed().startHere();

		// the example's own activator, behind the licence check: its services, then FastDeploy.xml (recorded with the registry
		// and deployment admin stand-ins of stubs/platform, where AbstractFastDeploy.getConfig finds it)
		Bundle example = nodeA.bundle("com.brabelor.example");
		// The activator is read from the context's private field instead of being made new, so
		// both steps run on the instance the bundle started with.
		Field field = example.getBundleContext().getClass().getDeclaredField("activator");
		field.setAccessible(true);
		Object activator = field.get(example.getBundleContext());
		step(activator, "registerService", example.getBundleContext());
		step(activator, "registerFastDeploy", example.getBundleContext());
		// The registration error text must be absent from A's captured output.
		assertFalse(Node.PRINTED.toString("UTF-8").contains("注册统一部署服务出错"));
		Object factory = nodeA.frameworkClass("com.brabelor.deploy.FastDeployFactory").getMethod("getInstance").invoke(null);
		deploy = Node.call(factory, "getServiceByType", TYPE);
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			nodeA.stop();
		} finally {
			// In finally, so B is stopped even when stopping A throws.
			nodeB.stop();
		}
	}

	@Test
	public void aPluginIsStoredStartedAndInTheContextUntilUninstalled() throws Exception {
		File jar = plugin("com.brabelor.example.plugin", "org.osgi.framework");
		List<Object> files = files(jar);
		String code = "com.brabelor.example.plugin_1.0.0";
		// install returns one code per file: symbolic name, "_", then version, here
		// com.brabelor.example.plugin_1.0.0.
		List<?> codes = (List<?>) Node.call(deploy, "install", files);
		assertEquals(Arrays.asList(code), codes);
		// the store of the deploy type: plugins/<appCode> under YSS_APP
		File stored = new File(System.getProperty("YSS_HOME"), "YSS_APP/plugins/SAMPLE/com.brabelor.example.plugin.jar");
		assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(stored.toPath()));
		// The code is also the bundle's location, which is what getBundle(String) looks up.
		Bundle plugin = nodeA.framework.getBundleContext().getBundle(code);
		assertEquals(Bundle.ACTIVE, plugin.getState());
		// afterInstall records the plugin in AppContext, so plugins(code) then holds one entry.
		Node.call(deploy, "afterInstall", files, codes);
		assertEquals(1, plugins(code).size());

		Node.call(deploy, "unInstall", codes);
		Node.call(deploy, "afterUnInstall", codes);
		// After uninstall the bundle is UNINSTALLED, a lookup by its location gives null, the
		// stored jar is gone and its plugin info set is empty.
		assertEquals(Bundle.UNINSTALLED, plugin.getState());
		assertNull(nodeA.framework.getBundleContext().getBundle(code));
		assertFalse(stored.exists());
		assertTrue(plugins(code).isEmpty());
	}

	@Test
	public void aPluginNeedingAPackageNothingExportsIsRefused() throws Exception {
		try {
			// Import-Package names a package that no bundle exports, so the bundle cannot resolve.
			// The outer message names the jar and its code, and the cause names the package.
			Node.call(deploy, "install", files(plugin("com.brabelor.example.broken", "com.brabelor.example.nosuchpackage")));
			fail();
		} catch (InvocationTargetException ex) {
			assertEquals("部署文件com.brabelor.example.broken.jar出错.代码 ：com.brabelor.example.broken_1.0.0", ex.getCause().getMessage());
			assertTrue(ex.getCause().getCause().getMessage(), ex.getCause().getCause().getMessage().contains("com.brabelor.example.nosuchpackage"));
		}
	}

	@Test
	public void aFileCopiedToTheOtherNodeArrivesWhole() throws Exception {
		// 300 KiB of random bytes from a fixed seed, so every run sends the same content. The
		// non-ASCII file name must come through unchanged as well, since the arrival path below
		// uses it.
		byte[] content = new byte[300 * 1024];
		new Random(7).nextBytes(content);
		File file = new File(Files.createTempDirectory("copy").toFile(), "数据.bin");
		Files.write(file.toPath(), content);
		copy(file, nodeB.httpPort);
		File arrived = new File(home(nodeB.httpPort), "webroot/copied/数据.bin");
		assertArrayEquals(content, Files.readAllBytes(arrived.toPath()));
	}

	@Test
	public void aCopyToANodeThatIsDownGivesTheCodesOwnError() throws Exception {
		File file = File.createTempFile("copy", ".txt");
		int down = Node.freePort();
		try {
			copy(file, down);
			fail();
		} catch (InvocationTargetException ex) {
			assertTrue(String.valueOf(ex.getCause()), ex.getCause() instanceof ConnectException && ex.getCause().getMessage().contains("127.0.0.1:" + down));
		}
	}

	private static void step(Object activator, String name, BundleContext context) throws Exception {
		// Runs a declared BaseActivator step, looked up on the framework's class and made
		// accessible, on the given activator.
		Method step = nodeA.frameworkClass("com.brabelor.framework.api.bundle.BaseActivator").getDeclaredMethod(name, BundleContext.class);
		step.setAccessible(true);
		step.invoke(activator, context);
	}

	private static File plugin(String symbolicName, String importPackage) throws Exception {
		File jar = new File(Files.createTempDirectory("plugin").toFile(), symbolicName + ".jar");
		Manifest manifest = new Manifest();
		// Only the headers the OSGi framework needs to install and resolve the jar: manifest
		// version, bundle manifest version 2, symbolic name, version 1.0.0 and the one import.
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", symbolicName);
		manifest.getMainAttributes().putValue("Bundle-Version", "1.0.0");
		manifest.getMainAttributes().putValue("Import-Package", importPackage);
		// Closing the stream writes the manifest; the jar holds no other entry.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		return jar;
	}

	private static List<Object> files(File jar) throws Exception {
		// FileTrans carries the jar's name and its bytes, the form install takes its files in.
		Object file = nodeA.frameworkClass("com.brabelor.framework.resource.mgr.pojo.FileTrans").newInstance();
		Node.call(file, "setC_FileName", jar.getName());
		Node.call(file, "setB_FileBytes", Files.readAllBytes(jar.toPath()));
		return Collections.singletonList(file);
	}

	private static Set<?> plugins(String code) throws Exception {
		Object context = nodeA.frameworkClass("com.brabelor.framework.api.context.AppContext").getMethod("getInstance").invoke(null);
		// getAllPluginInfo maps each deploy type to a map from code to a set. The map for TYPE
		// must exist, and a code with no set gives null.
		return (Set<?>) ((Map<?, ?>) ((Map<?, ?>) Node.call(context, "getAllPluginInfo")).get(TYPE)).get(code);
	}

	private static void copy(File file, int port) throws Exception {
		// Describes the target app: code SAMPLE, the loopback address, the given port and web
		// content YSSUCOBRIDGE.
		Object app = nodeA.frameworkClass("com.brabelor.framework.api.common.co.Application").newInstance();
		Node.call(app, "setAppCode", "SAMPLE");
		Node.call(app, "setIp", "127.0.0.1");
		Node.call(app, "setPort", String.valueOf(port));
		Node.call(app, "setWebContent", "YSSUCOBRIDGE");
		// Sends the file at that path to the app's server into "/copied", which on node B lands
		// under webroot/copied in its home.
		nodeA.frameworkClass("com.brabelor.framework.copyfile.util.CopyFileUtil").getMethod("copyFileToDiffAppServer", String.class, String.class,
				nodeA.frameworkClass("com.brabelor.framework.api.common.pi.IApplication")).invoke(null, file.getPath(), "/copied", app);
	}

	/**
	 * The YSS_HOME the launcher made last for a node on this port.
	 */
	private static File home(int port) throws Exception {
		File found = null;
		// Earlier runs can leave homes in the temp folder with the same port, so among folders
		// whose name starts with the launcher's home prefix and whose rpc.xml names this port, the
		// one modified last wins. Returns null when none match.
		for (File home : new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.startsWith("brabelor-home"))) {
			File rpc = new File(home, "YSS_APP/global/rpc.xml");
			if (rpc.exists() && new String(Files.readAllBytes(rpc.toPath()), "UTF-8").contains("port=\"" + port + "\"")
					&& (found == null || home.lastModified() > found.lastModified())) {
				found = home;
			}
		}
		return found;
	}
}
