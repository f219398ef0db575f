package com.brabelor.framework.api.msgcenter.vo;

import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * Mixed controller argument of IFrameworkPublisher.send(UserMessage, String): the user message and
 * its topic.
 */
@ControllerMixArgu
public class SendUserMessageVo {
	private UserMessage msg;
	private String topic;

	public UserMessage getMsg() {
		return msg;
	}

	public void setMsg(UserMessage msg) {
		this.msg = msg;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

}
