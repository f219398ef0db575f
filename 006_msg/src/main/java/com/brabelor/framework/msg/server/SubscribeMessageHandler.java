/*
 * Handles plain publish/subscribe traffic for one client connection, and is fed each message by
 * ReceiveThread. The message's state picks the action: 1 registers the connection as publisher
 * (source 0) or subscriber (source 1) of its topic, 0 undoes that, and 2 sends the message to
 * every socket subscribed to its topic. Outgoing frames are a 4-byte start marker, a 4-byte
 * little-endian length and the UTF-8 JSON body. In this class the registries in MessageServer
 * change only while the server's monitor is held, and each socket write holds that socket's
 * monitor.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SubscribeMessageHandler implements IMessageHandler {
	private Socket client = null;
	private MessageServer server = null;
	public SubscribeMessageHandler(Socket client,MessageServer server){
		this.client = client;
		this.server = server;
	}
	public void process(Message msg) throws Exception {
		// Only state 2 delivers; messages in any other state return without sending anything.
		if(msg.getState()==2){
			String topic = msg.getTopic();
			List<Socket> subscribers = null;
			// The list is copied under the lock, so sends run without holding the server, and
			// removals (including the ones below) do not disturb this loop.
			synchronized (server) {
				subscribers = server.getSubscribers().get(topic);
				if(subscribers!=null){
					subscribers = new ArrayList<Socket>(subscribers);
				}
			}
			if(subscribers==null){
				subscribers = new ArrayList<Socket>();
			}
			for(int i=0;i<subscribers.size();i++){
				Socket socket = subscribers.get(i);
				BufferedOutputStream sw = null;
				try{
					// Locking the socket keeps two threads from interleaving frames on one
					// connection.
					synchronized (socket) {
						if(sw==null){
							// sw is a local variable, so a new buffered stream wraps the socket's
							// output on every send.
							sw =  new BufferedOutputStream(socket.getOutputStream());
						}
						String m = JsonUtil4Msg.toString(msg);
						byte[] data = m.getBytes("UTF-8");
						//write start marker '/r/n' first;
						sw.write("/r/n".getBytes("UTF-8"));
						//write Length
						sw.write(intToBytes(data.length));
						sw.write(data);
						sw.flush();
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
					try {
						if(sw!=null){
							// Closing the buffered stream closes the socket's output stream, and
							// with it that socket.
							sw.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					synchronized (server) {
						// The failed socket is removed from the live list, not from the copy, so
						// later publishes skip it while this loop continues with the rest.
						List<Socket> live = server.getSubscribers().get(topic);
						if(live!=null){
							live.remove(socket);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Little-endian, the inverse of ReceiveThread.bytesToInt: 300 (0x12C) becomes {0x2C, 0x01,
	 * 0x00, 0x00}.
	 */
	private byte[] intToBytes(int n)
	{
	    byte[] b = new byte[4];
	    b[0] = (byte) (n & 0xff);
	    b[1] = (byte) (n >> 8 & 0xff);
	    b[2] = (byte) (n >> 16 & 0xff);
	    b[3] = (byte) (n >> 24 & 0xff);
	    return b;
	}
	@Override
	public void cancel(Message msg) {
		// Only state 0 cancels, and only for source 0 or 1.
		if(msg.getState()==0){
			// 各连接线程共用服务端的登记表，登记与注销逐个进行
			synchronized (server) {
				//Cancel publisher
				if(msg.getSource()==0){
					cancelPublisher(msg.getTopic());
				}
				//Cancel subscriber
				else if(msg.getSource()==1){
					cancelSubscriber(msg.getTopic());
				}
			}
		}		
	}
	
	/**
	 * 当前socket注册主题
	 * 1. 注册主题
	 * 2. 注册发布
	 */
	private String topicName = "";
	/**
	 * 当前socket注册源：
	 * 0. 发布者
	 * 1. 订阅者
	 */
	private int source = -1;
	/**
	 * 取消发布
	 * @param topicName
	 */
	private void cancelPublisher(String topicName) {
		Map<String,List<Socket>> publishers = server.getPublishers();
		List<Socket> list = publishers.get(topicName);
		if(list==null){
			return;
		}
		// Entries are compared by identity, so only this connection's socket is removed.
		for(int i=0;i<list.size();i++){
			Socket socket = list.get(i);
			if(socket==client){
				list.remove(i);
			}
		}
	}
	/**
	 * 取消订阅
	 * @param topicName
	 */
	private void cancelSubscriber(String topicName) {
		Map<String,List<Socket>> subscribers = server.getSubscribers();
		List<Socket> list = subscribers.get(topicName);
		if(list==null){
			return;
		}
		for(int i=0;i<list.size();i++){
			Socket socket = list.get(i);
			if(socket==client){
				list.remove(i);
			}
		}
	}	

	/**
	 * Topic注册msg
	 * @param msg
	 */
	public void register(Message msg){
		// The state check happens inside the lock, together with the registry change.
		synchronized (server) {
			subscribeRegister(msg);
		}
	}
	/**
	 * Topic注册
	 * @param msg
	 */
	private void subscribeRegister(Message msg){
		if(msg.getState()==1){
			//注册发布
			if(msg.getSource()==0){
				registerPublisher(msg);
		    }
			//注册订阅
		    else if(msg.getSource()==1){
		    	Map<String,List<Socket>> subscribers = server.getSubscribers();
		    	List<Socket> list = null;
		    	// The first registration on a topic creates its list; registering again appends
		    	// the same socket again.
		    	if(!subscribers.containsKey(msg.getTopic())){
		    		list = new ArrayList<Socket>();
		    		subscribers.put(msg.getTopic(), list);
		    	}
		    	list = subscribers.get(msg.getTopic());
		    	list.add(client);
		    }
		    // topicName and source are recorded for any source value, and the last registration
		    // wins, so clean's role-based removal covers only the most recent topic.
		    topicName = msg.getTopic();
		    source = msg.getSource();
		}
	}

	/**
	 * 注册发布Topic
	 * @param msg
	 */
	private void registerPublisher(Message msg) {
		Map<String,List<Socket>> publishers = server.getPublishers();
		List<Socket> list = null;
		if(!publishers.containsKey(msg.getTopic())){
			list = new ArrayList<Socket>();
			publishers.put(msg.getTopic(), list);
		}
		list = publishers.get(msg.getTopic());
		list.add(client);
	}
	
	/**
	 * Unlike process, which wraps a new stream for every send, this stream is kept and reused
	 * across error replies on this connection.
	 */
	private BufferedOutputStream sw = null;
	@Override
	public void clean(Exception ex) {
		//如果发生消息异常，向客户端发送错误信息。
		if(ex instanceof MsgExcepiton){
			Message pmsg = new Message();
			pmsg.setSource(2);
			pmsg.setState(((MsgExcepiton)ex).getState());
			synchronized (client) {	// process() 写同一连接时也持此锁
				try{
					if(sw==null){
						sw =  new BufferedOutputStream(client.getOutputStream());
					}
					pmsg.setMsg(ex.getMessage());
					String m = JsonUtil4Msg.toString(pmsg);
					byte[] data = m.getBytes("UTF-8");
					//write start marker '/r/n' first;
					sw.write("/r/n".getBytes("UTF-8"));
					//write Length
					sw.write(intToBytes(data.length));
					sw.write(data);
					sw.flush();
				}
				catch(Exception e){
					// If the write fails, the stream is closed, which closes this connection's
					// socket; the exception is not rethrown.
					try {
						if(sw!=null){
							sw.close();
						}
					} catch (IOException e1) {
						e.printStackTrace();
					}
				}
			}

		}
		//清理
		else{
			// Any other exception means the connection is ending. The socket is removed by its
			// recorded role, then every subscriber topic is swept so subscriptions made earlier
			// under other topics are removed as well.
			synchronized (server) {
				if(source==0){
					cancelPublisher(topicName);
				}else if(source==1){
					cancelSubscriber(topicName);
				}
				for(String t : server.getSubscribers().keySet()){
					cancelSubscriber(t);
				}
			}
		}
	}

}
