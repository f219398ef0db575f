/*
 * Declares the subscription operations: registering a TopicListener on a topic, either as topic or
 * as queue consumption, and closing the subscription with shutdown. The consume methods are linked
 * through @LinkControllerMethod. The two consumeMsg overloads share one link name and differ only
 * in their arguTypes class. shutdown has no link annotation.
 */
package com.brabelor.framework.api.msgcenter;

import com.brabelor.framework.api.msgcenter.vo.ConsumeMsgThreadVo;
import com.brabelor.framework.api.msgcenter.vo.ConsumeMsgVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicListener;

/**
 * 消息订阅
 * 
 */
@RestfulSupported
public interface IFrameworkSubscriber
{

	/**
	 * 消费mq消息
	 * 
	 * @param topic 消息的主题
	 * @param listener 消息的监听者
	 */
	@LinkControllerMethod(value = "consumeMsg", arguTypes = ConsumeMsgVo.class)
	void consumeMsg( @LinkControllerMethodArgu("topic") String topic,
					 @LinkControllerMethodArgu("listener") TopicListener listener )
			throws MessageQueueException;

	/**
	 * 消费mq消息
	 * 
	 * @param topic 消息的主题
	 * @param listener 消息的监听者
	 */
	@LinkControllerMethod(value = "consumeQueueMsg", arguTypes = ConsumeMsgVo.class)
	void consumeQueueMsg( @LinkControllerMethodArgu("topic") String topic,
						  @LinkControllerMethodArgu("listener") TopicListener listener )
			throws MessageQueueException;

	/**
	 * Shares the link name of the two-argument consumeMsg and is told apart by the
	 * ConsumeMsgThreadVo argument type. The interface places no bound on minThread or maxThread,
	 * which are plain ints.
	 */
	@LinkControllerMethod(value = "consumeMsg", arguTypes = ConsumeMsgThreadVo.class)
	void consumeMsg( @LinkControllerMethodArgu("topic") String topic,
					 @LinkControllerMethodArgu("listener") TopicListener listener,
					 @LinkControllerMethodArgu("minThread") int minThread,
					 @LinkControllerMethodArgu("maxThread") int maxThread )
			throws MessageQueueException;

	/**
	 * 关闭该消息订阅
	 */
	void shutdown();

}
