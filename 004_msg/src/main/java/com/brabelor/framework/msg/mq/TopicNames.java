/*
 * Lists the topic names a message can carry. toString returns the same text as the constant name,
 * and receivers compare it case-insensitively against a message's topic.
 */
package com.brabelor.framework.msg.mq;

public enum TopicNames {
	CACHE("CACHE"),//缓存同步主题名称
	MSGCENTER("MSGCENTER"),
	USER("USER"),//在线用户主题名称
	DZDZ("DZDZ"),//电子对账主题名称
	DZDZR("DZDZR"),//电子对账反馈主题名称
	P2P("P2P"),//点对点无名称
	TEST("TEST"),
	GZ_TASK_STATE("GZ_TASK_STATE"),
	CLUSTER_SYNCFILE("CLUSTER_SYNCFILE"),
	ONLINE_USER("ONLINE_USER"),
	EXECUTE_LOG("EXECUTE_LOG"),
	PRODUCT_INFO("PRODUCT_INFO");
	
	private String value;
	private TopicNames(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return this.value.toString();
	}
}
