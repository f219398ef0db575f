/*
 * Plain bean holding a count and a message text, with a getter and setter for each.
 */
package com.brabelor.framework.msg.topic;

/**
 * 电子对账消息
 */
public class DZDZMsg {
	private int count;

	private String msg;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
