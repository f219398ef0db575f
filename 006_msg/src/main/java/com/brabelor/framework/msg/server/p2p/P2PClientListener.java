/*
 * Callback whose implementer handles a message delivered as a string.
 */
package com.brabelor.framework.msg.server.p2p;

public interface P2PClientListener {

	void doMessage(String msg);
}
