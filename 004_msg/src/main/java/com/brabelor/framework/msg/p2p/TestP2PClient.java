/*
 * Wraps one process-wide P2PClient and builds P2P messages that are already marked with the P2P
 * source, state and topic. setListener and send pass straight through to the shared client, so the
 * first constructor call fixes the P2P name for all instances.
 */
package com.brabelor.framework.msg.p2p;

import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.p2p.P2PClientListener;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

public class TestP2PClient {
	/**
	 * Static, so it is shared by every TestP2PClient instance.
	 */
	private static P2PClient client = null;
	public TestP2PClient(String p2pName) throws MessageQueueException{
		// Only the first construction creates the client. A later instance with a different
		// p2pName still uses the first name.
		if(client == null){
			client = new P2PClient(p2pName);
		}
	}
	
	public void setListener(P2PClientListener listener){
		client.setListener(listener);
	}
	
	public void send(P2PMessage msg) throws MessageQueueException{
		client.send(msg);
	}
	
	public P2PMessage createP2PMessage(){
		P2PMessage msg = new P2PMessage();
		// 来源2为端对端
		msg.setSource(2);
		msg.setState(2);
		msg.setTopic(TopicNames.P2P.toString());
		return msg;
	}
}
