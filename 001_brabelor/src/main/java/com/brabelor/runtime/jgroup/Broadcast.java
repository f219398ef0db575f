/*
 * Announces and tracks applications over a JGroups UDP multicast channel, held in a lazily created
 * singleton. The constructor reads the first /ysstech/channel node of mq.xml for the multicast
 * port and an optional advertised address. join connects to the group named by that node's code,
 * and then sendMsg, returnMsg and offLine each send one '@'-separated text message (kind, ip, host
 * name, JSON and so on) to the whole group. JGroups calls receive for each incoming message: find
 * requests register the requester in the shared context's application list and get a reply, and
 * offline notices mark applications stopped.
 */
package com.brabelor.runtime.jgroup;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.context.ContextFactory;

import java.net.InetAddress;
import java.util.List;

import org.dom4j.Element;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

/**
 * <b>类描述：</b><br/>
 * 运行期通过组播发送应用信息的广播
 */
public class Broadcast extends ReceiverAdapter {
    /**
     * 单例模式，防止频繁创建该对象
     */
    private static volatile Broadcast instance = null;
    /**
     * 日志输出对象,用于输出程序运行过程中的程序信息
     */
    private Logger logger = LogManager.getLogger(Broadcast.class);

    /**
     * The local host's address and name are read once in the constructor and put into every
     * outgoing payload.
     */
    private String ip;
    private String hostName;
    private Context context = ContextFactory.getContext();
    /**
     * An empty string means no override. Otherwise it holds comma-separated host:port entries from
     * mq.xml, and receive uses only the first entry.
     */
    private String address = "";
    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * This default is replaced in the constructor whenever mq.xml has a channel node, which keeps
     * the bind and multicast addresses and changes only mcast_port.
     */
    private String props = "UDP(bind_addr=127.0.0.1;mcast_addr=228.1.2.3;mcast_port=45566;ip_ttl=32)";
    private JChannel channel;

    private Broadcast() {
        try {
            // If anything in this block throws, the exception is only logged, so the instance is
            // still created and returned by getInstance.
            InetAddress addr = InetAddress.getLocalHost();
            ip = addr.getHostAddress();
            hostName = addr.getHostName().toString();

            LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
            XmlProcessor xml = new XmlProcessor(fileUtil.getFilePath() + "mq.xml");
            List<Element> nodes = xml.getNodes("/ysstech/channel");
            if (nodes.size() > 0) {
                Element node = nodes.get(0);
                props = "UDP(bind_addr=127.0.0.1;mcast_addr=228.1.2.3;mcast_port=" + node.attributeValue("port")
                        + ";ip_ttl=32)";
                if (node.attributeValue("address") != null)
                    address = node.attributeValue("address");
            }

            channel = new JChannel(props);
            // Registering this object as receiver is what routes incoming group messages to
            // receive and membership changes to viewAccepted.
            channel.setReceiver(this);
        } catch (Exception e) {
            logger.log("*****lanSend初始化失败*****", e);
        }
    }

