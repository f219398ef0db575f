/*
 * Receives topic or queue messages by handing a TopicListener to one of two back ends. Each method
 * rereads the fast-MQ flag from AppContext. In fast mode it creates an IFrameworkSubscriber
 * through YssServiceFactory and registers the listener with the topic name; otherwise it delegates
 * to MsgCenterTopicSubscriber. The flag must match the value seen by the constructor, because only
 * the field used in that mode is set.
 */
package com.brabelor.framework.msg;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.msgcenter.IFrameworkSubscriber;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.msg.client.MessageListener;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;

/**
 * 消息接收器
 *
 */
public class TopicSubscriber implements MessageListener {

    /**
     * Set only outside fast mode; topic is set only in fast mode.
     */
    private MsgCenterTopicSubscriber topicConsumer;

    private String topic;

    /**
     * Fast mode keeps only the topic name, otherwise only topicConsumer is set.
     */
    public TopicSubscriber(TopicNames topicName) throws MessageQueueException {
        if (AppContext.getInstance().getUseFastMq()) {
            this.topic = topicName.toString();
        } else {
            topicConsumer = new MsgCenterTopicSubscriber(topicName);
        }
    }

    /**
     * Messages that reach this method are ignored; handling happens in the registered
     * TopicListener.
     */
    @Override
    public void onMessage(Message message) {

    }

	/**
	 * Reassigned on each fast-mode listener call, so close shuts down only the most recently
	 * created consumer.
	 */
	private IFrameworkSubscriber consumer = null;

    public void setListener(TopicListener listener) {
        if (AppContext.getInstance().getUseFastMq()) {
        	consumer = YssServiceFactory.getInstance().createService(IFrameworkSubscriber.class);
            try {
                consumer.consumeMsg(topic, listener);
            } catch (MessageQueueException e) {
                // The checked exception is wrapped in an unchecked one, so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        } else {
            topicConsumer.setListener(listener);
        }
    }

    public void setQueueListener(TopicListener listener) {
        if (AppContext.getInstance().getUseFastMq()) {
        	consumer = YssServiceFactory.getInstance().createService(IFrameworkSubscriber.class);
            try {
                consumer.consumeQueueMsg(topic, listener);
            } catch (MessageQueueException e) {
                throw new IllegalStateException(e);
            }
        } else {
            // Outside fast mode, queue and topic listeners take the same setListener path.
            topicConsumer.setListener(listener);
        }
    }

    public void setListener(TopicListener listener, int minThread, int maxThread) {
        if (AppContext.getInstance().getUseFastMq()) {
        	consumer = YssServiceFactory.getInstance().createService(IFrameworkSubscriber.class);
            try {
                consumer.consumeMsg(topic, listener, minThread, maxThread);
            } catch (MessageQueueException e) {
                throw new IllegalStateException(e);
            }
        } else {
            // The thread bounds are used only in fast mode and are not passed on here.
            topicConsumer.setListener(listener);
        }
    }

    public void close() {
        if (AppContext.getInstance().getUseFastMq()) {
            // In fast mode a set*Listener call must come first, because consumer stays null until
            // one of them runs.
            consumer.shutdown();
        } else {
            topicConsumer.close();
        }
    }
}
