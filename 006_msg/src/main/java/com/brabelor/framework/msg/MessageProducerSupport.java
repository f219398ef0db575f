/*
 * Base for topic publishers: the constructor obtains a MessageProducer for the topic, and send
 * wraps a string in a message built by that producer and writes it. The address is resolved as in
 * MessageConsumerSupport but through this class's own static factory. The first publisher instance
 * therefore fixes host and port for all later ones, and loadConfig is not called again.
 */
package com.brabelor.framework.msg;

import com.brabelor.framework.msg.client.MessageProducer;
import com.brabelor.framework.msg.client.SocketFactory;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息发布者支持类<br>
 * 使用本类时需重写 loadConfig 方法<br>
 *
 */
public abstract class MessageProducerSupport {

	private MessageProducer producer;

	private String topic = "";

	private static SocketFactory factory = null;

	private Logger log = LoggerFactory.getLogger(this.getClass());


	/**
	 * 构造方法<br>
	 * 若本地配置缺失，则启用默认连接配置127.0.0.1:11911，并出日志。<br>
	 * @param topicName
	 * @throws MessageQueueException
	 */
	public MessageProducerSupport(TopicNames topicName) throws MessageQueueException{
		try {
			if(factory == null){
				String tempUrl = "";
				try{
					tempUrl = loadConfig();
				}
				catch(MessageQueueException ex){
					log.warn("发布消息主题"+topicName+"：未配置消息中心设置，启用默认配置[127.0.0.1：11911]。");
				}
				if(tempUrl != null && !tempUrl.equals("")){
					this.url = tempUrl;
				}
				// Split into host and port; a missing colon or a non-numeric port raises an
				// exception that the outer catch rethrows as MessageQueueException.
				String[] urls = url.split(":");
				factory = new SocketFactory(urls[0], Integer.parseInt(urls[1]));
			}

			this.topic = topicName.toString();
			producer = factory.createProducer(topic);
		}
		catch(Exception ex){
			throw new MessageQueueException(ex);
		}
	}

	/**
	 * 发送消息
	 * @param msg
	 * @throws MessageQueueException
	 */
	public void send(String msg) throws MessageQueueException{
		try {
			// createMessage already stamps the topic and data state, so only the text is set here;
			// any failure is rethrown naming both the message and the topic.
			Message message = producer.createMessage();
			message.setMsg(msg);
			producer.send(message);
		} catch (Exception ex) {
			throw new MessageQueueException("消息【" + msg + "】发送到主题【" + topic + "】失败", ex);
		}
	}

	/**
	 * 关闭主题监听连接
	 */
	public void close(){
		try {
			producer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载配置信息，返回消息中心地址（ip:port）
	 */
	public abstract String loadConfig() throws MessageQueueException;

	//消息中心url地址127.0.0.1:11911
	private String url = "127.0.0.1:11911";
}
