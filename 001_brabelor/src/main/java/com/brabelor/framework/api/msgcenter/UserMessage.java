/*
 * Defines the data a user message carries: sender and sender type, target codes and target type,
 * text, related function code and data id, send date, read flag, storage flag, message type and
 * transaction details. Producers fill it through the setters and publish it, and UserMessageImpl
 * is the implementation shown.
 */
package com.brabelor.framework.api.msgcenter;

import java.util.Date;
import java.util.List;

/**
 * 用户消息接口。
 * 
 */
public interface UserMessage
{

	/**
	 * @return true：事务消息 false：非事物消息
	 */
	boolean isSupportTransaction( );

	/**
	 * 事物消息的事物IDCode
	 */
	String getCallerBundleName( );

	/**
	 * 复制当前消息对象的消息数据
	 * 
	 * @return 返回本消息实例的值的拷贝新实例
	 */
	UserMessage clone( );

	String getId( );

	void setId( String value );

	String getSender( );

	void setSender( String value );

	/**
	 * 消息发送对象类型
	 */
	int getSendType( );

	/**
	 * 消息发送对象类型
	 */
	void setSendType( int value );

	String getUserCode( );

	void setUserCode( String userCode );

	Date getSendDate( );

	void setSendDate( Date value );

	int getReadFlag( );

	void setReadFlag( int value );

	/**
	 * 消息相关的功能编码
	 */
	String getFunCode( );

	/**
	 * 消息相关的功能编码
	 */
	void setFunCode( String value );

	/**
	 * 消息相关的数据标识Id
	 */
	String getDataId( );

	/**
	 * 消息相关的数据编号
	 */
	void setDataId( String value );

	String getMsg( );

	void setMsg( String value );

	/**
	 * A non-empty message type is what triggers the permission check in UserInfoProducer.
	 */
	String getMsgType( );

	void setMsgType( String msgType );

	/**
	 * 是否要将消息保存到数据库
	 */
	boolean isLog2Db( );

	/**
	 * 是否要将消息保存到数据库
	 */
	void setLog2Db( boolean value );

	/**
	 * 发送对象代码列表
	 */
	List<String> getTargets( );

	/**
	 * 发送对象代码列表
	 */
	void setTargets( List<String> value );

	/**
	 * @return 目标接收类型 0 用户,1 岗位,2 端口
	 */
	int getTargetType( );

	/**
	 * 发送对象目标数据类型
	 */
	void setTargetType( int value );
}
