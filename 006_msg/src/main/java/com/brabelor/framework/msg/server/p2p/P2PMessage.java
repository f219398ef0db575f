/*
 * Message subtype carrying a p2p name, empty by default, that selects the server listeners or
 * client handler the message is for.
 */
package com.brabelor.framework.msg.server.p2p;

import com.brabelor.framework.msg.server.Message;

public class P2PMessage extends Message {
	private String p2pName = "";

	public String getP2pName() {
		return p2pName;
	}

	public void setP2pName(String p2pName) {
		this.p2pName = p2pName;
	}
}