    /**
     * <b>方法描述：</b><br/>
     * 通过单例模式获取本对象
     *
     * @return Broadcast 返回本对象
     */
    public static Broadcast getInstance() {
        // Double-checked locking: the outer test avoids taking the lock once the instance exists,
        // and the inner test stops two threads that both saw null from building two channels. The
        // volatile field makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (Broadcast.class) {
                if (instance == null) {
                    instance = new Broadcast();
                }
            }
        }
        return instance;
    }

    /**
     * <b>方法描述：</b><br/>
     * 按mq.xml中配置的通道编码加入广播组
     */
    public void join() throws Exception {

        LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
        XmlProcessor xml = new XmlProcessor(fileUtil.getFilePath() + "mq.xml");
        List<Element> nodes = xml.getNodes("/ysstech/channel");
        // The group name falls back to "ysstech" when mq.xml has no channel node. Nodes that use
        // different codes do not see each other's messages.
        String sname = "ysstech";
        if (nodes.size() > 0) {
            Element node = nodes.get(0);
            sname = node.attributeValue("code");
        }

        // A JGroups channel has to be connected before it can send, so join must run before
        // sendMsg, returnMsg or offLine.
        channel.connect(sname);
    }

    /**
     * <b>方法描述：</b><br/>
     * 发布广播
     */
    public void sendMsg(Application app) {
        try {
            // Gives "find@<ip>@<host>@<app json>@". receive reads index 0 as the kind, 1 as the ip
            // and 3 as the application JSON.
            String payload = "find@" + ip + "@" + hostName + "@" + JsonUtil.toString(app) + "@";
            // A null destination sends the message to every member of the group.
            Message msg = new Message(null, payload.getBytes("UTF-8"));
            channel.send(msg);
        } catch (Exception e) {
            logger.log("*****查找出错*****", e);
        }
    }

    /**
     * <b>方法描述：</b><br/>
     * 返回广播
     *
     * @param ip 消息接收者的ip
     * @param msg 返回的消息内容
     * @param reCallAppInfo 请求方的应用信息
     */
    void returnMsg(String ip, String msg, String reCallAppInfo) {
        try {
            // Here the ip field is the requester's ip passed in by receive, not this node's. The
            // fourth field is this node's application JSON and the fifth is the requester's,
            // echoed back.
            String payload = "retn@" + ip + "@" + hostName + "@" + msg + "@" + reCallAppInfo + "@";
            Message message = new Message(null, payload.getBytes("UTF-8"));
            channel.send(message);
        } catch (Exception e) {
            logger.log("*****发送返还信息失败*****", e);
        }
    }

    /**
     * <b>方法描述：</b><br/>
     * 发布下线广播并关闭通道
     */
    public void offLine() {
        try {
            ApplicationWrapper wrapper = (ApplicationWrapper) ContextFactory.getContext().getLocalAppInfo();

            // Unlike the other payloads, this one has no trailing "@". The split in receive still
            // yields the JSON at index 3.
            String payload = "offl@" + ip + "@" + hostName + "@" + JsonUtil.toString(wrapper.getNativeApplication());
            Message message = new Message(null, payload.getBytes("UTF-8"));
            channel.send(message);
            logger.debug("*****已离线*****");
        } catch (Exception e) {
            logger.debug("*****离线异常*****", e);
        } finally {
            // The channel is closed even when sending the notice fails, so no further messages can
            // be sent or received afterwards.
            channel.close();
        }
    }

    /**
     * 处理收到的查找(find)与下线(offl)广播
     */
    public void receive(Message recMsg) {
        String[] message = null;
        try {
            byte[] bytes = recMsg.getBuffer();
            String msg = new String(bytes, "UTF-8");

            message = msg.split("@");
            // The JSON is parsed before the ip filter, so a malformed payload from any sender ends
            // in the catch block and is only logged.
            Application reqApp = JsonUtil.toBean(message[3], Application.class);
            // Only messages whose ip field equals this machine's address go further. For find and
            // offl messages that is the sender's ip, so only applications on the same host are
            // handled.
            if (!message[1].equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress().toString())) {
                return;
            }
            IApplication localApp = context.getLocalAppInfo();
            // Only "find" and "offl" are handled. "retn" replies, and any other kind, match
            // neither branch and are ignored.
            if (message[0].equalsIgnoreCase("find")) {
                // An application ignores its own find broadcast, because the sender is also a
                // group member and receives its own message.
                if (reqApp.getAppCode().equalsIgnoreCase(localApp.getAppCode()))
                    return;
                logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】广播");
                // Example: address "hostA:8080,hostB:9090" sets the local application's ip to
                // hostA and its port to 8080 before it is sent in the reply.
                if (!address.equalsIgnoreCase("")) {
                    String[] addresses = address.split(",");
                    String[] hostAndPort = addresses[0].split(":");
                    localApp.setIp(hostAndPort[0]);
                    localApp.setPort(hostAndPort[1]);
                }
                List<IApplication> wrappers = context.getApps();
                reqApp.setFeature(0);
                ApplicationWrapper reqApp_wrapper = new ApplicationWrapper(reqApp);
                reqApp_wrapper.setState(ApplicationState.started);
                if (StringUtil.IsNullOrEmpty(reqApp_wrapper.getWebContent())) {
                    reqApp_wrapper.setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
                }
                // Holding the context lock for both the removal and the add keeps a single entry
                // per application code, compared case-insensitively. The loop runs backwards so
                // that removing index i does not shift entries that are still to be checked.
                synchronized (context) {
                    for (int i = wrappers.size() - 1; i >= 0; i--) {
                        if (reqApp.getAppCode().equalsIgnoreCase(wrappers.get(i).getAppCode()))
                            wrappers.remove(i);
                    }
                    wrappers.add(reqApp_wrapper);
                }
                /*同时修改对应应用、平台上下文的应用信息*/
                Context contextReq = YssContextFactory.getInstance().getAppContext(reqApp.getAppCode());
                IApplication app = contextReq.getLocalAppInfo();
                app.setState(ApplicationState.started);
                ApplicationWrapper bridgeWrapper = null;
                // Requesters whose web content is the bridge mark, including those that sent none,
                // share one bridge entry. The entry is created from this requester's ip and port
                // only when no entry with the bridge mark as its code exists yet.
                if (YssConstant.YSSUCOBRIDGE_MARK.equals(reqApp_wrapper.getWebContent())) {
                    for (IApplication iapp : context.getApps()) {
                        if (YssConstant.YSSUCOBRIDGE_MARK.equals(iapp.getAppCode())) {
                            bridgeWrapper = (ApplicationWrapper) iapp;
                            break;
                        }
                    }
                    if (bridgeWrapper == null) {
                        Application appBridge = new Application();
                        appBridge.setAppCode(YssConstant.YSSUCOBRIDGE_MARK);
                        appBridge.setPort(reqApp_wrapper.getPort());
                        appBridge.setIp(reqApp_wrapper.getIp());
                        appBridge.setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
                        bridgeWrapper = new ApplicationWrapper(appBridge);
                        bridgeWrapper.setState(ApplicationState.started);
                        synchronized (context) {
                            context.getApps().add(bridgeWrapper);
                        }
                    }
                }
                msg = JsonUtil.toString(localApp);
                String reCallAppInfo = JsonUtil.toString(reqApp);
                // The reply goes back to the requester's ip, so the requester can match it to the
                // request it sent.
                returnMsg(message[1], msg, reCallAppInfo);
            } else if (message[0].equalsIgnoreCase("offl")) {
                if (reqApp.getAppCode().equalsIgnoreCase(localApp.getAppCode()))
                    return;
                // On the PLATFORM node, only the first entry with a matching code is marked
                // stopped. Entries are kept in the list, so a later find replaces them.
                if (context.getLocalAppInfo().getAppCode().equalsIgnoreCase("PLATFORM")) {
                    logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】下线通知");
                    List<IApplication> wrappers = context.getApps();
                    for (IApplication wrapper : wrappers) {
                        if (wrapper.getAppCode().equalsIgnoreCase(reqApp.getAppCode())) {
                            ((ApplicationWrapper) wrapper).setState(ApplicationState.stoped);
                            break;
                        }
                    }
                } else if (reqApp.getAppCode().equalsIgnoreCase("PLATFORM")) {
                    logger.debug("接收到【" + reqApp.getAppCode() + "@" + message[1] + "】返回广播");
                    ((ApplicationWrapper) context.getPlatformInfo()).setState(ApplicationState.stoped);
                }

            }
        } catch (Exception e) {
            // Only the exception's string form is passed to the logger here, with no stack trace.
            logger.log("线程出错 " + e);
        }
    }

    /**
     * Called by JGroups on each membership change, and only logs the new member list.
     */
    public void viewAccepted(View new_view) {
        logger.log("** view: " + new_view);
    }
}
