/*
 * Reads a MsgTypeList from the XML at the URL and passes its whole MsgTypeInfo list to the message
 * manager service from YssServiceFactory in one registerMsgType call. Failures in parsing, service
 * creation or registration are logged with appCode and not rethrown.
 */
package com.brabelor.framework.api.init;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.msgcenter.IMsgMangerService;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.mvc.pojo.sysinit.MsgTypeInfo;
import com.brabelor.mvc.pojo.sysinit.MsgTypeList;

import java.net.URL;
import java.util.List;

/**
 * 加载消息类型文件
 */
public class MsgTypeFileInit {
    public void load(String appCode, URL url) {
        try {
            JAXBProcessor jProc = new JAXBProcessor();
            MsgTypeList msgTypeList = new MsgTypeList();
            msgTypeList = (MsgTypeList) jProc.unMarshal(msgTypeList, url);
            if (msgTypeList != null) {
                List<MsgTypeInfo> msgInfoList = msgTypeList.getMsgTypeInfo();
                // The service is created only when there is something to register, so a null or
                // empty list skips the lookup.
                if (msgInfoList != null && msgInfoList.size() > 0) {
                    IMsgMangerService service = YssServiceFactory.getInstance().createService(IMsgMangerService.class);
                    service.registerMsgType(msgInfoList);
                }
            }
        } catch (Exception e) {
            LogManager.getLogger(this.getClass()).log(appCode + "---注册消息类型失败！", e);
        }
    }
}
