/*
 * Publishes user messages on the message-center topic through a lazily created singleton, after an
 * optional permission check. Each list-based send first calls isHaveRightToSendMsg. That method
 * asks the IMsgMangerService only when the message has a message type, and it treats any error as
 * permission granted. A refused message is dropped without an exception. Otherwise the send stamps
 * target type, target codes and send date on the caller's message. It then publishes the object
 * itself when the message supports transactions, or its JSON text otherwise.
 */
package com.brabelor.framework.api.msgcenter;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户信息生产者
 * 
 */
public class UserInfoProducer
{
	private static Logger logger = LogManager.getLogger(UserInfoProducer.class);

	/**
	 * Created on the first getInstance call and shared by all later callers.
	 */
	private static UserInfoProducer instance = null;

	private TopicPublisher publisher = null;

	/**
	 * Compared case-insensitively against the service's reply. Any other reply text is a refusal
	 * reason, and the message is not sent.
	 */
	private final String TRUE = "TRUE";

	private UserInfoProducer()
			throws MessageQueueException
	{
		publisher = new TopicPublisher(TopicNames.MSGCENTER);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. If the constructor
	 * throws, instance stays null and the next call tries again.
	 */
	public static synchronized UserInfoProducer getInstance()
			throws MessageQueueException
	{
		if (instance == null)
		{
			instance = new UserInfoProducer();
		}
		return instance;
	}

	/**
	 * 发送消息到多个岗位
	 * 
	 * @param msg 用户消息
	 * @param posts 目标岗位列表
	 */
	@SuppressWarnings("deprecation")
	public void send2UserByPosts( UserMessage msg, List<Post> posts )
			throws MessageQueueException
	{
		// A refused message makes this method return normally without publishing, and the refusal
		// is not reported to the caller.
		if (!this.isHaveRightToSendMsg(msg))
		{
			return;
		}
		msg.setTargetType(1);
		List<String> postCodes = new ArrayList<String>();
		for ( Post post : posts )
		{
			postCodes.add(post.getC_POST_CODE());
		}
		msg.setTargets(postCodes);
		msg.setSendDate(new Date());
		// Transactional messages are handed to the publisher as the object itself; all others are
		// serialized to JSON text first.
		if (msg.isSupportTransaction())
		{
			publisher.send(msg);

		} else
		{
			publisher.send(JsonUtil.toString(msg));
		}
	}

	/**
	 * 发送消息到多个端口
	 * 
	 * @param msg 消息
	 * @param ports 端口
	 */
	@SuppressWarnings("deprecation")
	public void send2UserByPorts( UserMessage msg, List<Port> ports )
			throws MessageQueueException
	{
		if (!this.isHaveRightToSendMsg(msg))
		{
			return;
		}
		msg.setTargetType(2);
		List<String> portCodes = new ArrayList<String>();
		for ( Port port : ports )
		{
			portCodes.add(port.getC_PORT_CODE());
		}
		msg.setTargets(portCodes);
		msg.setSendDate(new Date());
		if (msg.isSupportTransaction())
		{
			publisher.send(msg);
		} else
		{
			publisher.send(JsonUtil.toString(msg));
		}
	}

	/**
	 * 当前用户是否有权将消息推送到其已订阅的消息类型分类。 检查出错时视为有权。
	 * 
	 * @param um 用户消息
	 */
	public boolean isHaveRightToSendMsg( UserMessage um )
	{

		// Starts as true, so the message is allowed unless the service explicitly replies with
		// something other than "TRUE".
		boolean flag = true;

		// Messages with no type skip the check and are allowed. UserMessageImpl.getMsgType returns
		// an empty string in place of null, so an unset type lands here.
		if (!StringUtil.IsNullOrEmpty(um.getMsgType()))
		{
			// The service is looked up on each call rather than kept in a field.
			IMsgMangerService service = YssServiceFactory
					.getInstance().createService(
							IMsgMangerService.class);

			// The cast requires a UserMessageImpl. Any other UserMessage implementation throws
			// ClassCastException inside this try, which is logged and leaves flag true.
			try
			{
				// 在消息队列服务器进行消息类型检查
				flag = TRUE.equalsIgnoreCase(service.isUserHaveRightToSendMsg((UserMessageImpl) um));

			} catch (Exception e)
			{
				// An exception leaves flag at true, so a failed check lets the message through.
				logger.log("isHaveRightToSendMsg方法异常：", e);
			}
		}

		// Example: a reply of "true" gives true, "not subscribed" gives false, and a thrown
		// exception gives true.
		return flag;
	}

	/**
	 * 发送消息到多个用户
	 * 
	 * @param msg 消息
	 * @param users 用户
	 */
	@SuppressWarnings("deprecation")
	public void sendtoUsers( UserMessage msg, List<User> users )
			throws MessageQueueException
	{
		if (!this.isHaveRightToSendMsg(msg))
		{
			return;
		}
		msg.setTargetType(0);
		List<String> userCodes = new ArrayList<String>();
		for ( User user : users )
		{
			userCodes.add(user.getC_USER_CODE());
		}
		msg.setTargets(userCodes);
		msg.setSendDate(new Date());
		if (msg.isSupportTransaction())
		{
			publisher.send(msg);
		} else
		{
			publisher.send(JsonUtil.toString(msg));
		}
	}

	/**
	 * 发送消息到指定岗位
	 * 
	 * @param msg 消息
	 * @param post 岗位
	 */
	public void send( UserMessage msg, Post post )
			throws MessageQueueException
	{
		List<Post> list = new ArrayList<Post>();
		list.add(post);
		send2UserByPosts(msg, list);
	}

	/**
	 * 发送消息到指定端口
	 * 
	 * @param msg 消息
	 * @param port 端口
	 */
	public void send( UserMessage msg, Port port )
			throws MessageQueueException
	{
		List<Port> list = new ArrayList<Port>();
		list.add(port);
		send2UserByPorts(msg, list);
	}

	/**
	 * 发送消息到指定用户
	 * 
	 * @param msg 消息
	 * @param user 用户
	 */
	public void send( UserMessage msg, User user )
			throws MessageQueueException
	{
		List<User> list = new ArrayList<User>();
		list.add(user);
		sendtoUsers(msg, list);
	}

	/**
	 * 创建一个消息对象
	 * 
	 * @param msg 消息内容
	 * @param user 用户
	 * @param fun 消息对应的功能
	 * @param dataId 消息对一个的数据Id
	 * @return 消息对象
	 */
	public static UserMessage createMessage( String msg, User user, SysFun fun, String dataId )
			throws MessageQueueException
	{
		if (user == null || user.getC_USER_CODE().equalsIgnoreCase(""))
		{
			throw new MessageQueueException("无效用户信息，请检查用户信息。");
		}
		UserMessageImpl um = new UserMessageImpl();
		um.setSendType(0);// 用户
		um.setSender(user.getC_USER_CODE());
		um.setMsg(msg);
		if (fun != null)
		{
			um.setFunCode(fun.getC_FUN_CODE());
		}
		if (dataId != null && !dataId.equalsIgnoreCase(""))
		{
			um.setDataId(dataId);
		}
		return um;
	}

	public static UserMessage createMessage( String msg, User user, SysFun fun, String dataId,
											 String msgType )
			throws MessageQueueException
	{
		// Reuses the four-argument user factory for validation and defaults, then sets the message
		// type only when it is non-empty. An empty msgType therefore keeps the default empty type,
		// so the later permission check is skipped.
		UserMessage um = UserInfoProducer.createMessage(msg, user, fun, dataId);

		if (!StringUtil.IsNullOrEmpty(msgType))
		{
			um.setMsgType(msgType);
		}
		return um;

	}

	/**
	 * 创建消息对象
	 * 
	 * @param msg 消息
	 * @param app 应用
	 * @param fun 功能
	 * @param dataId 数据Id
	 * @param msgType 消息类型
	 */
	public static UserMessage createMessage( String msg, Application app, SysFun fun, String dataId,
											 String msgType )
			throws MessageQueueException
	{

		// Same pattern for an application sender: validation and defaults come from the
		// four-argument application factory, and the type is set only when it is non-empty.
		UserMessage um = UserInfoProducer.createMessage(msg, app, fun, dataId);

		if (!StringUtil.IsNullOrEmpty(msgType))
		{
			um.setMsgType(msgType);
		}

		return um;
	}

	public static UserMessage createMessage( String msg, Application app, SysFun fun, String dataId )
			throws MessageQueueException
	{
		// Rejects a null application or an empty application code with MessageQueueException
		// before anything is built.
		if (app == null || app.getAppCode().equalsIgnoreCase(""))
		{
			throw new MessageQueueException("无效应用信息，请检查应用信息。");
		}
		UserMessageImpl um = new UserMessageImpl();
		um.setSendType(1);
		um.setSender(app.getAppCode());
		um.setMsg(msg);
		if (fun != null)
		{
			um.setFunCode(fun.getC_FUN_CODE());
		}
		if (dataId != null && !dataId.equalsIgnoreCase(""))
		{
			um.setDataId(dataId);
		}
		return um;
	}

	public static UserMessage createNewMessage()
	{
		// The blank message has an empty msgType, so sending it without setting one skips the
		// permission check.
		return new UserMessageImpl();
	}
}
