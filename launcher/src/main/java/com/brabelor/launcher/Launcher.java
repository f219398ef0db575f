/*
 * Makes a private home copy, boots Equinox from the class path, installs the jar files of the
 * bundles directory in file-name order and starts them in prefix groups, then reads the
 * framework's RPC address reflectively and serves its servlets through Jetty. main first runs
 * itself again inside HostClassLoader, so that logback, Jetty and Equinox share one loader that
 * can also reach framework bundle classes once start hands it the framework's loader. Serving must
 * come after the framework bundle has started, because the servlet classes and RPC settings come
 * from that bundle. A shutdown hook and a system-bundle listener tie JVM exit, framework stop and
 * Jetty stop together.
 */
package com.brabelor.launcher;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.MultipartConfigElement;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import com.alibaba.druid.support.http.StatViewServlet;

import org.apache.cxf.BusFactory;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.startlevel.BundleStartLevel;

/**
 * 启动器：在 Equinox 中启动框架<br>
 * 把主目录模板复制到一个新的临时目录作为 YSS_HOME（启动时会改写其中的配置文件），
 * 再安装并启动 bundles 目录中的全部 bundle：先启动 org.eclipse.*，再启动框架与平台服务替身，最后启动应用（停止时应用先停）；
 * 然后在 rpc.xml 的地址和端口上用 Jetty 提供框架的 servlet，框架停止时 Jetty 随之停止。
 */
public class Launcher {

	/**
	 * 启动框架
	 * @param bundles bundle 目录
	 * @param home 主目录模板
	 * @return 已启动的 OSGi 框架
	 */
	public static Framework start(File bundles, File home) throws Exception {
		// Each run gets a new temporary directory, so configuration rewrites touch only the copy
		// and never the template.
		File work = Files.createTempDirectory("brabelor-home").toFile();
		copy(home.toPath(), work.toPath());
		System.setProperty("YSS_HOME", work.getAbsolutePath());
		// A bridgePath given on the command line is kept; either way it becomes the first app code
		// served below.
		if (System.getProperty("bridgePath") == null) {
			System.setProperty("bridgePath", "YSSUCOBRIDGE");
		}

		// 与 servlet bridge 相同的布局：配置区在 webroot/WEB-INF/eclipse/configuration，其中的 projectpath.txt 指向 webroot
		File webroot = new File(work, "webroot");
		File configuration = new File(webroot, "WEB-INF/eclipse/configuration");
		configuration.mkdirs();
		// projectpath.txt holds the absolute webroot path, encoded as UTF-8.
		Files.write(new File(configuration, "projectpath.txt").toPath(), webroot.getAbsolutePath().getBytes("UTF-8"));

		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.java.profile", "JavaSE-1.8.profile");
		config.put("osgi.configuration.area", configuration.getAbsolutePath());
		// osgi.clean discards any cached bundle state in the configuration area, so bundles are
		// installed afresh.
		config.put("osgi.clean", "true");
		config.put("osgi.parentClassloader", "fwk");
		// With boot delegation of every package, bundles ask the parent loader chosen by
		// osgi.parentClassloader=fwk (the loader that loaded Equinox) first for any class.
		config.put("org.osgi.framework.bootdelegation", "*");
		// 应用组件在启动级别 2，停止时先于框架与平台服务替身（级别 1）停止
		config.put("org.osgi.framework.startlevel.beginning", "2");
		// The first FrameworkFactory found on the class path is used; with none, next() throws
		// NoSuchElementException.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();

		BundleContext context = framework.getBundleContext();
		// bundles must be a directory, since listFiles gives null otherwise; sorting by path makes
		// the install order follow file names.
		File[] jars = bundles.listFiles();
		Arrays.sort(jars);
		List<Bundle> installed = new ArrayList<Bundle>();
		for (File jar : jars) {
			if (jar.getName().endsWith(".jar")) {
				// Only .jar files are installed; other entries are skipped.
				installed.add(context.installBundle(jar.toURI().toString()));
			}
		}
		// bridgePath comes first, then each distinct Bundle-AppCode header in install order; two
		// bundles with app code SAMPLE add a single entry.
		List<String> appCodes = new ArrayList<String>();
		appCodes.add(System.getProperty("bridgePath"));
		for (Bundle bundle : installed) {
			String appCode = bundle.getHeaders().get("Bundle-AppCode");
			if (appCode != null && !appCodes.contains(appCode)) {
				appCodes.add(appCode);
			}
		}
		// 平台服务替身（如注册中心）先于应用组件启动：应用启动时即向其注册
		String[] order = { "org.eclipse.", "com.brabelor.framework", "com.brabelor.stubs.", "" };
		// Each pass removes what it starts from installed, so a bundle that matches several
		// prefixes starts in the first matching pass only. The empty prefix matches every bundle
		// still left, which is why apps come last and alone get start level 2.
		for (String prefix : order) {
			// Iterating over a copy lets the loop remove from installed without a
			// ConcurrentModificationException.
			for (Bundle bundle : new ArrayList<Bundle>(installed)) {
				if (bundle.getSymbolicName().startsWith(prefix)) {
					installed.remove(bundle);
					if (prefix.isEmpty()) {
						bundle.adapt(BundleStartLevel.class).setStartLevel(2);
					}
					// Only the framework bundle yields a loader: loading its Bundle-Activator
					// class gives the bundle's own class loader.
					ClassLoader frameworkLoader = "com.brabelor.framework".equals(bundle.getSymbolicName())
							? bundle.loadClass(bundle.getHeaders().get("Bundle-Activator")).getClassLoader() : null;
					if (frameworkLoader != null && Launcher.class.getClassLoader() instanceof HostClassLoader) {
						// 框架启动时按 logConfig.xml 配置 logback：在此之前让启动器的类加载器找得到框架的类
						((HostClassLoader) Launcher.class.getClassLoader()).framework = frameworkLoader;
					}
					// Fragments are attached to their host and cannot be started themselves, so
					// start is skipped for them.
					if (bundle.getHeaders().get("Fragment-Host") == null) {
						bundle.start();
					}
					// Set after the framework bundle has started and kept for every later start on
					// this thread, the apps included.
					if (frameworkLoader != null) {
						// 类路径上的第三方库（如 Ehcache 按名加载 EHCacheLoader）经线程上下文类加载器找框架的类：
						// 应用及其启动线程使用框架 bundle 的类加载器
						Thread.currentThread().setContextClassLoader(frameworkLoader);
					}
				}
			}
		}
		// Runs only after all bundles have started, since servlet classes and RPC settings are
		// loaded from the framework bundle.
		serve(framework, appCodes);
		return framework;
	}

