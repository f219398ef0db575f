package com.brabelor.framework.msg.server;

import com.brabelor.framework.msg.server.p2p.AbsP2PServerListener;
import com.brabelor.framework.msg.server.p2p.P2PClientHandler;
import com.brabelor.framework.socket.wrapper.YssSocket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Accepts TCP connections on one port and starts a named ReceiveThread for each one, passing
 * itself so the threads can reach shared registries. It holds subscriber and publisher socket
 * lists keyed by topic name, server-side P2P listener lists keyed by P2P name, and one client
 * handler per P2P name. Listeners should be added before start so the receive threads can find
 * them.
 */
public class MessageServer extends Thread{
	// 订阅者,key为topicname
	private ConcurrentMap<String,List<YssSocket>> subscribers = new ConcurrentHashMap<String,List<YssSocket>>();

	// 发布者,key为topicname，可能多个发布者同时向一个topic发送消息
	private ConcurrentMap<String,List<YssSocket>> publishers = new ConcurrentHashMap<String,List<YssSocket>>();

	public ConcurrentMap<String,List<YssSocket>> getSubscribers(){
		return subscribers;
	}

	public void setSubscribers(ConcurrentMap<String,List<YssSocket>> subscribers){
		this.subscribers = subscribers;
	}

	public ConcurrentMap<String,List<YssSocket>> getPublishers(){
		return publishers;
	}

	public void setPublishers(ConcurrentMap<String,List<YssSocket>> publishers){
		this.publishers = publishers;
	}
	
	public MessageServer(int port){
		// Field initializers run before this body, so this value replaces the default of 11911
		// below.
		this.port = port;
	}
	
	private List<Exception> exList = new ArrayList<Exception>();
	private boolean isStart = false;
	private int port = 11911;
	private ServerSocket serverSocket = null;

	@Override
	public void run() {
		try{
			serverSocket = new ServerSocket(port);
			// If the socket cannot be bound, the exception is kept in exList, isStart stays false
			// and the accept loop below never runs.
			isStart = true;
		}catch(Exception ex){
			exList.add(ex);
			ex.printStackTrace();
		}
		int i = 0;
		while(isStart){
			Socket socket = null;
			try{
				// Blocks until a client connects.
				socket = serverSocket.accept();
				YssSocket client = new YssSocket(socket);
				client.setKeepAlive(true);	
				ReceiveThread rt = new ReceiveThread(client,this);
				// The counter numbers threads in accept order, for example ReceiveThread-0 and
				// ReceiveThread-1. ReceiveThread later appends topic, role and address to this
				// name.
				rt.setName("ReceiveThread-" + i++);
				rt.start();
			}catch (Exception ex) {
				ex.printStackTrace();
				// A failure after accept affects only that connection: it is closed and the server
				// keeps accepting.
				if(socket != null){
					try {
						socket.close();
					} catch (IOException e){
					}
					continue;
				}
				try {
					// A failure in accept itself, when no socket was obtained, stops the loop and
					// closes the server socket.
					isStart = false;
					this.serverSocket.close();
				} catch (IOException e){
				}
			}
		}
	}
	
	// <p2p名称，服务端监听器列表>
	private ConcurrentMap<String,List<AbsP2PServerListener>> listeners = new ConcurrentHashMap<String,List<AbsP2PServerListener>>();
	
	public List<AbsP2PServerListener> getP2PServerListeners(String name){
		List<AbsP2PServerListener> list = null;
		// A name seen for the first time gets a new empty list stored under it, so the caller can
		// add to the returned list directly.
		if(listeners.containsKey(name)){
			list = listeners.get(name);
		}else{
			list = new ArrayList<AbsP2PServerListener>();
			listeners.put(name,list);
		}
		return list;
	}
	
	// <p2p名称，客户端处理器>
	private ConcurrentMap<String,P2PClientHandler> handles = new ConcurrentHashMap<String,P2PClientHandler>();
	
	public P2PClientHandler getClientHandler(String p2pName){
		return handles.get(p2pName);
	}
	public void setClientHandler(String  p2pName,P2PClientHandler handler){
		// Keeps one handler per P2P name, and a later call replaces the earlier handler.
		this.handles.put(p2pName,handler);
	}
	public void addP2PServerListener(String  p2pName,AbsP2PServerListener listener){
		List<AbsP2PServerListener> list = getP2PServerListeners(p2pName);
		list.add(listener);
	}
	public void removeClientHandler(String p2pName){
		this.handles.remove(p2pName);
	}
}
