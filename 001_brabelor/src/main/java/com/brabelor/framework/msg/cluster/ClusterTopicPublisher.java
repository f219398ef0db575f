/*
 * Sends cluster sync messages in one of two ways: through MessageProducers built from the server
 * list in mq.xml, or through the IFrameworkPublisher service when the fast MQ switch is on. In
 * producer mode getInstance caches one publisher per topic, and the constructor fills the producer
 * list. In fast mode each call builds a new publisher that only records the topic.
 * send(SyncInfoMessage) stamps a UUID, turns the message into JSON and hands it to send(String).
 */
package com.brabelor.framework.msg.cluster;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.IFrameworkPublisher;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.msg.client.MessageProducer;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <p>
 * Title: ClusterTopicPublisher
 * </p>
 * <p>
 * Description: 集群内发布者
 * </p>
 */
public class ClusterTopicPublisher {
	
	/** 
     * 加载Log，不需要传入动态参数  
     */  
	private static Logger logger = LogManager.getLogger(ClusterTopicPublisher.class);

	/**
	 * Shared across threads and filled only in producer mode, where it holds one publisher per
	 * topic.
	 */
	private static Map<TopicNames, ClusterTopicPublisher> publisherMap = new ConcurrentHashMap<TopicNames, ClusterTopicPublisher>();
	
	/**
	 * 创建一个消息生产对象列表，适应多集群情况
	 */
	private List<MessageProducer> producers = new ArrayList<MessageProducer>();
	
	/**
	 * 集群环境可用性标记
	 */
	private boolean available = true;
	/**
	 * Set only in fast-MQ mode, where it names the topic passed to IFrameworkPublisher.
	 */
	private String topic = null;

	/**
	 * 根据消息主题初始化一个集群环境的发布者
	 * 
	 * @param topicName 消息主题
	 * @return 集群环境发布者
	 */
	public static ClusterTopicPublisher getInstance(TopicNames topicName) {
	    if(!AppContext.getInstance().getUseFastMq()){
        	ClusterTopicPublisher topicPublisherCluster = publisherMap.get(topicName);
        	if (topicPublisherCluster == null) {

        		// The second lookup under the class lock stops two threads from both building a
        		// publisher for the same topic.
        		synchronized (ClusterTopicPublisher.class) {
        			topicPublisherCluster = publisherMap.get(topicName);
        			if (topicPublisherCluster == null) {
        				try {
        					topicPublisherCluster = new ClusterTopicPublisher(topicName);
        					publisherMap.put(topicName, topicPublisherCluster);
        				} catch (Exception e) {
        					// If construction throws, nothing is cached and null is returned, so
        					// the next call tries again.
        					logger.log("实例化集群环境发布者失败：", e + e.getMessage(), e);
        				}
        			}
        		}
        	}
        	return topicPublisherCluster;
	    }else{
	        // Fast-MQ publishers are not cached; every call returns a new instance.
	        return new ClusterTopicPublisher(topicName);
	    }
	}

	private ClusterTopicPublisher(TopicNames topicName) {
	    if(!AppContext.getInstance().getUseFastMq()){
            LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
            String path = fileUtil.getFilePath() + "mq.xml";
            Document doc = null;
            MessageProducer prod = null;
            String topic = topicName.toString();
            String url = "";
            try {
                path = PreventInjectionUtility.pathManipulation(path);
                File f = new File(path);
                // Without mq.xml the producer list stays empty and available stays true, so a
                // producer-mode send(String) then sends nothing.
                if (f.exists()) {
                    doc = new XmlProcessor(path).getDocument();
                    Element element = doc.getRootElement();
                    Element server = element.element("mq-server");

                    String address = server.attributeValue("address");
                    // 如果分布式消息中心是多集群环境情况
                    String[] addresses = address.split(",");
                    // A producer is made for each address after the first. For example,
                    // "a:1,b:2,c:3" yields producers for b:2 and c:3, while a single address marks
                    // the publisher unavailable.
                    if (addresses.length > 1) {
                        for (int i = 1; i < addresses.length; i++) {
                            url = addresses[i];
                            String[] as = url.split(":");
                            // Each entry must be host:port; a missing or non-numeric port throws
                            // and lands in the catch below.
                            prod = new MessageProducer(as[0], Integer.parseInt(as[1]), topic);
                            producers.add(prod);
                        }
                    } else {
                        available = false;
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing mq-server element, marks the publisher
                // unavailable; producers added before the failure stay in the list.
                available = false;
                logger.log("分布式消息中心[" + url + "]无法连接" + e.getMessage(), e);
            }
        }else {
            this.topic = topicName.toString();
        }
	}

	/**
	 * <p>
	 * 发送消息
	 * </p>
	 * 
	 * @param msg
	 *            消息
	 * @throws MessageQueueException
	 */
	public void send(SyncInfoMessage msg) throws MessageQueueException {
	    // A message with a null or empty id gets a random UUID, which is also added to the
	    // context's message id collection.
	    if(msg.getUuid()==null||"".equalsIgnoreCase(msg.getUuid())){
            String msgUUID=UUID.randomUUID().toString();//每个发送消息bean必须要设定一个唯一ID uuid(一般都自定义一个)。
            msg.setUuid(msgUUID);
            YssContextFactory.getInstance().getMsgIds().add(msgUUID);
        }
        // Messages of type ONLINE_USER (case ignored) skip these debug lines.
        if(!"ONLINE_USER".equalsIgnoreCase(msg.getType())){
            logger.debug("开始将文件信息序列化");
        }
		send(JsonUtil.toString(msg));
        if(!"ONLINE_USER".equalsIgnoreCase(msg.getType())){
            logger.debug("结束将文件信息序列化");
        }
	}

	/**
	 * 
	 * <p>
	 * 发送消息
	 * </p>
	 * 
	 * @param msg
	 *            消息
	 */
	public void send(String msg) throws MessageQueueException {
	    if(!AppContext.getInstance().getUseFastMq()) {
            Message message = null;
            logger.debug("消息开始发送：producers.size=" + producers.size());
            // Each producer builds its own Message. A failure on one producer is logged and the
            // loop moves on, so in producer mode send errors are not thrown to the caller.
            for (int i = 0; i < producers.size(); i++) {
                logger.debug("消息发送：ip=" + producers.get(i).getIp());
                logger.debug("消息发送：port=" + producers.get(i).getPort());
                String topic = "";
                try {
                    message = producers.get(i).createMessage();
                    topic = message.getTopic();
                    logger.debug("消息发送：topic=" + topic);
                    message.setMsg(msg);
                    producers.get(i).send(message);
                    logger.debug("消息发送结束：topic=" + topic);
                } catch (Exception e) {
                    logger.log("消息【" + msg + "】发送到主题【" + topic + "】失败：" + e.getMessage(), e);
                }
            }
        }else {
            // The publisher service is looked up again on every call.
            IFrameworkPublisher ifc = YssServiceFactory.getInstance().createService(IFrameworkPublisher.class);
            ifc.send(msg,this.topic);
        }
	}
	
	/**
	 * 集群环境可用性
	 * 
	 * @return 是否可用
	 */
	public boolean isAvailable() {
		// False when mq.xml lists only one address or reading it failed.
		return available;
	}
}
