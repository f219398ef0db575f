/*
 * Receives cluster sync messages as JSON, decodes each into a SyncInfoMessage and hands it to the
 * MsgListener registered for its type. Registration, removal and lookup all lock on this instance,
 * so changes to the map never interleave with a dispatch lookup.
 */
package com.brabelor.framework.msg.cluster;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.msg.mq.TopicListener;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: ClusterListener
 * </p>
 * <p>
 * Description: 集群同步设置监听器
 * </p>
 */
public class ClusterListener implements TopicListener {

	/**
	 * 加载Log，不需要传入动态参数
	 */
	private static Logger logger = LogManager.getLogger(ClusterListener.class);

	/**
	 * Keyed by message type; registering a second listener for the same type replaces the first
	 * one.
	 */
	private Map<String, MsgListener> listenerMap = new HashMap<String, MsgListener>();

	/**
	 * 根据类型来增加监听器
	 * @param type 监听器类型
	 * @param listener 监听器
	 * @return 被覆盖的Listener
	 */
	public synchronized MsgListener addListener(String type,MsgListener listener) {
		return listenerMap.put(type,listener);
	}

	/**
	 * 移除监听器
	 * @param type 监听器类型
	 * @return 被移除的Listener
	 */
	public synchronized MsgListener removeListener(String type) {
		return listenerMap.remove(type);
	}

	@Override
	public void doMessage(String message) {
 		try {
			if(YssContextFactory.getInstance().isCluster("YSSRUNTIME")) {
				logger.debug("集群内同步监听器接收到消息---:" + message);
			}
		        SyncInfoMessage info =JsonUtil.toBean(message, SyncInfoMessage.class);
		        String type=info.getType();
				MsgListener topicListener = null;
				synchronized (this) {
				// DELETE_LOG messages are served by the listener registered under EXECUTE_LOG, so
				// a listener stored under DELETE_LOG is never consulted.
				if(ListenerType.DELETE_LOG.equals(type)||ListenerType.EXECUTE_LOG.equals(type)){//自动化监听器类型一致
					topicListener = listenerMap.get(ListenerType.EXECUTE_LOG);
				}else{
					topicListener = listenerMap.get(type);
				}
				}
				// A message whose type has no registered listener is dropped without any log
				// entry.
				if (topicListener != null) {
					String msg = info.getMessage();
					// A non-empty inner message is passed on by itself; otherwise the listener
					// receives the full original JSON text.
					if (!(StringUtil.IsNullOrEmpty(msg))) {
						topicListener.doMessage(msg);
					}else {
						topicListener.doMessage(message);
					}
				}

		} catch (Exception e) {
			// Parse errors and listener failures are only logged and never reach the caller of
			// doMessage.
			logger.error("接收消息出错---:" + e.getMessage());
			logger.log("接收消息出错---:",e);
			try {
				throw e;
			} catch (Exception e1) {
				logger.log("接收消息出错---:",e1);
			}
		}
	}



}
