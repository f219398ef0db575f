/*
 * Sends text messages to an IBM MQ queue whose settings reach inherited fields through
 * loadConfig("sender"). Each send opens the queue, puts one message and closes the queue in
 * finally, so no queue handle is kept between calls.
 */
package com.brabelor.framework.msg.ibmmq;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.brabelor.framework.msg.MQSender;

import java.io.IOException;

/**
 * <p>Title: MQPublisher.java</p>
 * <p>Description: IBM MQ发送器类</p>
 */
public class MQPublisher extends IbmMqBase implements MQSender {
	public MQPublisher() throws Exception {
		super();
	}

	@Override
	public void send(String sMessage) throws Exception {
		try {
			// Sending is skipped silently unless the enabled flag equals "true" ignoring case.
			if(!sEnabled.equalsIgnoreCase("true")){
				return;
			}
			MQPutMessageOptions pmo = new MQPutMessageOptions();
			mqQueue = mqManager.accessQueue(sQueueName, openOptions);
			MQMessage msg = new MQMessage();
			try {
				msg.writeString(sMessage);
				mqQueue.put(msg, pmo);
				// Failures from write or put are logged and rethrown to the caller.
				msg.clearMessage();
			} catch (MQException mqe) {
				logger.log("MQ发送消息失败：", mqe);
				throw mqe;
			} catch (IOException e1) {
				logger.log("MQ发送消息失败：", e1);
				throw e1;
			}
		} catch (Exception e) {
			logger.error("向IBM MQ【" + sQueueName + "】队列发送数据出错：" + e.getMessage());
			// Every failure is logged with the queue name and then rethrown.
			throw e;
		} finally {
			if (mqQueue != null) {
				mqQueue.close();
			}
		}
	}
	
	/**
	 * 为了测试
	 */
	public static void main(String... args) throws Exception {
		try {
			MQPublisher publisher = new MQPublisher();
			// Sends one sample string as a manual check.
			publisher.send("HIJKLMN");
		} catch (Exception ye) {
			throw ye;
		}
	}

	@Override
	public void loadConfig() throws Exception {
		this.loadConfig("sender"); 	
	}
	
}
