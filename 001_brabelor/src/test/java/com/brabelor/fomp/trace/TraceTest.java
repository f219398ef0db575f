/*
 * Tests span recording end to end. Before each test, an in-process HTTP collector starts on a free
 * loopback port and a fresh trace context is built that points at it. Each test then calls proxied
 * interfaces and reads back the spans the collector decoded. The collector handler runs on the
 * server's threads, while assertions run on the test thread, so both sides use the spans list only
 * under its own lock. JUnit makes a new instance for each test, so each test sees only its own
 * collector and span list.
 */
package com.brabelor.fomp.trace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brabelor.fomp.api.osgi.FompOsgiBridgeServiceImpl;
import com.brabelor.fomp.config.FompConfig;
import com.brabelor.fomp.config.FompTraceCenterConfig;
import com.brabelor.fomp.trace.annotations.YssSpan;
import com.brabelor.fomp.trace.context.TraceApplicationContext;
import com.brabelor.fomp.trace.proxy.ITraceRemoteCallHandler;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zipkin2.Span;
import zipkin2.codec.SpanBytesDecoder;
import zipkin2.reporter.AsyncReporter;
import zipkin2.reporter.Reporter;

/**
 * @YssSpan 调用经 TraceApplicationContext 的代理记为span，由发送器 POST 到本机的收集器（读 /api/v2/spans 的JSON）。
 * 参数按 DefaultOgnlSpanParser 的约定（同 ITraceRemoteCallHandler.remoteCall）：第一项绑定为 #serviceMap，第二项为被调用的方法。
 */
public class TraceTest {

	private HttpServer collector;

	/** 收到的span */
	private final List<Span> spans = new ArrayList<>();

	public interface Service {
		/**
		 * #serviceMap is bound to the first argument, so these expressions read the "service",
		 * "kind" and "id" entries of the map built by serviceMap().
		 */
		@YssSpan(nameExpression = "#serviceMap.service", annotateExpression = "#serviceMap.kind",
				tagExpression = {"#serviceMap.id"})
		String call(Map<String, Object> serviceMap, Method method, String caller);

		/**
		 * "#serviceMap.(" is not a valid expression. The fallback test relies on this to check
		 * that the span name drops back to the local service name.
		 */
		@YssSpan(nameExpression = "#serviceMap.(")
		String broken(Map<String, Object> serviceMap, Method method, String caller);
	}

	public interface Outer {
		@YssSpan(name = "outer")
		String run();
	}

	/**
	 * call joins the caller and the map's id; for example, "me" with id "u1" gives "me:u1".
	 */
	static class ServiceImpl implements Service {
		public String call(Map<String, Object> serviceMap, Method method, String caller) {
			return caller + ":" + serviceMap.get("id");
		}

		public String broken(Map<String, Object> serviceMap, Method method, String caller) {
			return "still works";
		}
	}

	/**
	 * Returns "remote:" plus the first argument, so args {"a"} give "remote:a".
	 */
	static class RemoteCallImpl implements ITraceRemoteCallHandler<ServiceMap> {
		public String remoteCall(ServiceMap serviceMap, Method method, Object[] args, Class<?> clazz,
				Map<String, String> others) {
			return "remote:" + args[0];
		}
	}

	/**
	 * The inner proxy is created when an OuterImpl is constructed, which happens inside a test
	 * after init has built the context. The inner call then runs while the outer span is open.
	 */
	static class OuterImpl implements Outer {
		Service inner = TraceApplicationContext.newProxyInstance(Service.class, new ServiceImpl());

		public String run() {
			return inner.call(serviceMap(), method(), "outer");
		}
	}

