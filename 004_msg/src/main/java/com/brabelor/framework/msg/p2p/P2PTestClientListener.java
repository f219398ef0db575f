/*
 * Client-side P2P listener that prints each received message text to standard output.
 */
package com.brabelor.framework.msg.p2p;

import com.brabelor.framework.msg.server.p2p.P2PClientListener;

public class P2PTestClientListener implements P2PClientListener {	
	@Override
	public void doMessage(String msg) {
		System.out.println(msg);
	}
}
