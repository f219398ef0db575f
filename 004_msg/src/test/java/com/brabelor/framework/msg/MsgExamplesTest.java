/*
 * Runs the example programs and checks what they print or deliver. For the whole class, System.out
 * goes into a buffer, and each stdin-driven test swaps System.in for a pipe the test writes to.
 * startCentre starts the centre and waits for its port before any test. Each test then waits on
 * the server's subscriber list or on the printed buffer before acting or asserting.
 */
package com.brabelor.framework.msg;

import static org.junit.Assert.assertTrue;

import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.p2p.TestP2P;
import com.brabelor.framework.msg.server.MessageServer;
import com.brabelor.framework.msg.topic.TestSubscriber;
import com.brabelor.framework.msg.topic.TestTopic;
import com.brabelor.framework.msg.user.TestUserMessage;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 004's example programs, run as written against a message centre on their port 11911 (as
 * TestServer starts it); TestP2P starts its own on 11111.
 */
public class MsgExamplesTest {

	private static final PrintStream originalOut = System.out;

	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private static MessageServer server;

	@BeforeClass
	public static void startCentre() throws Exception {
		// Autoflush is on, so prints from example threads reach the buffer at once; restoreOut
		// puts the original stream back.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		server = new MessageServer(11911);
		server.start();
		awaitConnect(11911);
	}

	@AfterClass
	public static void restoreOut() {
		System.setOut(originalOut);
	}

	/**
	 * Tries to connect up to 100 times, 50 ms apart (about 5 s), and returns silently if the port
	 * never answers.
	 */
	private static void awaitConnect(int port) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
	}

	private static void awaitPrinted(String text) throws Exception {
		// Checks the buffer up to 250 times, 20 ms apart (about 5 s), then fails with everything
		// printed so far.
		for (int i = 0; i < 250; i++) {
			if (printed.toString("UTF-8").contains(text)) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("never printed: " + text + "; printed: " + printed.toString("UTF-8"));
	}

	private static PipedOutputStream stdinFeed() throws Exception {
		PipedOutputStream feed = new PipedOutputStream();
		// Each call replaces System.in, so a program started afterwards reads what the test writes
		// to the returned feed.
		System.setIn(new PipedInputStream(feed));
		return feed;
	}

	@Test
	public void topicExamplePrintsTheSecondFieldOfTheLineItSends() throws Exception {
		PipedOutputStream feed = stdinFeed();
		Thread program = new Thread() {
			public void run() {
				try {
					TestTopic.main();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		program.start();
		// Waits up to about 5 s for a DZDZ subscriber to appear on the server, so the line is not
		// published before anyone listens.
		for (int i = 0; i < 250; i++) {
			List<Socket> subscribers = server.getSubscribers().get(TopicNames.DZDZ.toString());
			if (subscribers != null && !subscribers.isEmpty()) {
				break;
			}
			Thread.sleep(20);
		}
		// One line with two comma-separated fields; the example is expected to print the second,
		// done-1.
		feed.write("DZ-1,done-1\n".getBytes());
		feed.flush();
		awaitPrinted("done-1");
	}

	@Test
	public void userMessageExampleReachesTheMsgCenterTopic() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		TestSubscriber subscriber = new TestSubscriber(TopicNames.MSGCENTER);
		subscriber.setListener(new TopicListener() {
			public void doMessage(String message) {
				received.add(message);
			}
		});
		// Waits up to about 5 s for the MSGCENTER subscription to reach the server, then goes on
		// regardless.
		for (int i = 0; i < 250 && server.getSubscribers().get(TopicNames.MSGCENTER.toString()) == null; i++) {
			Thread.sleep(20);
		}
		TestUserMessage.main(new String[0]);
		// Yields null if no message arrives within 5 s, and the assert reports that null.
		String message = received.poll(5, TimeUnit.SECONDS);
		assertTrue(String.valueOf(message), message != null && message.contains("\"targets\":[\"sampleTarget\"]"));
		subscriber.close();
	}

	@Test
	public void p2pExamplePrintsTheServerListenersAnswer() throws Exception {
		PipedOutputStream feed = stdinFeed();
		Thread program = new Thread() {
			public void run() {
				try {
					TestP2P.main();
				} catch (MessageQueueException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		// A daemon thread, so an example still blocked on its pipe or socket does not keep the JVM
		// alive.
		program.setDaemon(true);
		program.start();
		feed.write("world\n".getBytes("UTF-8"));
		feed.flush();
		awaitPrinted("端对端测试：Hello world");
	}
}
