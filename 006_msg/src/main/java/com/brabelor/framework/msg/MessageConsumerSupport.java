/*
 * Base for topic subscribers: the constructor registers a MessageConsumer for the topic and the
 * object itself is that consumer's callback, passing each message's text to the TopicListener set
 * through setListener. The address comes from the subclass's loadConfig, which is read only while
 * the class-wide static factory is still null. The first instance's address therefore serves every
 * later instance of this class.
 */
package com.brabelor.framework.msg;

import com.brabelor.framework.msg.client.MessageConsumer;
import com.brabelor.framework.msg.client.MessageListener;
import com.brabelor.framework.msg.client.SocketFactory;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息消费者支持类<br>
 * 使用本类时需重写 loadConfig 方法<br>
 */
public abstract class MessageConsumerSupport implements MessageListener{

	private String topic = "";

	private static SocketFactory factory = null;

	protected TopicListener listener = null;

	public TopicListener getListener() {
		return listener;
	}

	public void setListener(TopicListener listener) {
		this.listener = listener;
	}

	private Logger log = LoggerFactory.getLogger(this.getClass());



	/**
	 * 构造方法<br>
	 * 若本地配置缺失，则启用默认连接配置127.0.0.1:11911，并出日志。<br>
	 * @param topicName 消息主题
	 * @throws MessageQueueException
	 */
	public MessageConsumerSupport(TopicNames topicName) throws MessageQueueException{
		try {
			// loadConfig runs inside this constructor, before subclass field initializers, so it
			// cannot rely on them; a MessageQueueException, a null or an empty result keeps the
			// default in url, which is already set because field initializers run before the
			// constructor body.
			if(factory == null){
				String tempUrl = "";
				try{
					tempUrl = loadConfig();
				}
				catch(MessageQueueException ex){
					log.warn("订阅消息主题"+topicName+"：未配置消息中心设置，启用默认配置[127.0.0.1：11911]。");
				}
				if(tempUrl != null && !tempUrl.equals("")){
					this.url = tempUrl;
				}
				String[] urls = url.split(":");
				factory = new SocketFactory(urls[0], Integer.parseInt(urls[1]));
			}

			this.topic = topicName.toString();
			consumer = factory.createConsumer(topic, MessageConsumerSupport.this);
		}
		catch(Exception ex){
			throw new MessageQueueException(ex);
		}
	}

	private MessageConsumer consumer = null;

	/**
	 * 关闭主题监听连接
	 */
	public void close(){
		try {
			consumer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(Message message) {
		String msg = message.getMsg();
		listener.doMessage(msg);
	}

	/**
	 * 加载配置信息，返回消息中心地址（ip:port）
	 */
	public abstract String loadConfig() throws MessageQueueException;

	//消息中心url地址127.0.0.1:11911
	private String url = "127.0.0.1:11911";
}
