package com.brabelor.framework.api.msgcenter;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.mvc.pojo.sysinit.MsgTypeInfo;

import java.util.ArrayList;
import java.util.List;

@RestfulSupported
public interface IMsgMangerService
{

	/**
	 * 将消息的类型注册入库
	 * 
	 * @param msgTypes
	 */
	void registerMsgType( List<MsgTypeInfo> msgTypes );

	/**
	 * 当前用户是否有权限将消息推送到其已订阅当消息类型分类。 如果是, 返回值： "TRUE", 其他情况返回失败的原因（String)
	 */
	String isUserHaveRightToSendMsg( UserMessageImpl msg )
			throws Exception;

	/**
	 * 检查用户是否用订阅了该消息类型
	 * 
	 * @param userCode 用户code
	 * @param msgType 消息类型code
	 */
	String isUserHaveSubscribedMsgType( String userCode, String msgType );

	/**
	 * 将用户还没订阅过的消息分类返回
	 * 
	 * @param userCode
	 */
	ArrayList<String> getAllUnsubscribeMsgTypesByUserCode( String userCode );

}
