/*
 * Runs one MessageServer on a free loopback port and drives it over real sockets through the
 * framework's clients and hand-written frames. Setup writes an mq.xml under a temporary YSS_HOME,
 * so clients that read their configuration find the same server that the nested Publisher,
 * Subscriber and P2PClient reach through their loadConfig overrides. Registration is asynchronous,
 * so each test waits in awaitSubscribers, which polls the server's subscriber map, before it
 * publishes or checks a removal. Raw tests build frames with writeFrame and parse replies with
 * readFrame. Each test uses its own topic or user code, so the shared server's map does not mix
 * the tests' subscribers.
 */
package com.brabelor.framework.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.msg.client.MessageClient;
import com.brabelor.framework.msg.client.MessageListener;
import com.brabelor.framework.msg.client.MessageProducer;
import com.brabelor.framework.msg.cluster.ClusterTopicPublisher;
import com.brabelor.framework.msg.cluster.ClusterTopicSubscriber;
import com.brabelor.framework.msg.cluster.MsgListener;
import com.brabelor.framework.msg.cluster.SyncInfoMessage;
import com.brabelor.framework.msg.mq.AbsTopicPublisher;
import com.brabelor.framework.msg.mq.AbsTopicSubscriber;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.msg.server.MessageServer;
import com.brabelor.framework.msg.server.mq.QueueMessage;
import com.brabelor.framework.msg.server.p2p.AbsP2PServerListener;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The message centre over real sockets on 127.0.0.1: one MessageServer for the whole class.
 */
public class MessageCenterTest {

	/**
	 * Shared by every test; its getSubscribers map, keyed by topic or user code, is the only way
	 * the tests observe registration and removal.
	 */
	private static MessageServer server;

	/**
	 * A "host:port" string. It is returned by every loadConfig override and split again wherever a
	 * test opens a raw connection.
	 */
	private static String address;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 asks the OS for a free port; the probe is closed straight away so that
		// MessageServer can bind the same number.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		address = "127.0.0.1:" + port;
		// the framework's clients read the centre from YSS_HOME/YSS_APP/global/mq.xml; the cluster
		// publisher sends to the addresses after the first
		File global = new File(Files.createTempDirectory("yss-home").toFile(), "YSS_APP/global");
		global.mkdirs();
		// The same address is listed twice, so the entries after the first, which the cluster
		// publisher sends to, also name this one server.
		Files.write(new File(global, "mq.xml").toPath(), ("<ysstech><mq-server address=\"" + address + "," + address
				+ "\"/></ysstech>").getBytes("UTF-8"));
		// YSS_HOME is the temporary directory itself: for <tmp>/yss-homeNNN/YSS_APP/global the
		// grandparent is <tmp>/yss-homeNNN.
		System.setProperty("YSS_HOME", global.getParentFile().getParent());
		server = new MessageServer(port);
		server.start();
		// start may return before the socket accepts, so connections are tried up to 100 times 50
		// ms apart (about 5 s). If none succeeds, the loop ends without throwing.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Sends to the test server instead of the configured centre, because loadConfig returns the
	 * test address.
	 */
	static class Publisher extends AbsTopicPublisher {
		Publisher(TopicNames topic) throws MessageQueueException {
			super(topic);
		}

		public String loadConfig() {
			return address;
		}
	}

	/**
	 * Queues every delivered message so that tests can poll with a timeout. The listener is set in
	 * the constructor, before any send can reach it.
	 */
	static class Subscriber extends AbsTopicSubscriber {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

		Subscriber(TopicNames topic) throws MessageQueueException {
			super(topic);
			setListener(new TopicListener() {
				public void doMessage(String message) {
					received.add(message);
				}
			});
		}

		public String loadConfig() {
			return address;
		}
	}

