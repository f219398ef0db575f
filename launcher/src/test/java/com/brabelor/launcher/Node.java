/*
 * Sets up a test node whose configuration points at free loopback ports, then runs it inside this
 * JVM or as a separate process. The constructor starts a MessageServer process and waits until it
 * accepts connections. It then copies ../home into a temporary folder and rewrites that copy's
 * mq.xml and rpc.xml to use the chosen ports. After that, the caller picks startHere, which keeps
 * an OSGi Framework in this JVM, or startProgram, which runs Launcher.main as a child process. The
 * HTTP and reflection helpers work with either one. stop undoes both, and it always restores
 * System.out and ends the centre.
 */
package com.brabelor.launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * A node for the tests: a copy of the home folder on free loopback ports, with the message centre
 * as its own program, started in this JVM (Equinox, once per JVM) or as another program
 * (Launcher.main).
 */
class Node {

	/**
	 * Relative to the working directory; startHere passes it to Launcher.start, and startProgram
	 * passes its path to the child Launcher.
	 */
	static final File BUNDLES = new File("target/bundles");

	/**
	 * Captured when the class loads, so printed() can copy into it and stop() can put it back.
	 */
	private static final PrintStream OUT = System.out;

	/**
	 * What this JVM printed since a node's printed(): standard output goes on to the console too.
	 */
	static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

	/**
	 * The port is probed and then released; rpc.xml is rewritten to it, and startProgram waits on
	 * it.
	 */
	final int httpPort = freePort();

	final File home;

	Process centre;

	Framework framework;

	Process program;

	Node() throws Exception {
		int centrePort = freePort();
		// The extra class path starts with the path separator because java() appends it to this
		// JVM's class path.
		centre = java(File.pathSeparator + new File(BUNDLES, "brabelor-framework.jar"), "com.brabelor.framework.msg.server.MessageServer",
				String.valueOf(centrePort));
		// The centre must be listening before it is used; its port then goes into mq.xml.
		await(centrePort);
		home = Files.createTempDirectory("home-template").toFile();
		Launcher.copy(new File("../home").toPath(), home.toPath());
		replace("YSS_APP/global/mq.xml", "11911", String.valueOf(centrePort));
		replace("YSS_APP/global/rpc.xml", "18080", String.valueOf(httpPort));
	}

