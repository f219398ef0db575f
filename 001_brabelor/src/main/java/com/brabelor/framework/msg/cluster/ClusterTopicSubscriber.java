/*
 * Keeps one subscriber per topic and sends everything it receives through a single
 * ClusterListener. That listener dispatches each message by type to the MsgListener registered for
 * it. Callers get an instance with getInstance and then register listeners by type.
 */
package com.brabelor.framework.msg.cluster;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Title: ClusterTopicSubscriber
 * </p>
 * <p>
 * Description: 集群内订阅者
 * </p>
 */
public class ClusterTopicSubscriber extends TopicSubscriber {

    /**
     * 加载Log，不需要传入动态参数
     */
    private static Logger logger = LogManager.getLogger(ClusterTopicSubscriber.class);

    /**
     * Shared cache; a topic whose construction failed has no entry, so a later getInstance call
     * retries it.
     */
    private static Map<TopicNames, ClusterTopicSubscriber> subscriberMap = new ConcurrentHashMap<TopicNames, ClusterTopicSubscriber>();

    private ClusterListener listeners = null;

    /**
     * 根据消息主题初始化一个集群环境的订阅者
     *
     * @param topicName 消息主题
     * @return 集群环境订阅者
     */
    public static ClusterTopicSubscriber getInstance(TopicNames topicName) {
        ClusterTopicSubscriber clusterTopicSubscriber = subscriberMap.get(topicName);
        if (clusterTopicSubscriber == null) {
            // Rechecking under the class lock means at most one subscriber is created per topic.
            synchronized (ClusterTopicSubscriber.class) {
                clusterTopicSubscriber = subscriberMap.get(topicName);
                if (clusterTopicSubscriber == null) {
                    try {
                        clusterTopicSubscriber = new ClusterTopicSubscriber(topicName);
                        subscriberMap.put(topicName, clusterTopicSubscriber);
                    } catch (Exception e) {
                        logger.log("实例化集群环境发布者失败：",e + e.getMessage(), e);
                    }
                }
            }
        }
        // Null when the superclass constructor or the listener setup threw.
        return clusterTopicSubscriber;
    }

    private ClusterTopicSubscriber(TopicNames topicName) throws MessageQueueException {
        // The superclass constructor may throw MessageQueueException, which getInstance catches
        // and logs.
        super(topicName);
        listeners = new ClusterListener();
        // The ClusterListener is attached once here, so listeners added later through addListener
        // take effect without registering anything again.
        setListener(listeners,8,20);
    }

    /**
     * 根据类型来增加监听器
     *
     * @param type     监听器类型
     * @param listener 监听器
     * @return 被覆盖的Listener
     */
    public synchronized MsgListener addListener(String type, MsgListener listener) {
        // Returns the listener that was previously held for this type, or null if there was none.
        return listeners.addListener(type, listener);
    }

    /**
     * 移除监听器
     *
     * @param type 监听器类型
     * @return 被移除的Listener
     */
    public synchronized MsgListener removeListener(String type) {
        return listeners.removeListener(type);
    }
}