	@Before
	public void init() throws IOException {
		// Port 0 lets the operating system pick a free port; later code reads it back through
		// getAddress.
		collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		collector.createContext("/api/v2/spans", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// 发送器默认以 gzip 压缩
			InputStream raw = exchange.getRequestBody();
			// The body is unwrapped with GZIPInputStream only when the Content-Encoding header
			// says gzip; otherwise the raw stream is read as is.
			try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
					? new GZIPInputStream(raw) : raw) {
				byte[] buf = new byte[4096];
				// The loop stops when read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
			}
			// decodeList appends to the shared list, so concurrent requests and the reader in
			// received() do not see it half-updated.
			synchronized (spans) {
				SpanBytesDecoder.JSON_V2.decodeList(body.toByteArray(), spans);
			}
			// 202 with length -1 sends a response with no body.
			exchange.sendResponseHeaders(202, -1);
			exchange.close();
		});
		collector.start();
		// A sample rate of 1F is the top of the accepted range, and the tests expect every traced
		// call to produce a span. The local service name "traceTest" shows up lowercased in the
		// assertions.
		new TraceApplicationContext.Builder("http://127.0.0.1:" + collector.getAddress().getPort(), "traceTest", 1F)
				.initialization();
	}

	@After
	public void stop() {
		collector.stop(0);
	}

	/**
	 * Reflective handle for Service.call that is passed as the second argument. The method is
	 * known to exist, so the checked exception is rethrown unchecked.
	 */
	static Method method() {
		try {
			return Service.class.getMethod("call", Map.class, Method.class, String.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The values are chosen so that the last segment of "com.example.userservice" gives the name
	 * "userservice", "rpc.remote" gives the annotation "remote", and "u1" becomes the id tag.
	 */
	static Map<String, Object> serviceMap() {
		Map<String, Object> serviceMap = new HashMap<>();
		serviceMap.put("service", "com.example.userservice");
		serviceMap.put("kind", "rpc.remote");
		serviceMap.put("id", "u1");
		return serviceMap;
	}

	/**
	 * 把 AsyncReporter 缓冲的span立即发出，再读收集器收到的；后台发送线程可能先取走span，
	 * 所以最多等5秒直到收到 expected 个
	 */
	private List<Span> received(int expected) throws InterruptedException {
		((AsyncReporter<?>) TraceApplicationContext.getBean(Reporter.class)).flush();
		// 50 rounds of 100 ms cap the wait at 5 seconds, and the loop exits as soon as enough
		// spans have arrived. If fewer arrive, the shorter list is returned and the callers' size
		// assertions fail.
		for (int i = 0; i < 50; i++) {
			synchronized (spans) {
				if (spans.size() >= expected) {
					break;
				}
			}
			Thread.sleep(100);
		}
		// Returns a copy, so spans that arrive later do not change a list the test is already
		// checking.
		synchronized (spans) {
			return new ArrayList<>(spans);
		}
	}

	/**
	 * Checks how one proxied call maps onto a span. The name and annotation come from the last dot
	 * segment of the expression results. The tag key is the expression without '#'.
	 */
	@Test
	public void spanReachesCollectorWithExpressionNameTagsAndAnnotation() throws Exception {
		Service service = TraceApplicationContext.newProxyInstance(Service.class, new ServiceImpl());
		assertEquals("me:u1", service.call(serviceMap(), method(), "me"));

		List<Span> received = received(1);
		assertEquals(1, received.size());
		Span span = received.get(0);
		// 名称和标注取表达式结果的最后一段（Zipkin 把名称记为小写）
		assertEquals("userservice", span.name());
		assertEquals("traceTest".toLowerCase(), span.localServiceName());
		assertEquals("remote", span.annotations().get(0).value());
		assertEquals("u1", span.tags().get("serviceMap.id"));
		assertEquals("call", span.tags().get("methodName"));
	}

	/** HttpServiceFactory 的远程调用经 ITraceRemoteCallHandler 代理：默认表达式取 ServiceMap 的实现类名 */
	@Test
	public void remoteCallSpanNamedByServiceMap() throws Exception {
		// The name is taken from the class name held in the ServiceMap's ClassesInfo.
		// "com.example.impl.UserServiceImpl" therefore becomes "userserviceimpl", while
		// serviceName, interfaceName and toStaticString appear as tags.
		ClassesInfo info = new ClassesInfo();
		info.setClassName("com.example.impl.UserServiceImpl");
		ServiceMap serviceMap = new ServiceMap();
		serviceMap.setServiceInfo(info);
		serviceMap.setInterfaceName("com.example.IUserService");
		ITraceRemoteCallHandler<ServiceMap> handler =
				TraceApplicationContext.newProxyInstance(ITraceRemoteCallHandler.class, new RemoteCallImpl());
		assertEquals("remote:a", handler.remoteCall(serviceMap, method(), new Object[] {"a"}, Service.class,
				new HashMap<String, String>()));

		List<Span> received = received(1);
		assertEquals(1, received.size());
		Span span = received.get(0);
		assertEquals("userserviceimpl", span.name());
		assertEquals("call", span.annotations().get(0).value());
		assertEquals("com.example.impl.UserServiceImpl", span.tags().get("serviceName"));
		assertEquals("com.example.IUserService", span.tags().get("interfaceName"));
		assertEquals(serviceMap.toStaticString(), span.tags().get("serviceMap"));
	}

	/**
	 * Two spans are expected. The child must share the parent's traceId, and its parentId must
	 * equal the parent's id, which proves nesting across the two proxies.
	 */
	@Test
	public void nestedCallIsChildOfOuterSpan() throws Exception {
		Outer outer = TraceApplicationContext.newProxyInstance(Outer.class, new OuterImpl());
		assertEquals("outer:u1", outer.run());

		List<Span> received = received(2);
		assertEquals(2, received.size());
		Span parent = null;
		Span child = null;
		for (Span span : received) {
			// outer() 无参数，解析器不受理，名称回落为本地服务名；以无父span认出外层
			if (span.parentId() == null) {
				parent = span;
			} else {
				child = span;
			}
		}
		assertEquals("traceTest".toLowerCase(), parent.name());
		assertEquals("userservice", child.name());
		assertEquals(parent.traceId(), child.traceId());
		assertEquals(parent.id(), child.parentId());
	}

	/**
	 * A bad name expression must affect only the span name: the implementation's return value
	 * still comes back, and the span is named with the local service name.
	 */
	@Test
	public void unparseableExpressionFallsBackToServiceNameAndCallWorks() throws Exception {
		Service service = TraceApplicationContext.newProxyInstance(Service.class, new ServiceImpl());
		assertEquals("still works", service.broken(serviceMap(), method(), "me"));

		List<Span> received = received(1);
		assertEquals(1, received.size());
		assertEquals("traceTest".toLowerCase(), received.get(0).name());
	}

	/** 无 runtime.properties 时的默认值：跟踪服务器地址、采样比例，微服务关闭 */
	@Test
	public void bootApplicationPrintsItsProxiedResultAndSendsItsSpan() throws Exception {
		// System.out is swapped to capture what main prints, and it is restored in finally so that
		// later tests print normally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			BootApplication.main(new String[] {"http://127.0.0.1:" + collector.getAddress().getPort()});
		} finally {
			System.setOut(out);
		}
		assertEquals("daddaadsad", printed.toString().trim());
		assertEquals("bootapplication", received(1).get(0).localServiceName());
	}

	/**
	 * Reads the configuration defaults directly; no collector or proxy is involved.
	 */
	@Test
	public void traceSettingsDefaults() {
		assertEquals("http://localhost:9412", FompTraceCenterConfig.getServerUrl());
		assertEquals(1F, FompTraceCenterConfig.getSample(), 0F);
		assertFalse(FompConfig.isFompEnable());
	}

	/**
	 * Passes as long as building and initializing with the lowest sample value throws no
	 * exception.
	 */
	@Test
	public void lowestSampleRateIsAccepted() {
		// 采样取值范围 [0.01-1] 的下限
		new TraceApplicationContext.Builder("http://127.0.0.1:" + collector.getAddress().getPort(), "traceTest", 0.01F)
				.initialization();
	}

	/**
	 * The "fompTest" call answers with the same message whether given a String or a byte[]: a
	 * String input returns the text, and a byte[] input returns its bytes.
	 */
	@Test
	public void fompTestProbeAnswers() {
		FompOsgiBridgeServiceImpl bridge = new FompOsgiBridgeServiceImpl();
		assertEquals("this is a message from osgi", bridge.invokeOsgi("fompTest", "x"));
		assertArrayEquals("this is a message from osgi".getBytes(), bridge.invokeOsgi("fompTest", new byte[0]));
	}
}
