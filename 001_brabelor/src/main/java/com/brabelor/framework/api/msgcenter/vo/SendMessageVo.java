package com.brabelor.framework.api.msgcenter.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.msg.server.Message;

/**
 * Mixed controller argument of IFrameworkPublisher.send(Message, String): the message and its topic.
 */
@ControllerMixArgu
public class SendMessageVo {
	private Message msg;
	private String topic;

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

}
