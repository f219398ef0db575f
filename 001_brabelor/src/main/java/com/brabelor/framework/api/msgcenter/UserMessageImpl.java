/*
 * Holds the fields of a user message. Most strings default to empty, sendType and targetType
 * default to -1 until a factory or send method sets them, and the send date defaults to
 * construction time. clone copies each field declared here into a new instance through the
 * setters.
 */
package com.brabelor.framework.api.msgcenter;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户消息实现。
 * 
 * 属于消息核心对象，不要随意修改。
 * 
 */
public class UserMessageImpl extends BasePojo implements UserMessage
{

	private static final long serialVersionUID = 345884157869100604L;

	private String sender = "";

	/**
	 * 消息发送对象类型，0:用户,1:应用
	 */
	private int sendType = -1;

	private String dataId = "";

	private List<String> targets = new ArrayList<String>();

	private String msg = "";

	private Date sendDate = null;

	private int readFlag = 0;

	private boolean log2Db = true;

	private String userCode = "";

	private String msgType = "";

	/**
	 * -1 means no target type has been set yet. The send methods set 0 for users, 1 for posts and
	 * 2 for ports.
	 */
	private int targetType = -1;

	private String funCode = "";

	// 是否支持事务
	private boolean isSupportTransaction = false;

	// 消息来源的事务IDCode
	private String callerBundleName = null;

	public UserMessageImpl()
	{
		// The send date defaults to construction time, and the producers' send methods replace it
		// with the publish time.
		sendDate = new Date();
	}

	/**
	 * 复制当前消息对象的消息数据
	 * 
	 * @return 返回本消息实例的值的拷贝新实例
	 */
	public UserMessage clone( )
	{
		UserMessageImpl um = new UserMessageImpl();
		um.setDataId(this.dataId);
		um.setFunCode(this.funCode);
		um.setMsg(this.msg);
		um.setReadFlag(this.readFlag);
		// Copies the Date reference, so the clone and the original share one Date object.
		um.setSendDate(this.sendDate);
		um.setSender(this.sender);
		um.setSendType(this.sendType);
		// Passes the same list object, so adding a target to either message changes both.
		um.setTargets(this.targets);
		um.setTargetType(this.targetType);
		um.setUserCode(this.userCode);
		um.setLog2Db(this.log2Db);
		um.setMsgType(this.msgType);
		// Copied through the protected setter, since transactional status has no public setter.
		um.setSupportTransaction(this.isSupportTransaction);
		um.setCallerBundleName(this.callerBundleName);
		return um;
	}

	/**
	 * 是否为事物消息
	 */
	public boolean isSupportTransaction( )
	{
		return this.isSupportTransaction;
	}

	/**
	 * Protected, so only subclasses and classes in this package can mark a message transactional.
	 */
	protected void setSupportTransaction( boolean isSupport )
	{
		this.isSupportTransaction = isSupport;
	}

	/**
	 * 消息来源的事务IDCode
	 */
	public String getCallerBundleName( )
	{
		return this.callerBundleName;
	}

	public void setCallerBundleName( String bundleName )
	{
		callerBundleName = bundleName;
	}

	// 消息发送对象预订代码
	public String getSender( )
	{
		return sender;
	}

	public void setSender( String value )
	{
		sender = value;
	}

	// 消息发送对象类型
	public int getSendType( )
	{
		return sendType;
	}

	public void setSendType( int value )
	{
		sendType = value;
	}

	public String getUserCode( )
	{
		return userCode;
	}

	public void setUserCode( String value )
	{
		userCode = value;
	}

	// 消息发送时间
	public Date getSendDate( )
	{
		return sendDate;
	}

	public void setSendDate( Date value )
	{
		sendDate = value;
	}

	// 消息读取状态
	public int getReadFlag( )
	{
		return readFlag;
	}

	public void setReadFlag( int value )
	{
		readFlag = value;
	}

	// 消息对应的功能代码
	public String getFunCode( )
	{
		return funCode;
	}

	public void setFunCode( String value )
	{
		funCode = value;
	}

	// 消息对一个的数据Id
	public String getDataId( )
	{
		return dataId;
	}

	public void setDataId( String value )
	{
		dataId = value;
	}

	// 消息内容
	public String getMsg( )
	{
		return msg;
	}

	public void setMsg( String value )
	{
		msg = value;
	}

	public String getMsgType( )
	{
		// A null set through setMsgType reads back as an empty string, so empty-type tests never
		// see null.
		if (msgType == null)
		{
			return "";
		}

		return msgType;
	}

	public void setMsgType( String msgType )
	{
		this.msgType = msgType;
	}

	// 是否将消息保存到数据库
	public boolean isLog2Db( )
	{
		return log2Db;
	}

	public void setLog2Db( boolean value )
	{
		log2Db = value;
	}

	// 发送对象代码列表
	public List<String> getTargets( )
	{
		return targets;
	}

	/**
	 * 发送对象代码列表
	 * 
	 * @param targets
	 */
	public void setTargets( List<String> targets )
	{
		// Stores the list reference it is given, not a copy. The producers pass a freshly built
		// list on each send.
		this.targets = targets;
	}

	public int getTargetType( )
	{
		return targetType;
	}

	public void setTargetType( int targetType )
	{
		this.targetType = targetType;
	}

}
