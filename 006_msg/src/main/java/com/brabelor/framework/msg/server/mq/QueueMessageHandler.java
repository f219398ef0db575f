/*
 * Serves one queue-service connection. Registration and cancellation each run under the server's
 * lock. They put this socket into, or take it out of, either the server's per-topic publisher
 * lists (source 0) or the message center under a user code (source 1). On failure, clean sends a
 * MsgExcepiton back as an error frame; for any other exception it unregisters the recorded user
 * code and closes the socket.
 */
package com.brabelor.framework.msg.server.mq;

import com.brabelor.framework.msg.IMessageCenter;
import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.server.IMessageHandler;
import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.msg.server.MessageCenterFactory;
import com.brabelor.framework.msg.server.MessageServer;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueueMessageHandler implements IMessageHandler {

	private Socket client = null;
	private MessageServer server = null;
	public QueueMessageHandler(Socket client, MessageServer server) {
		this.client = client;
		this.server = server;
	}

	public void register(Message msg) {
		// 各连接线程共用服务端的登记表，登记与注销逐个进行
		synchronized (server) {
			queueRegister((QueueMessage) msg);
		}

	}

	/**
	 * Set from the last state-1 registration and used by clean to unregister from the message
	 * center; it stays empty if no registration arrived.
	 */
	private String userCode = "";

	private void queueRegister(QueueMessage msg) {
		// Only state 1 counts as a registration, and the user code is recorded whatever the
		// source.
		if (msg.getState() == 1) {
			if (msg.getSource() == 0) {
				registerPublisher(msg);
			} else if (msg.getSource() == 1) {
				IMessageCenter mc = MessageCenterFactory.getMessageCenter();
				mc.regestClient(msg.getUserCode(), client);
			}

			userCode = msg.getUserCode();
		}
	}

	private void registerPublisher(Message msg) {
		Map<String, List<Socket>> publishers = server.getPublishers();
		List<Socket> list = null;
		// The topic's list is created on first use; registering the same socket twice adds it
		// twice.
		if (!publishers.containsKey(msg.getTopic())) {
			list = new ArrayList<Socket>();
			publishers.put(msg.getTopic(), list);
		}

		list = publishers.get(msg.getTopic());
		list.add(client);
	}

	public void cancel(Message msg) {
		synchronized (server) {
			queueCancel((QueueMessage) msg);
		}

	}

	private void queueCancel(QueueMessage msg) {
		if (msg.getState() == 0) {
			if (msg.getSource() == 0) {
				cancelPublisher(msg);
			} else if (msg.getSource() == 1) {
				IMessageCenter mc = MessageCenterFactory.getMessageCenter();
				mc.cancelClient(msg.getUserCode(), client);
			}
		}
	}

	private void cancelPublisher(Message msg) {
		Map<String, List<Socket>> publishers = server.getPublishers();
		List<Socket> list = publishers.get(msg.getTopic());
		if (list == null) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			Socket socket = list.get(i);
			// Matches by identity, so only this connection's own socket object is taken out.
			if (socket == client) {
				list.remove(i);
			}
		}
	}

	public void process(Message msg) {

	}

	private BufferedOutputStream sw = null;

	public void clean(Exception ex) {
		if (ex instanceof MsgExcepiton) {
			Message pmsg = new Message();
			// Source 2 and the exception's state code go back to the client, with the exception
			// message as the text.
			pmsg.setSource(2);
			pmsg.setState(((MsgExcepiton) ex).getState());
			synchronized (client) {	// 订阅消息也写入此连接，写报文时持同一把锁
				try {
					if (sw == null) {
						sw = new BufferedOutputStream(client.getOutputStream());
					}
					pmsg.setMsg(ex.getMessage());
					String m = JsonUtil4Msg.toString(pmsg);
					byte[] data = m.getBytes("UTF-8");
					// Frame layout: the fixed marker string, the payload length as four bytes,
					// then the UTF-8 JSON.
					sw.write("/r/n".getBytes());
					sw.write(intToBytes(data.length));
					sw.write(data);
					sw.flush();
				} catch (Exception e) {
					try {
						if (sw != null) {
							sw.close();
						} else {
							client.close();
						}
					} catch (IOException e1) {
						e.printStackTrace();
					}
				}
			}

		} else {
			// Any other failure ends the connection: the user code is removed from the message
			// center before the socket is closed.
			IMessageCenter mc = MessageCenterFactory.getMessageCenter();
			mc.cancelClient(userCode, client);
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	// 把int转换为长度为4的byte数组
	private  byte[] intToBytes(int n) {
		// The low byte comes first, so 300 (0x12C) becomes 0x2C, 0x01, 0, 0.
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

}
