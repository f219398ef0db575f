package com.brabelor.framework.api.msgcenter.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.msg.mq.TopicListener;

/**
 * Mixed controller argument of IFrameworkSubscriber.consumeMsg with a thread range: the topic, its
 * listener and the minimum and maximum consumer threads.
 */
@ControllerMixArgu
public class ConsumeMsgThreadVo {
	private String topic;
	private TopicListener listener;
	private int minThread;
	private int maxThread;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public TopicListener getListener() {
		return listener;
	}

	public void setListener(TopicListener listener) {
		this.listener = listener;
	}

	public int getMinThread() {
		return minThread;
	}

	public void setMinThread(int minThread) {
		this.minThread = minThread;
	}

	public int getMaxThread() {
		return maxThread;
	}

	public void setMaxThread(int maxThread) {
		this.maxThread = maxThread;
	}

}