	/**
	 * 框架的 servlet，路径为客户端代理所用：/<应用代码>/comm、baseoper、dataservice、remoteCall，
	 * /<bridgePath>/mgrservlet、/<bridgePath>/copyFileServlet、/<bridgePath>/start/*、/<bridgePath>/ws/*（CXF）、/<bridgePath>/druid/*，以及 /statistic/*
	 */
	private static void serve(Framework framework, List<String> appCodes) throws Exception {
		// The last bundle with the framework's symbolic name wins; with none, the loadClass below
		// fails with a NullPointerException.
		Bundle bundle = null;
		for (Bundle b : framework.getBundleContext().getBundles()) {
			if ("com.brabelor.framework".equals(b.getSymbolicName())) {
				bundle = b;
			}
		}
		// Read by reflection because RpcConstants lives in the framework bundle's class space, not
		// in the launcher's; getPort returns a string that must parse as an int.
		Object rpcConfig = bundle.loadClass("com.brabelor.framework.api.distributed.RpcConstants").getField("RPC_CONFIG").get(null);
		String ip = (String) rpcConfig.getClass().getMethod("getIp").invoke(rpcConfig);
		int port = Integer.parseInt((String) rpcConfig.getClass().getMethod("getPort").invoke(rpcConfig));
		String bridgePath = System.getProperty("bridgePath");

		ServletContextHandler handler = new ServletContextHandler();
		// One holder per servlet class, mapped under every app code below, so all apps share one
		// instance of each; with app codes A and B, the common servlet answers both /A/comm and
		// /B/comm.
		ServletHolder common = servlet(bundle, "com.brabelor.mvc.servlet.CommonServlet");
		ServletHolder busOper = servlet(bundle, "com.brabelor.busoper.servlet.BusOperServlet");
		ServletHolder dataService = servlet(bundle, "com.brabelor.dataservice.servlet.DataServiceServlet");
		ServletHolder remoteCall = servlet(bundle, "com.brabelor.mvc.servlet.RemoteCallServlet");
		for (String appCode : appCodes) {
			handler.addServlet(common, "/" + appCode + "/comm");
			handler.addServlet(busOper, "/" + appCode + "/baseoper");
			handler.addServlet(dataService, "/" + appCode + "/dataservice");
			handler.addServlet(remoteCall, "/" + appCode + "/remoteCall");
		}
		// The common servlet is also mapped at mgrservlet under the bridge path.
		handler.addServlet(common, "/" + bridgePath + "/mgrservlet");
		// CopyFileUtil 上传文件的接收端（multipart）
		ServletHolder copyFile = servlet(bundle, "com.brabelor.framework.copyfile.servlet.CopyFileServlet");
		// Multipart uploads are spooled to java.io.tmpdir.
		copyFile.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		handler.addServlet(copyFile, "/" + bridgePath + "/copyFileServlet");
		// CXF 在默认总线上发布的 SOAP/REST 服务（地址为相对路径 /接口类名）
		CXFNonSpringServlet cxf = new CXFNonSpringServlet();
		// Bound to the default bus, so whatever is published there with a relative address appears
		// under /<bridgePath>/ws/.
		cxf.setBus(BusFactory.getDefaultBus());
		handler.addServlet(new ServletHolder(cxf), "/" + bridgePath + "/ws/*");
		// 连接池的 SQL 监控（Druid），DruidUtil 从这里取
		handler.addServlet(new ServletHolder(new StatViewServlet()), "/" + bridgePath + "/druid/*");
		ServletHolder statistic = servlet(bundle, "com.brabelor.framework.init.monitor.statistic.StatisticServlet");
		handler.addServlet(statistic, "/" + bridgePath + "/start/*");
		// One statistic servlet instance answers both the start path and /statistic.
		handler.addServlet(statistic, "/statistic/*");

		// 调用跟踪开启时（TraceApplicationStart.START），请求经框架的 TracingFilter 接续调用方的追踪
		final Field tracing = bundle.loadClass("com.brabelor.fomp.trace.context.TraceApplicationStart").getField("START");
		// Field and method are looked up once, but the flag is read on every request, so turning
		// tracing on or off takes effect without a restart.
		final Method tracingFilter = bundle.loadClass("com.brabelor.fomp.trace.context.TraceApplicationContext").getMethod("getBean", Class.class);
		// Applies to every path, for direct requests only; forwards and includes are not filtered.
		handler.addFilter(new FilterHolder(new Filter() {
			@Override
			public void init(FilterConfig filterConfig) {
			}

			@Override
			public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
				try {
					// When tracing is on, the framework's filter bean takes over the whole chain
					// and the plain chain call below is skipped.
					if (tracing.getBoolean(null)) {
						((Filter) tracingFilter.invoke(null, Filter.class)).doFilter(request, response, chain);
						return;
					}
				} catch (ReflectiveOperationException e) {
					// Reflection failures, including exceptions thrown inside getBean, surface as
					// ServletException; exceptions from the bean's own doFilter pass through
					// unchanged.
					throw new ServletException(e);
				}
				chain.doFilter(request, response);
			}

			@Override
			public void destroy() {
			}
		}), "/*", EnumSet.of(DispatcherType.REQUEST));

