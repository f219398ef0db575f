package com.brabelor.framework.msg;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.msgcenter.IFrameworkPublisher;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

/**
 * 消息发送器
 */
public class TopicPublisher implements MQSender {

    private MsgCenterTopicPublisher topicPublisher;
    private String topic;


    /**
     * The fast-MQ flag decides which fields are set. Fast mode keeps only the topic name and
     * topicPublisher stays null; otherwise both the topic name and topicPublisher are set.
     */
    public TopicPublisher(TopicNames topicName) throws MessageQueueException {
        if (AppContext.getInstance().getUseFastMq() ) {
            this.topic = topicName.toString();
        } else {
            this.topic = topicName.toString();
            this.topicPublisher = new MsgCenterTopicPublisher(topicName);
        }
    }

    public String loadConfig() throws MessageQueueException{
        if (AppContext.getInstance().getUseFastMq() ) {
            return null;
        } else {
            return this.topicPublisher.loadConfig();
        }
    }

	private IFrameworkPublisher ifc = null;

	@Override
    public void send(String sMessage) throws MessageQueueException {
        // Each method rereads the flag and relies on it matching the value seen by the
        // constructor, since topicPublisher is set only outside fast mode.
        if (AppContext.getInstance().getUseFastMq() ) {
        	ifc = YssServiceFactory.getInstance().createService(IFrameworkPublisher.class);
            ifc.send(sMessage, topic);
        } else {
            this.topicPublisher.send(sMessage);
        }
    }

    public void send(UserMessage msg) throws MessageQueueException {
        // Transactional messages go straight to IFrameworkPublisher whatever the fast-MQ flag
        // says. Others are turned into JSON and sent through send(String).
        if ( msg.isSupportTransaction()) {
        		ifc = YssServiceFactory.getInstance().createService(IFrameworkPublisher.class);
        			ifc.send(msg, topic);
        } else {
            send(JsonUtil.toString(msg));
        }
    }

    public void close() {
        // In fast mode nothing is held open here, so there is nothing to close.
        if (!AppContext.getInstance().getUseFastMq() ) {
            this.topicPublisher.close();
        }
    }
}
