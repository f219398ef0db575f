/*
 * Tests the framework's UDP layer and its TCP request sender against loopback peers that the test
 * controls. The UDP test replaces the shared UdpUtil.udpSocket, starts the framework's sender and
 * receiver threads, and plays the remote side with its own DatagramSocket. The helpers receive and
 * reply decode and encode BEN_UDP_INFO as UTF-8 JSON, while a thread pool lets the peer answer
 * while a UdpServer call is blocked waiting. The socket test points ConnectionConstants at a
 * one-shot ServerSocket, then closes it to check the connection error.
 */
package com.brabelor.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.protocol.socket.SocketSender;
import com.brabelor.framework.protocol.socket.tools.ConnectionConstants;
import com.brabelor.framework.protocol.udp.Receiver;
import com.brabelor.framework.protocol.udp.UdpServer;
import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;
import com.brabelor.framework.protocol.udp.pojo.IpBean;
import com.brabelor.framework.protocol.udp.service.impl.UdpReciever;
import com.brabelor.framework.protocol.udp.service.impl.UdpSender;
import com.brabelor.framework.protocol.udp.util.UdpCons;
import com.brabelor.framework.protocol.udp.util.UdpServiceMode;
import com.brabelor.framework.protocol.udp.util.UdpUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * UDP：框架的收发线程共用 UdpUtil.udpSocket，对端是测试里的回环数据报套接字；自然、应答、同步三种方式各收发一次，长消息分包发给本机后拼回，
 * 应答方式发往本机不可绑定的地址时报错。Socket：SocketSender 的请求由回环上的对端应答；对端未开时报错。
 */
public class UdpSocketTest {

