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
		Object sample = remoteService(nodeB.httpPort, sampleInterface());
		// node B's app registers its service maps on its start thread
		for (int i = 0; i < 100; i++) {
			try {
				call(sample, "hello", "one");
				break;
			} catch (InvocationTargetException ex) {
				Thread.sleep(200);
			}
		}
		assertEquals("Hello one", call(sample, "hello", "one"));
		assertEquals("Hello 二", call(sample, "hello", "二"));
	}

	@Test
	public void aNodeThatIsDownOrAServiceItLacksGivesTheCodesOwnError() throws Exception {
		int down = Node.freePort();
		try {
			call(remoteService(down, sampleInterface()), "hello", "one");
			fail();
		} catch (InvocationTargetException ex) {
			assertTrue(ex.getCause().getMessage(), ex.getCause().getMessage()
					.startsWith("Url:http://127.0.0.1:" + down + "/YSSUCOBRIDGE/remoteCall;调用远程服务ISampleService.hello出错"));
		}
		// node B answers with A401 and its own message, which node A raises
		try {
			call(remoteService(nodeB.httpPort, Runnable.class), "run");
			fail();
		} catch (InvocationTargetException ex) {
			List<String> messages = new ArrayList<String>();
			call(ex.getCause(), "getNextMessage", messages);
			assertTrue(messages.toString(), messages.toString().contains("找不到服务java.lang.Runnable"));
		}
	}

	private static Object call(Object service, String method, Object... args) throws Exception {
		for (Method m : service.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(service, args);
			}
		}
		throw new AssertionError(method);
	}

	private static Class<?> sampleInterface() throws Exception {
		return nodeA.bundle("com.brabelor.example").loadClass("com.brabelor.example.service.ISampleService");
	}

	private static Object remoteService(int port, Class<?> serviceInterface) throws Exception {
		Object info = nodeA.frameworkClass("com.brabelor.mvc.pojo.sysinit.ClassesInfo").newInstance();
		set(info, "setClassId", serviceInterface.getSimpleName());
		set(info, "setInteface", serviceInterface.getName());
		set(info, "setClassName", "com.brabelor.example.service.impl.SampleService");
		Object app = nodeA.frameworkClass("com.brabelor.framework.api.common.co.Application").newInstance();
		set(app, "setAppCode", "SAMPLE");
		set(app, "setIp", "127.0.0.1");
		set(app, "setPort", String.valueOf(port));
		set(app, "setWebContent", "YSSUCOBRIDGE");
		Object map = nodeA.frameworkClass("com.brabelor.framework.api.service.ServiceMap").newInstance();
		set(map, "setServiceInfo", info);
		set(map, "setInterfaceName", serviceInterface.getName());
		set(map, "setInterfaceClazz", serviceInterface);
		set(map, "setApp", app);
		set(map, "setProtocol", constant("com.brabelor.framework.api.distributed.Protocol", "HTTP"));
		set(map, "setLocation", constant("com.brabelor.framework.api.distributed.ServiceLocation", "REMOTE"));
		Object factory = nodeA.frameworkClass("com.brabelor.framework.api.service.YssServiceFactory").getMethod("getInstance").invoke(null);
		return factory.getClass().getMethod("createService", map.getClass()).invoke(factory, map);
	}

	private static Object constant(String enumClass, String name) throws Exception {
		return nodeA.frameworkClass(enumClass).getField(name).get(null);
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