	/**
	 * Checks up to 200 times at 20 ms intervals (about 4 s) for an exact size. A missing map entry
	 * never matches, so waiting for 0 relies on the server keeping an empty list for the key.
	 */
	private static void awaitSubscribers(String topic, int count) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			List<Socket> list = server.getSubscribers().get(topic);
			if (list != null && list.size() == count) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("subscribers of " + topic + " never reached " + count);
	}

	@Test
	public void topicReachesItsSubscribersOnlyAndSurvivesAClosedOne() throws Exception {
		Subscriber first = new Subscriber(TopicNames.DZDZ);
		Subscriber second = new Subscriber(TopicNames.DZDZ);
		Subscriber other = new Subscriber(TopicNames.DZDZR);
		// Both topics must show their sockets before the first send; otherwise a late registration
		// could miss the message and the poll would time out.
		awaitSubscribers("DZDZ", 2);
		awaitSubscribers("DZDZR", 1);
		Publisher publisher = new Publisher(TopicNames.DZDZ);

		publisher.send("对账 1");
		assertEquals("对账 1", first.received.poll(5, TimeUnit.SECONDS));
		assertEquals("对账 1", second.received.poll(5, TimeUnit.SECONDS));
		// poll returns null after 300 ms of silence, which shows that a DZDZ message is not
		// delivered to the DZDZR subscriber.
		assertNull(other.received.poll(300, TimeUnit.MILLISECONDS));

		second.close();
		// Waiting for the count to drop to 1 ensures the second send happens after the server has
		// removed the closed subscriber.
		awaitSubscribers("DZDZ", 1);
		publisher.send("对账 2");
		assertEquals("对账 2", first.received.poll(5, TimeUnit.SECONDS));
		assertNull(second.received.poll(300, TimeUnit.MILLISECONDS));
		publisher.close();
		first.close();
		other.close();
	}

	@Test
	public void userQueueConsumerGetsWhatIsSentToItsUserCode() throws Exception {
		final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		String[] hostPort = address.split(":");
		// A bare MessageClient registers as a user-queue consumer: a QueueMessage with topic USER,
		// state 1 and user code alice is listed by the server under "alice", not under USER.
		MessageClient consumer = new MessageClient(hostPort[0], Integer.parseInt(hostPort[1]));
		consumer.setMessageListener(new MessageListener() {
			public void onMessage(Message message) {
				received.add(message);
			}
		});
		QueueMessage register = new QueueMessage();
		register.setTopic(TopicNames.USER.toString());
		register.setSource(1);
		register.setState(1);
		register.setUserCode("alice");
		consumer.sendMessage(register);
		awaitSubscribers("alice", 1);

		// The producer is bound to the user code "alice", so its messages go to whatever is
		// registered under that key.
		MessageProducer producer = new MessageProducer(hostPort[0], Integer.parseInt(hostPort[1]), "alice");
		Message message = producer.createMessage();
		message.setMsg("待办 3 条");
		producer.send(message);
		assertEquals("待办 3 条", received.poll(5, TimeUnit.SECONDS).getMsg());

		// Re-sending the same registration with state 0 unregisters it, and the list for "alice"
		// must then become empty.
		register.setState(0);
		consumer.sendMessage(register);
		awaitSubscribers("alice", 0);
		producer.close();
	}

	static class P2PClient extends P2PClientSupport {
		P2PClient(String name) throws MessageQueueException {
			super(name);
		}

		public String loadConfig() {
			return address;
		}
	}

	@Test
	public void p2pCallGetsTheListenersAnswer() throws Exception {
		// The listener is registered on the server under the p2p name "echo". Its return value is
		// what the calling client receives.
		server.addP2PServerListener("echo", new AbsP2PServerListener() {
			public Object process(P2PMessage msg) {
				return "Hello " + msg.getMsg();
			}
		});
		final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
		P2PClient client = new P2PClient("echo");
		client.setListener(new com.brabelor.framework.msg.server.p2p.P2PClientListener() {
			public void doMessage(String msg) {
				answers.add(msg);
			}
		});
		P2PMessage msg = new P2PMessage();
		msg.setTopic(TopicNames.P2P.toString());
		msg.setSource(2);
		msg.setState(2);
		msg.setP2pName("echo");
		msg.setMsg("world");
		client.send(msg);
		// The answer arrives JSON-encoded, so the returned string keeps its quotes: "world"
		// becomes "\"Hello world\"".
		assertEquals("\"Hello world\"", answers.poll(5, TimeUnit.SECONDS));
		client.close();
	}

	@Test
	public void malformedFrameGetsMsgExceptionStateAndConnectionKeepsServing() throws Exception {
		Socket socket = connect();
		OutputStream out = socket.getOutputStream();
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// A raw frame with source 1 and state 1 registers this socket as a TEST subscriber, the
		// same fields the framework's registrations use.
		writeFrame(out, "{\"topic\":\"TEST\",\"msg\":\"\",\"source\":1,\"state\":1}");
		awaitSubscribers("TEST", 1);

		// The invalid payload is answered on the same socket with state 1001 and a text that
		// quotes the input in brackets.
		writeFrame(out, "not json");
		String reply = readFrame(in);
		assertTrue(reply, reply.contains("\"state\":1001"));
		assertTrue(reply, reply.contains("无效的Message格式：[not json]"));

		// A later TEST publish still arrives on this socket, which shows that the error did not
		// close or unregister the connection.
		Publisher publisher = new Publisher(TopicNames.TEST);
		publisher.send("still here");
		assertTrue(readFrame(in).contains("\"msg\":\"still here\""));
		publisher.close();
		socket.close();
	}

	@Test
	public void malformedFirstFrameIsAnsweredAndTheConnectionThenServes() throws Exception {
		Socket socket = connect();
		// The timeout makes readFrame fail after 5 s instead of blocking forever if no reply
		// comes.
		socket.setSoTimeout(5000);
		OutputStream out = socket.getOutputStream();
		writeFrame(out, "not json");
		String reply = readFrame(new DataInputStream(socket.getInputStream()));
		assertTrue(reply, reply.contains("\"state\":1001"));
		writeFrame(out, "{\"topic\":\"FIRST\",\"msg\":\"\",\"source\":1,\"state\":1}");
		awaitSubscribers("FIRST", 1);
		socket.close();
	}

	@Test
	public void aFrameWhoseMarkerArrivesInTwoWritesIsRead() throws Exception {
		Socket socket = connect();
		OutputStream out = socket.getOutputStream();
		// Only the first half of the four-byte marker is sent, and the 200 ms pause lets it reach
		// the server as a separate read before the rest of the frame.
		out.write("/r".getBytes("UTF-8"));
		out.flush();
		Thread.sleep(200);
		byte[] data = "{\"topic\":\"SPLIT\",\"msg\":\"\",\"source\":1,\"state\":1}".getBytes("UTF-8");
		out.write("/n".getBytes("UTF-8"));
		// The length is written as one low byte followed by three zeros; this works because the
		// payload is well under 256 bytes.
		out.write(new byte[] { (byte) data.length, 0, 0, 0 });
		out.write(data);
		out.flush();
		awaitSubscribers("SPLIT", 1);
		socket.close();
	}

	@Test
	public void aSubscriberOfTwoTopicsThatDropsIsForgottenInBoth() throws Exception {
		Socket socket = connect();
		OutputStream out = socket.getOutputStream();
		writeFrame(out, "{\"topic\":\"TWO_A\",\"msg\":\"\",\"source\":1,\"state\":1}");
		writeFrame(out, "{\"topic\":\"TWO_B\",\"msg\":\"\",\"source\":1,\"state\":1}");
		awaitSubscribers("TWO_A", 1);
		awaitSubscribers("TWO_B", 1);
		// Removal is checked in both lists: one dropped socket must disappear from every topic it
		// subscribed to.
		socket.close();
		awaitSubscribers("TWO_B", 0);
		awaitSubscribers("TWO_A", 0);
	}

	private static Socket connect() throws Exception {
		String[] hostPort = address.split(":");
		return new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
	}

	/**
	 * Frame layout: the four ASCII characters "/r/n", a 32-bit little-endian length, then the
	 * UTF-8 payload. For example, 300 bytes gives the length bytes 2C 01 00 00.
	 */
	private static void writeFrame(OutputStream out, String json) throws Exception {
		byte[] data = json.getBytes("UTF-8");
		out.write("/r/n".getBytes("UTF-8"));
		out.write(new byte[] { (byte) data.length, (byte) (data.length >> 8), (byte) (data.length >> 16), (byte) (data.length >> 24) });
		out.write(data);
		out.flush();
	}

	/**
	 * Parses the same layout. readFully blocks until all 8 header bytes arrive, and & 0xff keeps
	 * bytes of 128 or more from sign-extending into the length.
	 */
	private static String readFrame(DataInputStream in) throws Exception {
		byte[] head = new byte[8];
		in.readFully(head);
		assertEquals("/r/n", new String(head, 0, 4, "UTF-8"));
		int length = head[4] & 0xff | (head[5] & 0xff) << 8 | (head[6] & 0xff) << 16 | (head[7] & 0xff) << 24;
		byte[] data = new byte[length];
		in.readFully(data);
		return new String(data, "UTF-8");
	}

	@Test
	public void frameworkFacadeAndClusterSyncGoThroughTheCentre() throws Exception {
		final BlockingQueue<String> taskStates = new LinkedBlockingQueue<String>();
		// TopicSubscriber and TopicPublisher have no loadConfig override, so they reach the server
		// through the mq.xml written in setup.
		TopicSubscriber subscriber = new TopicSubscriber(TopicNames.GZ_TASK_STATE);
		subscriber.setListener(new TopicListener() {
			public void doMessage(String message) {
				taskStates.add(message);
			}
		});
		awaitSubscribers("GZ_TASK_STATE", 1);
		TopicPublisher publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
		publisher.send("task 7 done");
		assertEquals("task 7 done", taskStates.poll(5, TimeUnit.SECONDS));
		publisher.close();
		subscriber.close();

		final BlockingQueue<String> synced = new LinkedBlockingQueue<String>();
		ClusterTopicSubscriber clusterSubscriber = ClusterTopicSubscriber.getInstance(TopicNames.CLUSTER_SYNCFILE);
		// The listener is keyed by message type: only SyncInfoMessages of type DEPLOY reach it,
		// and it receives their message field.
		clusterSubscriber.addListener("DEPLOY", new MsgListener() {
			public void doMessage(String msg) {
				synced.add(msg);
			}
		});
		awaitSubscribers("CLUSTER_SYNCFILE", 1);
		SyncInfoMessage info = new SyncInfoMessage();
		info.setType("DEPLOY");
		info.setOper("install");
		info.setMessage("plugins/a.jar");
		ClusterTopicPublisher.getInstance(TopicNames.CLUSTER_SYNCFILE).send(info);
		assertEquals("plugins/a.jar", synced.poll(5, TimeUnit.SECONDS));
		SyncInfoMessage other = new SyncInfoMessage();
		other.setType("OTHER");
		other.setMessage("ignored");
		ClusterTopicPublisher.getInstance(TopicNames.CLUSTER_SYNCFILE).send(other);
		// No listener is registered for type OTHER, so nothing arrives within 300 ms.
		assertNull(synced.poll(300, TimeUnit.MILLISECONDS));
	}
}
