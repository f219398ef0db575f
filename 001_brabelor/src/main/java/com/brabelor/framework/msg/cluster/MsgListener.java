package com.brabelor.framework.msg.cluster;

/**
 * <p>
 * Title: MsgListener
 * </p>
 * <p>
 * Description: 消息监听器
 * </p>
 */
public interface MsgListener {
	/**
	 * 
	 * <p>
	 * 处理接收到的消息
	 * </p>
	 * 
	 * @param msg 消息
	 */
	public void doMessage(String msg);
}
