package com.brabelor.framework.msg.mq;

public enum TopicNames {
	CACHE("CACHE"),//缓存服务，只同步cache服务
	MSGCENTER("MSGCENTER"),//消息公告，省级、集团消息服务使用
	USER("USER"),//单次用户登录登出
	DZDZ("DZDZ"),//对账对账消息
	DZDZR("DZDZR"),//对账对账任务完成消息
	P2P("P2P"),//点对点通知
	TEST("TEST"),//测试消息
	GZ_TASK_STATE("GZ_TASK_STATE"),//估值任务完成消息
	CLUSTER_SYNCFILE("CLUSTER_SYNCFILE"),//通知集群同步文件
	ONLINE_USER("ONLINE_USER"),//用于更改在线客户机状态为下线
	EXECUTE_LOG("EXECUTE_LOG"),//日志需求
	PRODUCT_INFO("PRODUCT_INFO"),//事件驱动类消息
	CLIENTCACHE("CLIENTCACHE"),//客户端进行资源缓存
	CRAWLER_LISTENER("CRAWLER_LISTENER");//增量信息爬取完毕通知

	private String value;

	private TopicNames(String v) {
		this.value = v;
	}

	public String toString() {
		return value.toString();
	}

}
