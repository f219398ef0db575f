/*
 * Runs the message center's TCP listener on its own thread. run binds the port, registers this
 * instance with MessageCenterFactory, then accepts connections and starts a ReceiveThread for each
 * one. The server also owns the registries the connection threads share: subscriber and publisher
 * sockets by topic, P2P listeners by name and P2P client handlers by name. Here and in
 * SubscribeMessageHandler, the subscriber and publisher maps are changed only while holding this
 * object's monitor.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.msg.IMessageCenter;
import com.brabelor.framework.msg.server.p2p.AbsP2PServerListener;
import com.brabelor.framework.msg.server.p2p.P2PClientHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageServer extends Thread implements IMessageCenter {

	/**
	 * Maps a topic to its subscribed sockets. The getter returns the live map, so callers lock on
	 * the server while reading or changing it.
	 */
	private Map<String,List<Socket>> subscribers = new HashMap<String,List<Socket>>();
	public Map<String,List<Socket>> getSubscribers() {
		return subscribers;
	}
	public void setSubscribers(Map<String,List<Socket>> subscribers) {
		this.subscribers = subscribers;
	}
	
	/**
	 * Maps a topic to its publisher sockets; it is live and shared in the same way as subscribers.
	 */
	private Map<String, List<Socket>> publishers = new HashMap<String,List<Socket>>();
	
	public Map<String, List<Socket>> getPublishers() {
		return publishers;
	}
	public void setPublishers(Map<String, List<Socket>> publishers) {
		this.publishers = publishers;
	}
	
	/**
	 * 构造函数
	 * @param port 监听端口
	 */
	public MessageServer(int port)
	{
		// The field initializer 11911 runs before this body, so the argument replaces it.
		this.port = port;
	}
	
	/**
	 * 启动监听时发生的异常列表
	 */
	private List<Exception> exList = new ArrayList<Exception>();
	/**
	 * Becomes true once the port is bound; it is cleared to end the accept loop.
	 */
	private boolean isStart = false;
	private int port = 11911;
	private ServerSocket serverSocket = null;
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		try
		{
			// If binding fails, isStart stays false, the exception is kept in exList and the
			// accept loop is skipped.
			serverSocket = new ServerSocket(port);
			// This is set before the factory registration, so if that registration throws, the
			// exception is recorded but the accept loop still runs.
			isStart = true;
			// USER 队列的消费者按用户代码登记在本服务的订阅者中
			MessageCenterFactory.setMessageCenter(this);
		}
		catch(Exception ex)
		{
			exList.add(ex);
			ex.printStackTrace();
		}
		//Main Thread;
		while (isStart)
		{
			// client is reset on each pass so the catch can tell whether accept itself failed
			// (client is still null) or the failure came later.
			Socket client=null;
			try
			{
				//Waiting for connect.
				client=serverSocket.accept();
				// The ReceiveThread constructor opens the client's input stream; if that fails,
				// only this client is closed.
				ReceiveThread rt = new ReceiveThread(client,this);
				rt.start();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				if (client != null) {
					// drop this client only and keep listening.
					try {
						client.close();
					} catch (IOException e) {
						// do nothing.
					}
					continue;
				}
				// stop listening and close this thread.
				isStart = false;
				try {
					serverSocket.close();// close listen socket.
				} catch (IOException e) {
					// do nothing.
				}
			}
		}
	}
	
	/**
	 * Maps a P2P name to its listeners; the list for a name is created on first lookup.
	 */
	private Map<String,List<AbsP2PServerListener>> listeners = new HashMap<String,List<AbsP2PServerListener>>();
	/**
	 * 获取P2P服务监听器列表，不存在则创建
	 * @param name P2P名称
	 * @return 监听器列表
	 */
	public List<AbsP2PServerListener> getP2PServerListeners(String name){
		// Returns the stored list itself, so adding to it changes the registry; two
		// addP2PServerListener calls with the same name append to one list.
		List<AbsP2PServerListener> list=null;
		if(listeners.containsKey(name)){
			list = listeners.get(name);
		}else{
			list = new ArrayList<AbsP2PServerListener>();
			listeners.put(name, list);
		}
		return list;
	}
	/**
	 * Holds one handler per P2P name: setClientHandler replaces any earlier handler, and
	 * getClientHandler returns null when there is none.
	 */
	private HashMap<String,P2PClientHandler> handles = new HashMap<String,P2PClientHandler>();
	public P2PClientHandler getClientHandler(String p2pName){
		return handles.get(p2pName);
	}
	public void setClientHandler(String p2pName,P2PClientHandler handler){
		handles.put(p2pName, handler);
	}
	/**
	 * 添加P2P服务监听器
	 * @param p2pName
	 * @param listener
	 */
	public void addP2PServerListener(String p2pName,AbsP2PServerListener listener){
		//P2P服务
		List<AbsP2PServerListener> list = getP2PServerListeners(p2pName);
		list.add(listener);
	}
	
	/**
	 * 销毁客户端Handler
	 * @param p2pName
	 */
	public void removeClientHandler(String p2pName) {
		handles.remove(p2pName);	
	}

	/**
	 * 登记客户端：按主题（USER 队列为用户代码）加入订阅者
	 */
	@Override
	public synchronized void regestClient(String topic, Socket s) {
		// A socket registered twice appears twice in the list, so it receives each published
		// message twice.
		List<Socket> list = subscribers.get(topic);
		if (list == null) {
			list = new ArrayList<Socket>();
			subscribers.put(topic, list);
		}
		list.add(s);
	}

	/**
	 * 注销客户端
	 */
	@Override
	public synchronized void cancelClient(String topic, Socket s) {
		List<Socket> list = subscribers.get(topic);
		if (list != null) {
			// List.remove(Object) drops only the first equal entry; a topic that is not registered
			// is ignored.
			list.remove(s);
		}
	}

	/**
	 * 启动消息中心
	 * @param args 监听端口，缺省为 11911
	 */
	public static void main(String... args) {
		// A non-numeric argument makes parseInt throw NumberFormatException before the thread
		// starts.
		MessageServer server = new MessageServer(args.length > 0 ? Integer.parseInt(args[0]) : 11911);
		server.start();
	}
}
