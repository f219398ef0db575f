/*
 * Serves one client connection on its own thread: it reads framed JSON messages, picks a handler
 * from the first message, and passes every message through the handler's register, cancel and
 * process steps in that order. Framing is a 4-byte marker word, then a 4-byte little-endian body
 * length, then a UTF-8 JSON body. For consumers of the USER topic, a timer task watches the
 * state-3 heartbeats and closes the socket after three stale checks. A MsgExcepiton does not by
 * itself end the loop, while other errors do; in both cases the handler's clean step runs.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.NullMsgException;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.inner.MsgLogger;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.mq.QueueMessage;
import com.brabelor.framework.msg.server.mq.QueueMessageHandler;
import com.brabelor.framework.msg.server.p2p.P2PMessage;
import com.brabelor.framework.msg.server.p2p.P2PMessageHandler;
import com.brabelor.framework.socket.wrapper.YssSocket;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息接收处理，与客户端交互的工作线程
 */
public class ReceiveThread extends Thread {
	private YssSocket client = null;// 本次链接的客户端信息
	private InputStream input = null; // 输入，读取客户端发送的报文
	private BufferedInputStream ir = null;
	private MessageServer server = null;

	public ReceiveThread(YssSocket s, MessageServer server) throws IOException {
		client = s;
		this.server = server;
		// 初始化
		input = client.getInputStream();
		ir = new BufferedInputStream(input);
	}

	/**
	 * Chosen once from the runtime type of the first message and reused for the life of the
	 * connection. While it is null, the error path knows no handler exists yet and closes the
	 * streams itself.
	 */
	private IMessageHandler msgHandler = null;// 消息处理有中心生产消息、统一消息和点对点消息处理三种，需要在消息接收时判断采用哪种
	/**
	 * Loop flag, cleared by the error path, by a cancel message and by the heartbeat timer thread.
	 */
	private boolean bConn = true;