	/**
	 * Decodes only the p.getLength() bytes actually received, not the whole 4096-byte buffer. It
	 * blocks up to the peer's 20 s timeout.
	 */
	private static BEN_UDP_INFO receive(DatagramSocket peer) throws Exception {
		byte[] buf = new byte[4096];
		DatagramPacket p = new DatagramPacket(buf, buf.length);
		peer.receive(p);
		return JsonUtil.toBean(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8), BEN_UDP_INFO.class);
	}

	/**
	 * Sends to the address in C_IP. Callers swap the addresses first, so that C_IP names the
	 * framework's socket.
	 */
	private static void reply(DatagramSocket peer, BEN_UDP_INFO info) throws Exception {
		byte[] b = JsonUtil.toString(info).getBytes(StandardCharsets.UTF_8);
		IpBean to = new IpBean(info.getC_IP());
		peer.send(new DatagramPacket(b, b.length, to.getAddress(), to.getPort()));
	}

	/**
	 * Wraps a Responsion call in a Callable so that two requests can wait for their answers at the
	 * same time on the pool.
	 */
	private static Callable<List<BEN_UDP_INFO>> responsion(final BEN_UDP_INFO request) {
		return new Callable<List<BEN_UDP_INFO>>() {
			public List<BEN_UDP_INFO> call() throws Exception {
				return new UdpServer(UdpServiceMode.Responsion).Server(request);
			}
		};
	}

	/**
	 * The recipient goes in C_IP and the sender in S_IP; the server type (S_T) is the key replies
	 * and reassembled messages are grouped by.
	 */
	private static BEN_UDP_INFO message(String serverType, String content, String to, String from) {
		BEN_UDP_INFO info = new BEN_UDP_INFO();
		info.setS_T(serverType);
		info.setT_D(new StringBuffer(content));
		info.setC_IP(to);
		info.setS_IP(from);
		return info;
	}

	@Test(timeout = 60000)
	public void udpModes() throws Exception {
		// The static socket is replaced before the sender and receiver threads start, so both use
		// this loopback socket on an ephemeral port.
		UdpUtil.udpSocket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
		UdpSender.newInstance().Run();
		UdpReciever.newInstance().Run();
		String local = "127.0.0.1:" + UdpUtil.udpSocket.getLocalPort();
		final DatagramSocket peer = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
		peer.setSoTimeout(20000);
		String remote = "127.0.0.1:" + peer.getLocalPort();
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			// 自然方式：只发不等
			assertNull(new UdpServer(UdpServiceMode.Natural).Server(message("N", "你好，自然方式", remote, local)));
			BEN_UDP_INFO got = receive(peer);
			assertEquals("你好，自然方式", got.getT_D().toString());
			// A message that fits in one packet carries the P_ID "0-0".
			assertEquals("0-0", got.getP_ID());

			// 应答方式：对端交换地址回一条同编号的消息
			Future<String> pong = pool.submit(new Callable<String>() {
				public String call() throws Exception {
					BEN_UDP_INFO ping = receive(peer);
					ping.switchIP();
					ping.setT_D(new StringBuffer("pong " + ping.getT_D()));
					reply(peer, ping);
					return ping.getID();
				}
			});
			BEN_UDP_INFO ping = message("R", "ping", remote, local);
			ping.setR_F(UdpCons.RF_ON);
			List<BEN_UDP_INFO> answer = new UdpServer(UdpServiceMode.Responsion).Server(ping);
			assertEquals(1, answer.size());
			assertEquals("pong ping", answer.get(0).getT_D().toString());
			// The reply is matched to the request by ID: the peer echoes the ID it received, and
			// the waiting call returns that message.
			assertEquals(pong.get(10, TimeUnit.SECONDS), answer.get(0).getID());

			// 应答方式，同类两个请求同时等待，对端先答第二个：各自只收到自己的应答（对端原样回送）。
			// 哪个等待者先从队列取到第一条应答不定，故试几轮
			for (int round = 0; round < 8; round++) {
				Future<List<BEN_UDP_INFO>> first = pool.submit(responsion(message("R", "甲", remote, local)));
				// req1 is read before the second request is submitted, so the order of the two
				// requests on the wire is fixed.
				BEN_UDP_INFO req1 = receive(peer);
				Thread.sleep(5); // 消息编号精确到毫秒
				Future<List<BEN_UDP_INFO>> second = pool.submit(responsion(message("R", "乙", remote, local)));
				BEN_UDP_INFO req2 = receive(peer);
				// Answers are sent in reverse order (second request first), so each waiter must
				// pick its own reply by ID rather than by arrival order.
				for (BEN_UDP_INFO req : new BEN_UDP_INFO[] { req2, req1 }) {
					req.switchIP();
					reply(peer, req);
				}
				assertEquals("乙", second.get(10, TimeUnit.SECONDS).get(0).getT_D().toString());
				assertEquals("甲", first.get(10, TimeUnit.SECONDS).get(0).getT_D().toString());
			}

			// 同步方式：对端回两条，第二条带结束标记
			pool.submit(new Callable<Void>() {
				public Void call() throws Exception {
					BEN_UDP_INFO req = receive(peer);
					req.switchIP();
					req.setT_D(new StringBuffer("第一条"));
					reply(peer, req);
					req.setT_D(new StringBuffer("第二条"));
					req.setFLAG(UdpCons.UDP_END_FLAG);
					reply(peer, req);
					return null;
				}
			});
			// Synchronized mode collects replies until one carries UDP_END_FLAG: both replies are
			// kept, in arrival order.
			List<BEN_UDP_INFO> all = new UdpServer(UdpServiceMode.Synchronized).Server(message("S", "sync", remote, local));
			assertEquals(2, all.size());
			assertEquals("第一条", all.get(0).getT_D().toString());
			assertEquals("第二条", all.get(1).getT_D().toString());

			// 分包：长于 CONTENTLEN 的消息按自然方式发给本机，分三包发出（每包的中文超过 2048 字节），收齐后拼回一条
			StringBuilder text = new StringBuilder();
			// The loop stops once the text is at least 2 × CONTENTLEN + 200 characters long, so
			// the message cannot fit in two packets.
			for (int i = 0; text.length() < 2 * UdpCons.CONTENTLEN + 200; i++) {
				text.append("第").append(i).append("包；");
			}
			new UdpServer(UdpServiceMode.Natural).Server(message("L", text.toString(), local, local));
			BEN_UDP_INFO whole = null;
			// Reassembly finishes asynchronously, so Receiver.Receive("L") is polled up to 200
			// times at 50 ms intervals (about 10 s).
			for (int i = 0; i < 200 && whole == null; i++) {
				Thread.sleep(50);
				whole = Receiver.Receive("L");
			}
			assertEquals(text.toString(), whole.getT_D().toString());

			// 错误：对端地址在本机不可绑定
			try {
				new UdpServer(UdpServiceMode.Responsion).Server(message("E", "lost", "192.0.2.1:40000", local));
				fail("unassignable address accepted");
			} catch (Exception e) {
				assertEquals("Cannot assign requested address![192.0.2.1:40000]", e.getMessage());
			}
		} finally {
			// Stops the framework's singleton threads and the peer so that later tests do not
			// inherit them.
			pool.shutdownNow();
			UdpSender.newInstance().shutDown();
			UdpReciever.newInstance().shutDown();
			peer.close();
		}
	}

	@Test(timeout = 60000)
	public void socketRequest() throws Exception {
		// Backlog 1 on the loopback interface only; one accepted connection is all the test needs.
		final ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		// SocketSender takes its target from these static fields.
		ConnectionConstants.SERVER_IP = "127.0.0.1";
		ConnectionConstants.SERVER_PORT = server.getLocalPort();
		ExecutorService pool = Executors.newSingleThreadExecutor();
		try {
			// 对端读到请求后以 GBK 应答并关闭连接
			Future<String> seen = pool.submit(new Callable<String>() {
				public String call() throws Exception {
					Socket s = server.accept();
					try {
						InputStream in = s.getInputStream();
						byte[] buf = new byte[1024];
						int n = in.read(buf);
						// The request is decoded as GBK; the reply is encoded in GBK and prefixed
						// with "应答:" before the connection is closed.
						String req = new String(buf, 0, n, "GBK");
						OutputStream out = s.getOutputStream();
						out.write(("应答:" + req).getBytes("GBK"));
						out.flush();
						return req;
					} finally {
						s.close();
					}
				}
			});
			assertEquals("应答:查询0001", new SocketSender().request("查询0001"));
			assertEquals("查询0001", seen.get(10, TimeUnit.SECONDS));
		} finally {
			pool.shutdownNow();
			server.close();
		}
		// With the server closed, constructing SocketSender already fails, because the constructor
		// connects. The exception message starts with the target host.
		try {
			new SocketSender();
			fail("connected to a closed port");
		} catch (YssRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("获取Socket链接超时或对端Socket服务未开启(127.0.0.1:"));
		}
	}
}
