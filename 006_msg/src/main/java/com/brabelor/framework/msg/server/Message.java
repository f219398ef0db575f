/*
 * Mutable bean for one message. Topic and text start as empty strings and source and state as 0,
 * so the getters of a new message never return null.
 */
package com.brabelor.framework.msg.server;

/**
 * 消息中心报文：主题、内容、来源、状态<br>
 * 来源 source：0 发布者，1 订阅者，2 点对点/服务端回复<br>
 * 状态 state：0 注销，1 注册，2 数据，3 点对点回复；出错时为错误码（如 1001）
 */
public class Message {
	private String topic = "";

	private String msg = "";

	private int source = 0;

	private int state = 0;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
