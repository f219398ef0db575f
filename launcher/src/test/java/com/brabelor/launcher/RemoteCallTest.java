package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HTTP remote calls between two nodes: node A (this JVM) calls the example's service through a
 * ServiceMap whose protocol is HTTP and whose app is node B (another program), as the registry
 * would hand it over; HttpServiceFactory posts to node B's /YSSUCOBRIDGE/remoteCall.
 */
public class RemoteCallTest {

	private static Node nodeA;

	private static Node nodeB;

	@BeforeClass
	public static void start() throws Exception {
		nodeB = new Node().startProgram();
		nodeA = new Node().startHere();
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			nodeA.stop();
		} finally {
			nodeB.stop();
		}
	}

	@Test
	public void theServiceRunsOnTheOtherNodeAndItsResultComesBack() throws Exception {
		Object sample = nodeA.remoteService(nodeB.httpPort, sampleInterface());
		// node B's app registers its service maps on its start thread
		for (int i = 0; i < 100; i++) {
			try {
				Node.call(sample, "hello", "one");
				break;
			} catch (InvocationTargetException ex) {
				Thread.sleep(200);
			}
		}
		assertEquals("Hello one", Node.call(sample, "hello", "one"));
		assertEquals("Hello 二", Node.call(sample, "hello", "二"));
	}

	@Test
	public void aNodeThatIsDownOrAServiceItLacksGivesTheCodesOwnError() throws Exception {
		int down = Node.freePort();
		try {
			Node.call(nodeA.remoteService(down, sampleInterface()), "hello", "one");
			fail();
		} catch (InvocationTargetException ex) {
			assertTrue(ex.getCause().getMessage(), ex.getCause().getMessage()
					.startsWith("Url:http://127.0.0.1:" + down + "/YSSUCOBRIDGE/remoteCall;调用远程服务ISampleService.hello出错"));
		}
		// node B answers with A401 and its own message, which node A raises
		try {
			Node.call(nodeA.remoteService(nodeB.httpPort, Runnable.class), "run");
			fail();
		} catch (InvocationTargetException ex) {
			List<String> messages = new ArrayList<String>();
			Node.call(ex.getCause(), "getNextMessage", messages);
			assertTrue(messages.toString(), messages.toString().contains("找不到服务java.lang.Runnable"));
		}
	}

	private static Class<?> sampleInterface() throws Exception {
		return nodeA.bundle("com.brabelor.example").loadClass("com.brabelor.example.service.ISampleService");
	}
}
