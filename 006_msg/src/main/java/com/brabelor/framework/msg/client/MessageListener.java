/*
 * Callback that the reading thread invokes with incoming state-2 messages.
 */
package com.brabelor.framework.msg.client;

import com.brabelor.framework.msg.server.Message;

public interface MessageListener {
	public void onMessage(Message message);
}
