/*
 * Supplies the message-center subscriber with its server address. It reads mq.xml from the
 * "global" local file path and returns the first configured address. The base class takes the
 * topic name, and this class overrides only loadConfig.
 */
package com.brabelor.framework.msg;

import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.msg.mq.AbsTopicSubscriber;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 集中消息类-消息订阅
 */
public class MsgCenterTopicSubscriber extends AbsTopicSubscriber {
    public MsgCenterTopicSubscriber(TopicNames topicName) throws MessageQueueException {
        super(topicName);
    }

    /**
     * 加载消息服务器配置
     * @return mq.xml中配置的第一个服务器地址，文件不存在时为空串
     * @throws MessageQueueException
     */
    public String loadConfig() throws MessageQueueException{
        LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
        String path = fileUtil.getFilePath() + "mq.xml";
        XmlProcessor pro = null;
        Document doc = null;
        String url = "";
        try {
            // The path is passed through PreventInjectionUtility before a File is made from it.
            path = PreventInjectionUtility.pathManipulation(path);
            File f = new File(path);
            // A missing file gives the empty string rather than an exception.
            if (f.exists()) {
                pro = new XmlProcessor(path);
                doc = pro.getDocument();
                Element element = doc.getRootElement();
                Element server = element.element("mq-server");
                // Only the part before the first comma is kept; for example, "A,B" becomes "A". If
                // mq-server or its address attribute is missing, the resulting exception is caught
                // and wrapped in a MessageQueueException.
                url = server.attributeValue("address").split(",")[0];
            }
        }catch(Exception ex){
            throw new MessageQueueException("获取消息服务器配置信息失败。", ex);
        }
        return url;
    }
}
