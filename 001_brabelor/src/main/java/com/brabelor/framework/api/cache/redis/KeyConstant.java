package com.brabelor.framework.api.cache.redis;

/**
 * 缓存键值常量
 */
public class KeyConstant {

	/**
	 * 在线用户统计key
	 */
	public static final String ONLINE_USERS_KEY = "onlineUsers";

	/**
	 * 根据userId在线用户map key
	 */
	public static final String ONLINE_USERS_BYID = "onlineUsersById";

	/**
	 * 业务消息
	 */
	public static final String BUSI_MSG_KEY = "msgCache:";
	
	/**
	 * 用户的UcoSession
	 */
	public static final String UCO_SESSION_KEY = "ucoSession";
}
