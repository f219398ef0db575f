/*
 * Defines the type strings that ClusterListener uses as map keys to pick a MsgListener for each
 * sync message. DELETE_LOG and EXECUTE_LOG share the listener registered under EXECUTE_LOG.
 * ClusterTopicPublisher compares message types against ONLINE_USER, ignoring case.
 */
package com.brabelor.framework.msg.cluster;

/**
 * <p>
 * Title: ListenerType
 * </p>
 * <p>
 * Description: 监听器类型
 * </p>
 */
public interface ListenerType {
	/**
	 * 清除缓存的类型定义
	 */
	public static final String CLEAR = "clear";
	
	/**
	 * 监控管理的类型定义
	 */
	public static final String MONITOR = "monitor";
	
	/**
	 * 数据导入类型定义
	 */
	public static final String DATA_IMP = "imp";
	
	/**
	 * 数据导出类型定义
	 */
	public static final String DATA_EXP = "exp";

	/**
	 * 集群内同步在线用户类型定义
	 */
	public static final String ONLINE_USER = "ONLINE_USER";

	/**
	 * 集群内同步用户登录类型定义
	 */
	public static final String ONLINE_USER_ADD = "ONLINE_USER_ADD";

	/**
	 * 集群内同步用户退出类型定义
	 */
	public static final String ONLINE_USER_DELETE = "ONLINE_USER_DELETE";

	/**
	 * 集群内同步用户状态类型定义
	 */
	public static final String ONLINE_USER_UPDATE_STATUS = "ONLINE_USER_UPDATE_STATUS";

	/**
	 * 集群内同步自动化执行日志类型定义
	 */
	public static final String EXECUTE_LOG = "EXECUTE_LOG";

	/**
	 * 集群内同步自动化删除日志类型定义
	 */
	public static final String DELETE_LOG = "DELETE_LOG";

    /**
     * 集群内同步WEBPLUS_Session类型定义
     */
    public static final String WEBPLUS_SESSION = "WEBPLUS_SESSION";

    /**
     * 集群内同步WEBPLUS_Session增加类型定义
     */
    public static final String WEBPLUS_SESSION_ADD = "WEBPLUS_SESSION_ADD";

    /**
     * 集群内同步WEBPLUS_Session删除类型定义
     */
    public static final String WEBPLUS_SESSION_DELETE = "WEBPLUS_SESSION_DELETE";

	/**
	 * 集群内API请求的同步通知
	 */
	public static final String API = "API";

	//自动化组件使用mq名称定义
	public static final String AUTOMATIC_CLEAR = "automatic_clear";
	/**
	 * Like every field in this interface, these are implicitly public, static and final
	 * compile-time constants, so their values are copied into the classes that use them, and those
	 * classes must be recompiled after a change.
	 */
	public static final String AUTOMATIC_ACT = "automatic_act";
	public static final String AUTOMATIC_TASK = "automatic_task";
}
