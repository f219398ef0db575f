/*
 * Creates one MessageProducer on the CACHE topic for each extra message-center address and sends
 * every refresh message to all of them. The constructor reads mq.xml from the global file path,
 * where the mq-server element's address attribute is a comma-separated list of host:port entries.
 * CacheManager builds a new instance whenever isAvailable returns false.
 */
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.msg.client.MessageProducer;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 向负载均衡集群中的其它消息中心发送缓存更新通知
 * 
 */
public class CachePublisher4LoadBalance {

	private List<MessageProducer> producers = new ArrayList<MessageProducer>();
	private String topic = "";
	private Logger logger = LogManager.getLogger(getClass());

	/**
	 * 构造方法,初始化各集群服务实例,
	 * 
	 */
	public CachePublisher4LoadBalance() throws MessageQueueException {
		LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
		String path = new StringBuilder(String.valueOf(fileUtil.getFilePath())).append("mq.xml").toString();

		Document doc = null;
		topic = TopicNames.CACHE.toString();
		MessageProducer prod = null;
		try {
			File f = new File(path);
			// If the file is missing, available stays true and the producer list stays empty, so
			// send does nothing.
			if (f.exists()) {
				doc = new XmlProcessor(path).getDocument();
				Element element = doc.getRootElement();
				Element server = element.element("mq-server");
				// For example, "h1:7001,h2:7002" gives one producer, for h2 on port 7002. An entry
				// with no port or a non-numeric port throws and marks the whole object
				// unavailable, though producers built before it stay in the list.
				String[] addresses = server.attributeValue("address").split(",");
				if (addresses.length > 1) {
					// 第一个地址之外的各地址为集群中的其它消息中心
					for (int i = 1; i < addresses.length; i++) {
						// url is stored in a field so that the catch block can name the address
						// that failed.
						url = addresses[i];
						String[] hostAndPort = url.split(":");
						prod = new MessageProducer(hostAndPort[0], Integer.parseInt(hostAndPort[1]), topic);
						producers.add(prod);
					}
				} else {
					available = false;
				}
			}
		} catch (Exception ex) {
			available = false;
			logger.warn("分布式消息中心[" + url + "]无法连接" + ex.getMessage());
		}

	}

	private String url = "";

	/**
	 * 发送信息
	 * 
	 * @param msg 消息
	 */
	public void send(String msg) throws MessageQueueException {
		// Tries every producer; if any fail, the first failure is reported after all were tried.
		Message message = null;
		Exception failure = null;
		for (int i = 0; i < producers.size(); i++) {
			try {
				message = producers.get(i).createMessage();
				message.setMsg(msg);
				producers.get(i).send(message);
			} catch (Exception ex) {
				if (failure == null) {
					failure = ex;
				}
			}
		}
		if (failure != null) {
			throw new MessageQueueException(new StringBuilder("消息【").append(msg).append("】发送到主题【").append(this.topic).append("】失败").toString(),
					failure);
		}
	}

	/**
	 * 是否可用
	 */
	private boolean available = true;

	public boolean isAvailable() {
		return available;
	}

	/**
	 * 发送缓存刷新信息
	 * @param info CacheRefreshInfo
	 * */
	public void send(CacheRefreshInfo info) throws MessageQueueException {
		send(JsonUtil.toString(info));
	}
}