	void replace(String file, String from, String to) throws Exception {
		Path path = new File(home, file).toPath();
		// Replaces every occurrence, and writes the file back unchanged if the text is absent.
		Files.write(path, new String(Files.readAllBytes(path), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	/**
	 * Keeps what is printed in PRINTED until the node stops.
	 */
	Node printed() {
		// Each byte goes to the console and to PRINTED. PRINTED is static and nothing here clears
		// it, so it holds output from every node in this JVM.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				OUT.write(b);
				PRINTED.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				OUT.write(b, off, len);
				PRINTED.write(b, off, len);
			}
		}, true));
		return this;
	}

	static void awaitPrinted(String text) throws Exception {
		// Polls 200 times at 50 ms, about 10 seconds, decoding the whole buffer on each pass.
		for (int i = 0; i < 200 && !PRINTED.toString("UTF-8").contains(text); i++) {
			Thread.sleep(50);
		}
		// Checks once more after the loop, so text that arrives during the last sleep still
		// counts.
		if (!PRINTED.toString("UTF-8").contains(text)) {
			throw new AssertionError(text);
		}
	}

	Node startHere() throws Exception {
		// bundle(), frameworkClass() and the remoteService methods all read this field, so they
		// need startHere first.
		framework = Launcher.start(BUNDLES, home);
		return this;
	}

	Node startProgram() throws Exception {
		// the framework's classes only inside its bundle
		program = java("", "com.brabelor.launcher.Launcher", BUNDLES.getPath(), home.getPath());
		await(httpPort);
		return this;
	}

	void stop() throws Exception {
		try {
			if (framework != null) {
				// Waits at most 30 seconds for the framework to stop.
				framework.stop();
				framework.waitForStop(30000);
			}
			if (program != null) {
				program.destroy();
				program.waitFor();
			}
		} finally {
			// Runs even if stopping throws. destroy() does not wait for the centre to exit.
			System.setOut(OUT);
			centre.destroy();
		}
	}

	Bundle bundle(String symbolicName) {
		for (Bundle b : framework.getBundleContext().getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new AssertionError("no bundle " + symbolicName);
	}

	Class<?> frameworkClass(String name) throws Exception {
		// Loading through the framework bundle gives the bundle's own classes, so the objects
		// built here match the types the framework checks against.
		return bundle("com.brabelor.framework").loadClass(name);
	}

	/**
	 * The service on the node at port, through a ServiceMap whose protocol is HTTP, made on this
	 * node as the registry would hand it over.
	 */
	Object remoteService(int port, Class<?> serviceInterface) throws Exception {
		return remoteService(port, serviceInterface, "com.brabelor.example.service.impl.SampleService", "SAMPLE");
	}

	Object remoteService(int port, Class<?> serviceInterface, String className, String appCode) throws Exception {
		Object info = frameworkClass("com.brabelor.mvc.pojo.sysinit.ClassesInfo").newInstance();
		set(info, "setClassId", serviceInterface.getSimpleName());
		set(info, "setInteface", serviceInterface.getName());
		set(info, "setClassName", className);
		Object app = frameworkClass("com.brabelor.framework.api.common.co.Application").newInstance();
		set(app, "setAppCode", appCode);
		set(app, "setIp", "127.0.0.1");
		set(app, "setPort", String.valueOf(port));
		set(app, "setWebContent", "YSSUCOBRIDGE");
		Object map = frameworkClass("com.brabelor.framework.api.service.ServiceMap").newInstance();
		set(map, "setServiceInfo", info);
		set(map, "setInterfaceName", serviceInterface.getName());
		set(map, "setInterfaceClazz", serviceInterface);
		set(map, "setApp", app);
		set(map, "setProtocol", constant("com.brabelor.framework.api.distributed.Protocol", "HTTP"));
		set(map, "setLocation", constant("com.brabelor.framework.api.distributed.ServiceLocation", "REMOTE"));
		// getInstance is static, which is why invoke gets null as its target.
		Object factory = frameworkClass("com.brabelor.framework.api.service.YssServiceFactory").getMethod("getInstance").invoke(null);
		// The lookup uses the exact runtime class of the map as the parameter type.
		return factory.getClass().getMethod("createService", map.getClass()).invoke(factory, map);
	}

	static Object call(Object service, String method, Object... args) throws Exception {
		for (Method m : service.getClass().getMethods()) {
			// Takes the first public method matching the name and argument count; among overloads
			// with the same count, getMethods gives no fixed order.
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(service, args);
			}
		}
		throw new AssertionError(method);
	}

	private Object constant(String enumClass, String name) throws Exception {
		// Reads the enum constant through its public static field.
		return frameworkClass(enumClass).getField(name).get(null);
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

	HttpURLConnection post(String path, String body) throws Exception {
		// Because setDoOutput is on, writing the body sends a POST. The caller reads the answer.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		return connection;
	}

	/**
	 * The example's ISampleService.updateVoc through /SAMPLE/comm
	 */
	HttpURLConnection updateVoc(String code, String name) throws Exception {
		String voc = "{\\\"id\\\":\\\"" + code + "\\\",\\\"code\\\":\\\"" + code + "\\\",\\\"name\\\":\\\"" + name + "\\\"}";
		return post("/SAMPLE/comm", "{\"className\":\"ISampleService\",\"methodName\":\"updateVoc\",\"paraAssemble\":[{\"paraType\":\"SampleVoc\",\"paraValue\":\""
				+ voc + "\"}]}");
	}

	/**
	 * The servlets answer with StringUtil.compress: the gzip bytes as ISO-8859-1 characters.
	 */
	static String uncompress(HttpURLConnection connection) throws Exception {
		// Statuses of 400 and above have their body on the error stream, since getInputStream
		// throws for them.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			// Each UTF-8 character is below 256, so ISO-8859-1 turns it back into one byte; for
			// example, U+008B becomes 0x8B, giving the gzip bytes again.
			byte[] gzip = new String(readAll(in), "UTF-8").getBytes("ISO-8859-1");
			return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(gzip))), "UTF-8");
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The loop ends when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static int freePort() {
		// Port 0 lets the system pick a port; the socket closes before the number is returned.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static Process java(String classPath, String mainClass, String... args) throws Exception {
		// There are twelve fixed slots and the arguments follow them; with one argument, the array
		// has 13 entries and the argument sits at index 12.
		String[] command = new String[12 + args.length];
		command[0] = "java";
		command[1] = "--add-exports";
		command[2] = "java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED";
		command[3] = "--add-opens";
		command[4] = "java.base/java.net=ALL-UNNAMED";
		command[5] = "--add-opens";
		command[6] = "java.base/java.lang=ALL-UNNAMED";
		command[7] = "-Duser.language=zh";
		command[8] = "-Duser.country=CN";
		command[9] = "-cp";
		command[10] = System.getProperty("java.class.path") + classPath;
		command[11] = mainClass;
		System.arraycopy(args, 0, command, 12, args.length);
		// inheritIO writes the child's output straight to this process's console, outside the
		// System.out copy that printed() makes.
		return new ProcessBuilder(command).inheritIO().start();
	}

	private static void await(int port) throws Exception {
		// Tries 1200 times with 50 ms pauses, about 60 seconds, before giving up.
		for (int i = 0; i < 1200; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("nothing listens on " + port);
	}
}
