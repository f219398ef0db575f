/*
 * Base for point-to-point clients: the constructor opens a producer on the P2P topic, registered
 * under the given name, and makes this object its incoming-message callback. One connection thus
 * both sends P2PMessages and receives them. Received text goes to the optional P2PClientListener.
 * Like the other support classes, it resolves the address through loadConfig only while its own
 * static factory is still null.
 */
package com.brabelor.framework.msg;

import com.brabelor.framework.msg.client.MessageListener;
import com.brabelor.framework.msg.client.MessageProducer;
import com.brabelor.framework.msg.client.SocketFactory;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.msg.server.p2p.P2PClientListener;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * P2P消息发布者支持类<br>(点对点)
 *
 */
public abstract class P2PClientSupport implements MessageListener {

	private MessageProducer producer;

	private String topic = "";

	private static SocketFactory factory = null;

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * 构造方法<br>
	 * 若没有配置消息中心，则启用默认本机配置。<br>
	 * @param p2pName
	 * @throws MessageQueueException
	 */
	public P2PClientSupport(String p2pName) throws MessageQueueException{
		try {
			if(factory == null){
				String tempUrl = "";
				try{
					// Called during this constructor, before subclass fields are initialized; a
					// MessageQueueException, a null or an empty result falls back to the default
					// held in the url field.
					tempUrl = loadConfig();
				}
				catch(MessageQueueException ex){
					log.warn("未配置消息中心服务器连接信息，启用默认配置[127.0.0.1：11911]。");
				}
				if(tempUrl != null && !tempUrl.equals("")){
					this.url = tempUrl;
				}
				String[] urls = url.split(":");
				factory = new SocketFactory(urls[0], Integer.parseInt(urls[1]));
			}

			this.topic = TopicNames.P2P.toString();
			producer = factory.createProducer(topic,p2pName);
			producer.setP2PClientListener(this);
		}
		catch(Exception ex){
			throw new MessageQueueException(ex);
		}
	}

	/**
	 * 向目标客户发送消息
	 * @param msg
	 * @throws MessageQueueException
	 */
	public void send(P2PMessage msg) throws MessageQueueException{
		try {
			// The message goes out exactly as given, with no topic or state filled in here, unlike
			// MessageProducerSupport.send.
			producer.send(msg);
		} catch (Exception ex) {
			throw new MessageQueueException("消息【" + msg + "】发送到主题【" + topic + "】失败", ex);
		}
	}

	/**
	 * 加载配置信息，返回消息中心地址（ip:port）
	 */
	public abstract String loadConfig() throws MessageQueueException;

	//消息中心url地址127.0.0.1:11911
	private String url = "127.0.0.1:11911";

	private P2PClientListener listener = null;
	/**
	 * 指定消息接收监听器
	 * @param listener
	 */
	public void setListener(P2PClientListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessage(Message message) {
		P2PMessage pmsg = (P2PMessage)message;
		// State 3 marks a reply to registration and carries no payload for the listener.
		if(pmsg.getState() == 3){
			//注册返回消息
			return;
		}
		// Without a listener, the incoming text is dropped.
		if(listener != null){
			listener.doMessage(pmsg.getMsg());
		}
	}

	/**
	 * 关闭主题连接
	 */
	public void close(){
		try {
			producer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
