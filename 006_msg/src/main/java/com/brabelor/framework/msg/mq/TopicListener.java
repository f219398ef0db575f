/*
 * Declares one callback that receives a message as a String.
 */
package com.brabelor.framework.msg.mq;

public interface TopicListener {
	public void doMessage(String message);
}
