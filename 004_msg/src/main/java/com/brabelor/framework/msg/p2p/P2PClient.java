/*
 * P2P client that uses the messaging support base class and always resolves its server to the
 * fixed local address and port returned by loadConfig.
 */
package com.brabelor.framework.msg.p2p;

import com.brabelor.framework.msg.P2PClientSupport;
import com.brabelor.framework.msg.mq.MessageQueueException;

public class P2PClient extends P2PClientSupport{

	public P2PClient(String p2pName) throws MessageQueueException {
		super(p2pName);
	}
	@Override
	public String loadConfig() throws MessageQueueException {
		// Host and port in host:port form. TestP2P starts its MessageServer on this same port.
		return "127.0.0.1:11111";
	}
}
