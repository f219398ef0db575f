/*
 * Announces this application over a JGroups UDP multicast channel and reacts to announcements from
 * other nodes to track which apps are online. Each message is a UTF-8 string split on '@' into a
 * type (find, retn or offl), the sender IP, the host name, an Application as JSON and, for retn,
 * the JSON of the app being answered. The constructor reads the port and address from mq.xml and
 * creates the channel; join must follow to connect it. A PLATFORM node marks matching registered
 * apps started or stopped; other nodes store the PLATFORM app as the platform info.
 */
package com.brabelor.framework.api.app;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;

import java.net.InetAddress;
import java.util.List;

import org.dom4j.Element;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class Broadcast extends ReceiverAdapter {
	private Logger logger = LogManager.getLogger(Broadcast.class);

	private String ip;
	private String hostName;
	private Context context = null;
	/**
	 * Used as is when mq.xml has no channel element; otherwise only the multicast port is
	 * replaced.
	 */
	private String props = "UDP(bind_addr=127.0.0.1;mcast_addr=228.1.2.3;mcast_port=45566;ip_ttl=32)";
	/**
	 * Stays empty unless mq.xml gives an address attribute; while empty, received PLATFORM entries
	 * keep their own IP and port.
	 */
	private String address = "";
	private JChannel channel;

	public String getAddress() {
		return address;
	}

	public Broadcast(Context context) {
		/**
		 * address 可包含多个ip:port值，应把第一个ip:port解出来设置platForm的值，否则给平台发消息则会不成功！
		 */
		try {
			this.context = context;
			InetAddress addres = InetAddress.getLocalHost();
			this.ip = addres.getHostAddress();
			this.hostName = addres.getHostName().toString();
			LocalFilePathUtil filePath = new LocalFilePathUtil("global");
			XmlProcessor xp = new XmlProcessor(filePath.getFilePath() + "mq.xml");
			List<Element> elements = xp.getNodes("/ysstech/channel");
			if (elements.size() > 0) {
				Element e = elements.get(0);
				// Only the port comes from config; the bind address, multicast group and TTL stay
				// fixed.
				props = "UDP(bind_addr=127.0.0.1;mcast_addr=228.1.2.3;mcast_port=" + e.attributeValue("port") + ";ip_ttl=32)";
				if (e.attributeValue("address") != null) {
					address = e.attributeValue("address");
				}
			}
			channel = new JChannel(props);
			channel.setReceiver(this);

		} catch (Exception e) {
			// Failures are only logged; if one occurs before the channel is built, channel stays
			// null.
			logger.log("*****lanSend初始化失败*****", e);
		}

	}

	public void join() throws Exception {
		LocalFilePathUtil filePath = new LocalFilePathUtil("global");
		XmlProcessor xp = new XmlProcessor(filePath.getFilePath() + "mq.xml");
		List<Element> elements = xp.getNodes("/ysstech/channel");
		// Falls back to the cluster name "ysstech" only when there is no channel element;
		// otherwise the code attribute is used.
		String sname = "ysstech";
		if (elements.size() > 0) {
			Element e = elements.get(0);
			sname = e.attributeValue("code");
		}
		// Must run before any send, because the constructor creates the channel without connecting
		// it.
		channel.connect(sname);

	}

	/**
	 * 发送广播消息
	 */
	public void sendMsg(Application app) {
		try {
			// Fields in order: type, IP, host name, app JSON; receivers parse index 3 as the app.
			String payload = "find@" + ip + "@" + hostName + "@" + JsonUtil.toString(app) + "@";
			// A null destination sends the message to every member of the group.
			Message msg = new Message(null, payload.getBytes("UTF-8"));
			channel.send(msg);
		} catch (Exception e) {
			logger.log("*****查找出错*****", e);
		}
	}

	/**
	 * 返回广播消息
	 */
	void returnMsg(String ip, String msg, String reCallAppInfo) {
		try {
			// The ip argument fills the IP field, so the receiver's own-address check passes only
			// on the original finder's host; field 4 names the app being answered.
			String payload = "retn@" + ip + "@" + hostName + "@" + msg + "@" + reCallAppInfo + "@";
			Message message = new Message(null, payload.getBytes("UTF-8"));
			channel.send(message);
		} catch (Exception e) {
			logger.log("*****发送返还信息失败*****", e);
		}
	}

	/**
	 * 下线广播消息
	 */
	public void offLine(ApplicationWrapper app) {
		try {
			String payload = "offl@" + ip + "@" + hostName + "@" + JsonUtil.toString(app.getNativeApplication());
			Message message = new Message(null, payload.getBytes("UTF-8"));
			channel.send(message);
			logger.debug("*****已离线*****");
		} catch (Exception e) {
			logger.debug("*****离线异常*****", e);
		} finally {
			// Closes the channel even when the send failed, so this instance cannot send
			// afterwards.
			channel.close();
		}
	}

	public void receive(final Message recMsg) {
		Runnable r = new Runnable() {
			public void run() {
				receiveMsg(recMsg);
			}
		};
		// A new thread per message keeps JGroups delivery from blocking, so messages may be
		// handled in any order.
		Thread thread = new Thread(r);
		thread.start();
	}

	private void receiveMsg(Message recMsg) {
		String[] message = null;
		try {
			byte[] bytes = recMsg.getBuffer();
			String msg = new String(bytes, "UTF-8");
			message = msg.split("@");
			// The app JSON is parsed before the type is checked, so every handled message needs a
			// field 3.
			Application reqApp = JsonUtil.toBean(message[3], Application.class);
			/**
			 * 只处理本机发出的广播
			 */
			if (!message[1].equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress().toString())) {
				return;
			}
			IApplication localApp = context.getLocalAppInfo();
			if (message[0].equalsIgnoreCase("find")) {
				if (reqApp.getAppCode().equalsIgnoreCase(localApp.getAppCode())) {
					return;
				}
				// Example: PLATFORM gets a find from app A and marks its registered wrapper for A
				// started, which notifies A's listeners.
				if (localApp.getAppCode().equalsIgnoreCase("PLATFORM")) {
					logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】广播");
					// platform 节点正常在线
					List<IApplication> wrappers = this.context.getApps();
					for (IApplication wrapper : wrappers) {
						if (wrapper.getAppCode().equalsIgnoreCase(reqApp.getAppCode())) {
							((ApplicationWrapper) wrapper).setState(ApplicationState.started);
							break;
						}
					}
				} else if (reqApp.getAppCode().equalsIgnoreCase("PLATFORM")) {
					logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】广播");
					// With address "hostA:8080,hostB:8080", the platform entry gets IP hostA and
					// port 8080.
					if (!address.equalsIgnoreCase("")) {
						String[] ss = address.split(",");
						String[] pp = ss[0].split(":");
						reqApp.setIp(pp[0]);
						reqApp.setPort(pp[1]);
					}
					YssContextFactory contextFactory = YssContextFactory.getInstance();
					contextFactory.setPlatformInfo(new ApplicationWrapper(reqApp));
				} else {
					return;
				}

				// The reply carries this node's app as field 3 and the finder as field 4, so the
				// finder can tell the reply is meant for it.
				msg = JsonUtil.toString(localApp);
				String reCallAppInfo = JsonUtil.toString(reqApp);
				returnMsg(message[1], msg, reCallAppInfo);
				return;

			} else if (message[0].equalsIgnoreCase("retn")) { 

				Application tempApp = JsonUtil.toBean(message[4], Application.class);
				// Only a node whose app code matches field 4 acts on the reply.
				if (!tempApp.getAppCode().equalsIgnoreCase(localApp.getAppCode())) {
					return;
				}
				if (reqApp.getAppCode().equalsIgnoreCase("PLATFORM")) {
					logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】返回广播");
					ApplicationWrapper wrapper = new ApplicationWrapper(reqApp);
					// 如果Platform是节点IP与端口，平台上线后则没有自己更新信息，应该用平台接口去更新平台
					((AppContext) this.context).setPlatformInfo(wrapper);
					if (!address.equalsIgnoreCase("")) {
						String[] ss = address.split(",");
						String[] pp = ss[0].split(":");
						reqApp.setIp(pp[0]);
						reqApp.setPort(pp[1]);
					}
					YssContextFactory contextFactory = YssContextFactory.getInstance();
					contextFactory.setPlatformInfo(wrapper);
				} else if (localApp.getAppCode().equalsIgnoreCase("PLATFORM")) {
					logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】返回广播");
					List<IApplication> wrappers = this.context.getApps();
					for (IApplication wrapper : wrappers) {
						if (wrapper.getAppCode().equalsIgnoreCase(reqApp.getAppCode())) {
							// Only an app that is not yet started and has a non-empty IP is
							// promoted, so repeated replies do not notify listeners again.
							if (wrapper.getState() != ApplicationState.started && wrapper.getIp() != null && !"".equalsIgnoreCase(wrapper.getIp())) {
								((ApplicationWrapper) wrapper).setState(ApplicationState.started);
							}
							break;
						}
					}
				} else {
					return;
				}
				return;
			} else if (message[0].equalsIgnoreCase("offl")) {
				// A node ignores its own offline notice.
				if (reqApp.getAppCode().equalsIgnoreCase(localApp.getAppCode())) {
					return;
				}
				if (context.getLocalAppInfo().getAppCode().equalsIgnoreCase("PLATFORM")) {
					logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】下线通知");
					List<IApplication> wrappers = this.context.getApps();
					for (IApplication wrapper : wrappers) {
						if (wrapper.getAppCode().equalsIgnoreCase(reqApp.getAppCode())) {
							((ApplicationWrapper) wrapper).setState(ApplicationState.stoped);
							break;
						}
					}
				} else if (reqApp.getAppCode().equalsIgnoreCase("PLATFORM")) {
					// The cast requires the stored platform info to be an ApplicationWrapper.
					logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】返回广播");
					((ApplicationWrapper) this.context.getPlatformInfo()).setState(ApplicationState.stoped);
				} else {
					return;
				}
				return;
			} else {
				return;
			}

		} catch (Exception e) {
			// Any error, including a message with too few fields, is logged as text only, and the
			// thread ends.
			this.logger.log("线程出错 " + e);
		}
	}

	@Override
	public void viewAccepted(View new_view) {
		this.logger.log("** view: " + new_view);
	}
}
