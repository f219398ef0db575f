package com.brabelor.framework.api.msgcenter.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.msg.mq.TopicListener;

/**
 * Carries the topic and its listener together as one mixed controller argument. Both fields stay
 * null until set.
 */
@ControllerMixArgu
public class ConsumeMsgVo {
	private String topic;
	private TopicListener listener;

	/**
	 * @return the topic
	 */
	public String getTopic() {
		return topic;
	}

	/**
	 * @param topic the topic to set
	 */
	public void setTopic(String topic) {
		this.topic = topic;
	}

	/**
	 * @return the listener
	 */
	public TopicListener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(TopicListener listener) {
		this.listener = listener;
	}

}