		// Binds to exactly the configured ip and port.
		final Server server = new Server(new InetSocketAddress(ip, port));
		server.setHandler(handler);
		server.start();
		// A synchronous listener runs on the thread that is stopping the framework; STOPPING of
		// bundle 0, the system bundle, therefore stops Jetty before the bundles go down. A failed
		// stop is only printed.
		framework.getBundleContext().addBundleListener(new SynchronousBundleListener() {
			@Override
			public void bundleChanged(BundleEvent event) {
				if (event.getBundle().getBundleId() == 0 && event.getType() == BundleEvent.STOPPING) {
					try {
						server.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private static ServletHolder servlet(Bundle bundle, String className) throws Exception {
		// Each servlet class needs an accessible no-arg constructor; the instance belongs to the
		// framework bundle's class space.
		return new ServletHolder((Servlet) bundle.loadClass(className).newInstance());
	}

	/**
	 * Recreates every directory under to and copies every file, overwriting existing ones;
	 * resolving by the string form of the relative path still works when the two paths belong to
	 * different file systems.
	 */
	static void copy(final Path from, final Path to) throws IOException {
		Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				Files.createDirectories(to.resolve(from.relativize(dir).toString()));
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * 启动器自己的类加载器，与应用类加载器同一类路径：logback、Jetty、Equinox 在这里加载，Equinox 以它为 bundle 的父加载器
	 * （osgi.parentClassloader=fwk）。自己没有的类到框架 bundle 中找，故 logConfig.xml 可以写框架的 logback 类
	 * （Layout、KafkaAppender、OperLogAppender）。
	 */
	public static class HostClassLoader extends URLClassLoader {

		static {
			// Parallel-capable registration takes effect only from the subclass's static
			// initializer; it gives one lock per class name instead of one per loader.
			registerAsParallelCapable();
		}

		/** 框架 bundle 的类加载器，框架启动前设置 */
		public volatile ClassLoader framework;

		/** 框架 bundle 父优先的委托（bootdelegation=*）回到这里时，不再转回框架 */
		private final ThreadLocal<Boolean> inFramework = new ThreadLocal<Boolean>();

		/**
		 * The parent is the system loader's parent, so classes on the class path are found by this
		 * loader itself rather than by the application loader, and get their own copies here.
		 */
		HostClassLoader(URL[] urls) {
			super(urls, ClassLoader.getSystemClassLoader().getParent());
		}

		/**
		 * Every other name follows the usual parent-then-self order.
		 */
		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// 本类由应用类加载器与这里共用：在这里运行的启动器才能把框架交给它
			return HostClassLoader.class.getName().equals(name) ? HostClassLoader.class : super.loadClass(name, resolve);
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			try {
				// The own class path is tried first; only a miss goes to the framework bundle.
				return super.findClass(name);
			} catch (ClassNotFoundException e) {
				// Before the framework loader is set, or while this thread is already inside a
				// framework lookup, the miss stands. Without the flag, the bundle's parent-first
				// delegation would call back here for an unknown class and the two loaders would
				// bounce the name between them until the stack overflowed.
				if (framework == null || inFramework.get() != null) {
					throw e;
				}
				inFramework.set(Boolean.TRUE);
				try {
					return framework.loadClass(name);
				} finally {
					// Cleared in finally, so a failed lookup does not leave the thread unable to
					// reach the framework later.
					inFramework.remove();
				}
			}
		}
	}

	/**
	 * @param args bundle 目录，主目录模板
	 */
	public static void main(String[] args) throws Exception {
		// The first run comes from the application loader. It builds a HostClassLoader over the
		// same class path entries, loads a second copy of Launcher there and calls that copy's
		// main, which passes this test and goes on.
		if (!(Launcher.class.getClassLoader() instanceof HostClassLoader)) {
			// 在启动器自己的类加载器中重新运行
			List<URL> urls = new ArrayList<URL>();
			for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
				urls.add(new File(path).toURI().toURL());
			}
			ClassLoader host = new HostClassLoader(urls.toArray(new URL[0]));
			// Set before the reflective call so that code run during startup looks classes up
			// through the host loader.
			Thread.currentThread().setContextClassLoader(host);
			host.loadClass(Launcher.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
			return;
		}
		// args[0] is the bundles directory and args[1] the home template; with fewer arguments
		// this throws ArrayIndexOutOfBoundsException.
		final Framework framework = start(new File(args[0]), new File(args[1]));
		System.out.println("YSS_HOME=" + System.getProperty("YSS_HOME"));
		// On JVM exit the framework is stopped and awaited for up to 30 seconds; failures are only
		// printed.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					framework.stop();
					framework.waitForStop(30000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A timeout of 0 waits without limit, which keeps main alive until the framework stops.
		framework.waitForStop(0);
	}
}
