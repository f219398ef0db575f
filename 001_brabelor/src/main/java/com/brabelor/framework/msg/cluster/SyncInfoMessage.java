/*
 * Serializable bean for messages between cluster nodes, with a plain getter and setter for each
 * field.
 */
package com.brabelor.framework.msg.cluster;

import java.io.Serializable;

/**
 * 集群内同步消息：类型、操作、数据与唯一ID
 */
public class SyncInfoMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 消息唯一ID
	 */
	private String uuid;

	/**
	 * 消息类型，按类型选择监听器
	 */
	private String type;

	/**
	 * 操作
	 */
	private String oper;

	/**
	 * 数据，经 JSON 传输后为 Map 或 String
	 */
	private Object data;

	/**
	 * 交给监听器的消息内容，为空时监听器得到整段 JSON
	 */
	private String message;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOper() {
		return oper;
	}

	public void setOper(String oper) {
		this.oper = oper;
	}

	/**
	 * Callers must check the runtime type, because after a JSON round trip this is a Map or a
	 * String.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
