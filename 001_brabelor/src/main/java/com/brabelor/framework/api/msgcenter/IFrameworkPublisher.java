/*
 * Declares the publishing operations, with @LinkControllerMethod pairing three send overloads
 * under the single link name "send", each with a different arguTypes entry. sendToSpecificFastMq
 * carries no link annotation and names its target queue explicitly.
 */
package com.brabelor.framework.api.msgcenter;

import com.brabelor.framework.api.msgcenter.vo.SendMessageVo;
import com.brabelor.framework.api.msgcenter.vo.SendUserMessageVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.server.Message;

/**
 * 消息发送
 * 
 */
@RestfulSupported
public interface IFrameworkPublisher
{

	/**
	 * Takes topic and message text as two plain Strings, which matches the two String.class
	 * entries in arguTypes.
	 */
	@LinkControllerMethod(value = "send", arguTypes = {
			String.class, String.class
	})
	void send( String topic, String msg )
			throws MessageQueueException;

	/**
	 * The argument names msg and topic bind the parameters to SendMessageVo. Here the message
	 * comes first and the topic second, which is the reverse of the String overload.
	 */
	@LinkControllerMethod(value = "send", arguTypes = SendMessageVo.class)
	void send( @LinkControllerMethodArgu("msg") Message msg, @LinkControllerMethodArgu("topic") String topic )
			throws Exception;

	/**
	 * Unlike the send overloads, it is not linked to any link name.
	 */
	void sendToSpecificFastMq( String mqName, String topic, String message )
			throws Exception;

	@LinkControllerMethod(value = "send", arguTypes = SendUserMessageVo.class)
	void send( @LinkControllerMethodArgu("msg") UserMessage msg, @LinkControllerMethodArgu("topic") String topic )
			throws MessageQueueException;

}
