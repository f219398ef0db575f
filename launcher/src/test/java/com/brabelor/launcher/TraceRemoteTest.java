/*
 * Runs two traced nodes against an in-process HTTP server that receives the posted spans, then
 * checks that one remote call from node A to node B yields spans from both nodes sharing one trace
 * id. start opens the collector first, because traced writes its port into each node's
 * runtime.properties before that node starts. The collector's handler appends each posted batch to
 * the shared SPANS list under its lock, and the test polls that same list until both spans appear.
 */
package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import zipkin2.Span;
import zipkin2.codec.SpanBytesDecoder;

/**
 * Tracing across two nodes: with platform.micro.service.enable on, each node starts tracing to the
 * collector its settings name (here a loopback receiver of what the sender posts); a remote call
 * from node A is a span there, and node B's TracingFilter joins the trace from the request headers.
 */
public class TraceRemoteTest {

	private static final List<Span> SPANS = new ArrayList<Span>();

	private static HttpServer collector;

	private static Node nodeA;

	private static Node nodeB;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; traced reads the real one back through
		// getAddress().getPort().
		collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		collector.createContext("/api/v2/spans", exchange -> {
			InputStream raw = new ByteArrayInputStream(Node.readAll(exchange.getRequestBody()));
			// The body is read in full first and gunzipped only when Content-Encoding says gzip,
			// so plain and compressed posts both decode.
			byte[] body = Node.readAll("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(raw) : raw);
			synchronized (SPANS) {
				// decodeList appends to SPANS; the lock matters because the server thread writes
				// here while the test thread iterates the list.
				SpanBytesDecoder.JSON_V2.decodeList(body, SPANS);
			}
			// A length of -1 sends the 202 with no response body.
			exchange.sendResponseHeaders(202, -1);
			exchange.close();
		});
		collector.start();
		// traced runs before each start call because a node reads the appended settings when it
		// starts.
		nodeB = traced(new Node(), "nodeB").startProgram();
		nodeA = traced(new Node(), "nodeA").startHere();
	}

	private static Node traced(Node node, String name) throws Exception {
		// APPEND keeps the existing settings; the leading newline keeps the first new key off the
		// file's last line if that line has no line break.
		Files.write(new File(node.home, "YSS_APP/global/runtime.properties").toPath(), ("\nplatform.micro.service.enable=true\n"
				+ "platform.micro.zipkin.server.url=http://127.0.0.1:" + collector.getAddress().getPort() + "\n"
				+ "platform.micro.zipkin.server.name=" + name + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
		return node;
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			// The collector is stopped in finally so its port is released even if a node fails to
			// stop.
			nodeA.stop();
			nodeB.stop();
		} finally {
			collector.stop(0);
		}
	}

	@Test
	public void theTraceIdPassesFromTheCallerToTheCallee() throws Exception {
		Object sample = nodeA.remoteService(nodeB.httpPort, nodeA.bundle("com.brabelor.example").loadClass("com.brabelor.example.service.ISampleService"));
		// Retries up to 100 times at 200 ms (about 20 s) while the reflective call throws, for
		// example while node B is not ready yet; a wrong answer is an AssertionError and ends the
		// test at once.
		for (int i = 0; i < 100; i++) {
			try {
				assertEquals("Hello traced", Node.call(sample, "hello", "traced"));
				break;
			} catch (InvocationTargetException ex) {
				Thread.sleep(200);
			}
		}
		Span caller = null;
		Span callee = null;
		// Polls up to 100 times at 200 ms; a later matching span replaces an earlier one, so the
		// last of each kind is kept.
		for (int i = 0; i < 100 && (caller == null || callee == null); i++) {
			Thread.sleep(200);
			synchronized (SPANS) {
				for (Span span : SPANS) {
					// zipkin2 lower-cases service names, so the configured "nodeA" arrives as
					// "nodea".
					if ("nodea".equals(span.localServiceName())) {
						caller = span;
					} else if ("nodeb".equals(span.localServiceName()) && "/YSSUCOBRIDGE/remoteCall".equals(span.tags().get("http.path"))) {
						callee = span;
					}
				}
			}
		}
		assertNotNull("no span from the caller", caller);
		assertNotNull("no span from the callee", callee);
		// A shared trace id shows the id travelled in the request headers; SERVER kind shows node
		// B recorded the receiving side.
		assertEquals(caller.traceId(), callee.traceId());
		assertEquals(Span.Kind.SERVER, callee.kind());
	}
}
