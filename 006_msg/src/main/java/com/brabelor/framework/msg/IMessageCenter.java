/*
 * Contract for registering and cancelling a client socket under a topic.
 */
package com.brabelor.framework.msg;

import java.net.Socket;

public interface IMessageCenter {
	public void regestClient(String topic, Socket s);
	public void cancelClient(String topic, Socket s);
}