	public void run() {
		try {
			Message msg = null;
			while (bConn) {// 一直接收中心消息，保持连接，直到连接异常抛出或者正常取消通知
				try {
					msg = receiveMessage();// 1、接收消息
					if (msg == null) {// 消息为空，客户端主动要求断开
						if (input != null)
							input.close();
						if (client != null)
							client.close();
						break;
					}

					// 判断消息处理类型
					if (msgHandler == null) {// 2、第一次进来时，初始化消息处理对象，后续一直保持此对象
						String name = getName();
						int source = msg.getSource();
						String role = source == 0 ? "producter" : (source == 1 ? "consumer"
								: (source == 2 ? "P2C" : "(-1)"));
						this.setName(name + "-" + msg.getTopic() + "-" + role + "@"
								+ client.getInetAddress().getHostAddress() + ":" + client.getPort());

						// toMessage has already re-parsed USER-topic messages as QueueMessage and
						// P2P ones as P2PMessage, so the runtime type picks the handler here;
						// every other topic gets the subscribe handler.
						if (msg instanceof QueueMessage) {
							// USER主题的消费者启动心跳检测
							if (msg.getSource() == 1
									&& msg.getTopic().equalsIgnoreCase(TopicNames.USER.toString())) {
								timer = new Timer();
								// The first check runs after one minute, then every PERIOD minutes
								// (5 × 60 000 ms = 300 000 ms).
								timer.schedule(new HeartbeatProcesser(), 60 * 1000, PERIOD * 60 * 1000);
							}
							// 初始化消息处理对象
							msgHandler = new QueueMessageHandler(client, server);
						}
						else if (msg instanceof P2PMessage) {
							msgHandler = new P2PMessageHandler(client, server);
						}
						else {
							msgHandler = new SubscribeMessageHandler(client, server);
						}
					}
					// 2、接收心跳包,更新心跳，客户端断开后，时间一致不会更新，定时删除的线程会把客户端链接删除
					if (msg.getState() == 3) {
						// A state-3 message only refreshes the timestamp the timer task compares
						// against; it still goes through register, cancel and process below.
						heartbeatTime = new Date(System.currentTimeMillis());
					}

					// 3、注册或消息分发
					msgHandler.register(msg);// 登记消息订阅信息
					// cancel runs after register and before process, so a stop request closes the
					// connection without processing the message.
					boolean isStop = msgHandler.cancel(msg);
					if (isStop) { // 客户端主动要求取消消息，所以处理结束后关闭链接
						bConn = false;
						input.close();
						client.close();
						break;
					}
					// 实际处理消息
					msgHandler.process(msg);
				} catch (Exception ex) {
					// 消息接收异常、消息处理异常等，抛出异常和链接断开时只输出日志
					if (!(ex instanceof MsgExcepiton)) {
						if (ex instanceof NullMsgException) {
							// End of stream counts as a normal disconnect and is not logged.
							bConn = false;
						}
						else {
							// Any other unexpected exception is logged at debug level with the
							// peer host and port, and the loop ends.
							bConn = false;
							InetSocketAddress sa = (InetSocketAddress) client.getRemoteSocketAddress();
							Logger log = MsgLogger.getLogger(getClass());
							log.debug("[" + sa.getHostName() + ":" + sa.getPort() + "]:" + ex.getMessage(), ex);
						}
					}
					if (msgHandler != null) {
						// The handler may send a reply or unregister this socket; the socket
						// itself is closed in finally once the loop ends.
						msgHandler.clean(ex, msg);// 清理消息处理用途的信息
					}
					else {
						//初始化消息就异常，直接断开链接
						try {
							input.close();
						}
						catch (Exception e) {
						}
						try {
							client.close();
						}
						catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger log = MsgLogger.getLogger(getClass());
			log.log(ex.getMessage());
		} finally {
			// Stops the heartbeat timer, which would otherwise keep firing for a finished
			// connection.
			if (timer != null) {
				timer.cancel();
			}
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 接收客户端消息
	 * 
	 * @throws Exception
	 */
	private Message receiveMessage() throws Exception {
		Message msg = new Message();
		try {
			boolean isEmpty = false;
			if (isEmpty)
				return null;
			// 标签读取长度
			byte[] start = new byte[4];
			int s = 1848603183;
			int recnum = 0;
			// Scans 4-byte words until one equals the marker; the 200th word read throws, so a
			// stream out of step cannot loop forever.
			do {
				recnum++;
				int off = 0;
				// Loops because read may return fewer bytes than asked for; -1 means the client
				// closed the stream.
				while (off < start.length) {
					int n = ir.read(start, off, start.length - off);
					if (n == -1) {
						throw new NullMsgException("消息中心接收到空报文。");
					}
					off += n;
				}
				s = bytesToInt(start);
				// A zero word is rejected: one more byte is read to tell a closed stream
				// (NullMsgException) from bad data (plain Exception).
				if (s == 0) {
					int num = ir.read();
					if (num == -1) {
						throw new NullMsgException("消息中心接收到空报文。");
					}
					throw new Exception("消息中心接收到无效格式报文。");
				}
				if (recnum == 200) {
					throw new Exception("尝试接收消息200次，还没读到消息头,消息来自："
							+ client.getInetAddress().getHostAddress() + ":" + client.getPort());
				}
				
			} while (s != 1848603183);
			// 报文长度
			byte[] lengthBytes = new byte[4];
			for (int i = 0; i < lengthBytes.length; i++) {
				lengthBytes[i] = (byte) ir.read();
			}
			int size = bytesToInt(lengthBytes);
			// A length with the top bit set decodes as negative and is rejected; zero gives an
			// empty body.
			if (size < 0) {
				throw new Exception("消息中心接收到无效格式报文。");
			}
			// 报文内容，按实际到达的数据逐段读取
			ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(size, 8192));
			byte[] buf = new byte[8192];
			int remaining = size;
			while (remaining > 0) {
				// Each read asks for at most the buffer size or what remains; e.g. size 20000
				// fills as 8192, 8192, 3616 when every read returns a full chunk.
				int n = ir.read(buf, 0, Math.min(buf.length, remaining));
				if (n == -1) {
					throw new Exception("消息中心接收到无效格式报文。");
				}
				body.write(buf, 0, n);
				remaining -= n;
			}
			byte[] data = body.toByteArray();

			// 转换内容
			String line = new String(data, "UTF-8");
			// 结果验证
			msg = toMessage(line);
		} catch (Exception ex) {
			throw ex;
		}
		return msg;
	}

	/**
	 * Little-endian decode: b[0] is the low byte, so {1,0,0,0} gives 1 and {0,1,0,0} gives 256.
	 */
	private static int bytesToInt(byte[] b) {
		return b[0] & 0xFF | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}

	/**
	 * 解析json消息字符串
	 * 
	 * @param msg
	 */
	private Message toMessage(String msg) throws Exception {
		Message message = null;
		try {
			// The first pass reads only the common fields (source and topic) to decide which
			// subclass to parse into.
			message = JsonUtil4Msg.toBean(msg, Message.class);
		} catch (Exception e) {
			// Parse failures become MsgExcepiton with code 1001, which run treats as recoverable
			// and reports back through the handler's clean.
			throw new MsgExcepiton(1001, "无效的Message格式：[" + msg + "]");
		}
		// The P2P test comes first, so a source-2 message on the USER topic is parsed as
		// P2PMessage.
		if (message.getSource() == 2 || message.getTopic().equalsIgnoreCase(TopicNames.P2P.toString())) {// 点对点
			try {
				message = JsonUtil4Msg.toBean(msg, P2PMessage.class);
			} catch (Exception e) {
				throw new MsgExcepiton(1001, "无效的P2PMessage格式：[" + msg + "]");
			}
		}
		else if (message.getTopic().equalsIgnoreCase(TopicNames.USER.toString())) {// 联机用户信息
			try {
				message = JsonUtil4Msg.toBean(msg, QueueMessage.class);
			} catch (Exception e) {
				throw new MsgExcepiton(1001, "无效的QueueMessage格式：[" + msg + "]");
			}
		}
		return message;
	}

	public static void main(String... args) throws UnsupportedEncodingException {
		String goback = "/r/n";
		byte[] data = goback.getBytes("UTF-8");
		data = new byte[4];
		bytesToInt(data);
	}

	class HeartbeatProcesser extends TimerTask {

		@Override
		public void run() {
			Date cDate = new Date(System.currentTimeMillis());
			// A missing timestamp counts as one stale check and starts the clock from now.
			if (heartbeatTime == null) {
				heartbeatTime = cDate;
				count++;
			}
			else {
				long l = cDate.getTime() - heartbeatTime.getTime();
				long m = l / (60 * 1000);
				// Stale means more than PERIOD + 1 = 6 whole minutes since the last heartbeat;
				// e.g. 7 minutes raises count, while 6 minutes 59 seconds (m = 6) resets it.
				if (PERIOD + 1 < m) {
					count++;
				}
				else {
					count = 0;
				}
			}
			if (count >= 3) {// 3次未接收到心跳，关闭当前链接
				try {
					// Stops the future runs of this task; closing the socket makes the blocked
					// read in run throw, which ends the loop.
					cancel();
					bConn = false;
					client.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * count and heartbeatTime are written both by the timer thread and by the receive loop.
	 */
	private int count = 0;
	private Date heartbeatTime = null;
	private static int PERIOD = 5;
	private Timer timer = null;
}
