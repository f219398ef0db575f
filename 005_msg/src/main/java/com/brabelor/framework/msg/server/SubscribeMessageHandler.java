/*
 * Handles topic publish/subscribe traffic on one connection, using the server's shared publisher
 * and subscriber maps keyed by topic. A state-1 message registers this socket as a publisher
 * (source 0) or a subscriber (source 1) and remembers the topic and source. A state-2 message is
 * fanned out to every subscriber of its topic, with a new thread per socket. A state-0 message
 * unregisters the socket and makes cancel return true, so the caller closes the connection. List
 * changes and fan-out lock on interned strings built from the topic, so every handler in the JVM
 * working on the same topic uses the same monitor.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.socket.wrapper.YssSocket;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

//订阅服务
class SubscribeMessageHandler implements IMessageHandler {

	private YssSocket client = null;
	private MessageServer server = null;

	public SubscribeMessageHandler(YssSocket s, MessageServer server) {
		this.client = s;
		this.server = server;
	}

	public void process(Message msg) throws Exception {
		if (msg.getState() == 2) {
			// 分发数据
			// 从订阅者中找到订阅该主题下的用户，然后使他们新开一个线程接收消息
			String topic = msg.getTopic();
			List<YssSocket> subscribers = (List<YssSocket>) server.getSubscribers().get(topic);
			// A topic with no subscribers sends nothing.
			if (subscribers == null) {
				subscribers = new ArrayList<YssSocket>();
			}

			// Holding the lock while starting the threads keeps register and cancel from changing
			// the list during the loop.
			synchronized ((topic + "canSubscribers").intern()) {
				for (int i = 0; i < subscribers.size(); i++) {
					YssSocket socket = subscribers.get(i);
					SubscribeMessageProcessThread runnable = new SubscribeMessageProcessThread(socket, msg);
					Thread t = new Thread(runnable);
					t.setName("subscribethread-" + msg.getTopic() + "-" + i);
					t.start();
				}
			}
		}
	}

	/**
	 * Little-endian encode that matches ReceiveThread.bytesToInt; e.g. 300 gives {44, 1, 0, 0}.
	 */
	private byte[] intToBytes(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	public boolean cancel(Message msg) {
		boolean isStop = false;
		if (msg.getState() == 0) {
			if (msg.getSource() == 0) {
				cancelPublisher(msg.getTopic());
			}
			else if (msg.getSource() == 1) {
				// 注销此用户
				cancelSubscriber(msg.getTopic());
			}
			// Any state-0 message stops the connection, even when source is neither 0 nor 1 and
			// nothing is unregistered.
			isStop = true;
		}
		return isStop;
	}

	/**
	 * Set at registration and used by clean to unregister after an unexpected error; while source
	 * is -1, clean removes nothing.
	 */
	private String topicName = "";
	private int source = -1;

	/**
	 * 删除该用户对应该主题的生产者
	 * 
	 * @param topicName
	 */
	private void cancelPublisher(String topicName) {
		ConcurrentMap<String, List<YssSocket>> publishers = server.getPublishers();
		List<YssSocket> list = publishers.get(topicName);
		if (list == null) {
			return;
		}
		// 找到该用户的所有生产者
		String topicNamePub = topicName + "canPublishers";
		synchronized (topicNamePub.intern()) {
			List<Integer> numList = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++) {
				YssSocket socket = list.get(i);
				// Matches by identity, so each entry for this socket is collected, including
				// duplicates from repeated registration.
				if (socket == client) {
					numList.add(i);
				}
			}
			// 删除此用户，按下标从后往前删除
			for (int i = numList.size() - 1; i >= 0; i--) {
				// Removing from the highest index down keeps the lower indexes valid; e.g. matches
				// at 1 and 3 remove 3, then 1. intValue selects remove(int) rather than
				// remove(Object).
				list.remove(numList.get(i).intValue());
			}
		}
	}

	/**
	 * 删除该用户对应该主题的订阅者
	 * 
	 * @param topicName
	 */
	private void cancelSubscriber(String topicName) {
		ConcurrentMap<String, List<YssSocket>> subscribers = server.getSubscribers();
		String topicNameSub = topicName + "canSubscribers";
		List<YssSocket> list = subscribers.get(topicName);
		if (list == null) {
			return;
		}
		// 注意防止删除的时候，另外的人对此list添加了元素
		synchronized (topicNameSub.intern()) {
			List<Integer> numList = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++) {
				YssSocket socket = list.get(i);
				if (socket == client) {
					numList.add(i);
				}
			}
			// 按下标从后往前删除
			for (int i = numList.size() - 1; i >= 0; i--) {
				// Same backward removal as cancelPublisher, so duplicate entries are all removed.
				list.remove(numList.get(i).intValue());
			}
		}
	}

	public void register(Message msg) {
		subscribeRegister(msg);
	}

	private void subscribeRegister(Message msg) {
		if (msg.getState() == 1) {
			// 生产者
			if (msg.getSource() == 0) {
				registerPublisher(msg);
			}
			else if (msg.getSource() == 1) {
				ConcurrentMap<String, List<YssSocket>> subscribers = server.getSubscribers();
				List<YssSocket> list = null;
				// containsKey, then putIfAbsent, then get: if two handlers race, putIfAbsent keeps
				// the first list and both add into the one that get returns.
				if (!subscribers.containsKey(msg.getTopic())) {
					list = new ArrayList<YssSocket>();
					subscribers.putIfAbsent(msg.getTopic(), list);
				}
				list = subscribers.get(msg.getTopic());
				synchronized ((msg.getTopic() + "canSubscribers").intern()) {
					// There is no duplicate check, so registering twice adds the socket twice;
					// cancelling removes all copies.
					list.add(client);
				}
			}
			
			// Recorded only for state-1 messages, so a later registration on this connection
			// replaces the topic that clean uses.
			topicName = msg.getTopic();
			source = msg.getSource();
		}
	}

	private void registerPublisher(Message msg) {
		ConcurrentMap<String, List<YssSocket>> publishers = server.getPublishers();
		List<YssSocket> list = null;
		if (!publishers.containsKey(msg.getTopic())) {
			list = new ArrayList<YssSocket>();
			publishers.putIfAbsent(msg.getTopic(), list);
		}
		list = publishers.get(msg.getTopic());
		synchronized ((msg.getTopic() + "canPublishers").intern()) {
			list.add(client);
		}
	}

	private BufferedOutputStream sw = null;

	@Override
	public void clean(Exception ex, Message message) {
		if (ex instanceof MsgExcepiton) { // 返回值
			// The reply has source 2, the exception's state and its message text, and is written
			// as tag, length, then body.
			Message pmsg = new Message();
			pmsg.setSource(2);
			pmsg.setState(((MsgExcepiton) ex).getState());
			try {
				// openTranscation and closeTranscation bracket the write; closeTranscation runs in
				// finally even if writing fails.
				client.openTranscation();
				if (sw == null) {
					// The stream is created once and reused for later replies on this connection.
					sw = new BufferedOutputStream(client.getOutputStream());
				}
				pmsg.setMsg(ex.getMessage());
				String m = JsonUtil4Msg.toString(pmsg);
				byte[] data = m.getBytes("UTF-8");
				// 应答标签
				sw.write("/r/n".getBytes("UTF-8"));
				// 消息长度
				sw.write(intToBytes(data.length));
				// 消息体
				sw.write(data);
				sw.flush();
			} catch (Exception e) {
				// When a write fails the stream is closed, and the exception is not rethrown.
				try {
					if (sw != null) {
						sw.close();
					}
				} catch (IOException e1) {
					e.printStackTrace();
				}
			}finally{
				client.closeTranscation();
			}
		}
		else {
			// Any other error removes this socket from the topic it registered under.
			if(source == 0){
				cancelPublisher(topicName);
			}
			else if (source == 1) {
				cancelSubscriber(topicName);
			}
		}
	}
}
