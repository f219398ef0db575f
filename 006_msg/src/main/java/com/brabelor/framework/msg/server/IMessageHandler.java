/*
 * Per-connection handler contract: ReceiveThread calls register, cancel and process for each
 * received message, and clean on failure.
 */
package com.brabelor.framework.msg.server;

public interface IMessageHandler {
	public void register(Message msg);
	public void cancel(Message msg);
	public void process(Message msg) throws Exception;
	public void clean(Exception ex);
}
