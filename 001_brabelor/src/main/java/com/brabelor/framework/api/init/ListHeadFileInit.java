/*
 * Reads a ListHead XML document from the URL through JAXBProcessor and registers each ListHeadDtl
 * entry twice, first in the given Context and then in the AppContext singleton. Any exception is
 * logged with the app code and stops the loop, so entries added before the failure stay
 * registered.
 */
package com.brabelor.framework.api.init;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.mvc.pojo.sysinit.ListHead;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;

import java.net.URL;
import java.util.List;

public class ListHeadFileInit {

    public void load(Context context, URL url) {
        try {
            JAXBProcessor jProc = new JAXBProcessor();
            ListHead listHeadMap = new ListHead();
            listHeadMap = new ListHead();
            listHeadMap = (ListHead) jProc.unMarshal(listHeadMap, url);

            List<ListHeadDtl> listHeadInfoList = listHeadMap.getModualeListHead();
            // A null or empty detail list leaves both registries untouched.
            if (listHeadInfoList != null && listHeadInfoList.size() > 0) {
                for (ListHeadDtl detailInfo : listHeadInfoList) {
                    context.addListHeadMap(detailInfo);
                    AppContext.getInstance().addListHeadMap(detailInfo);
                }
            }
        } catch (Exception e) {
            LogManager.getLogger(this.getClass()).log(context.getLocalAppInfo().getAppCode() + "上下文初始化ListHead失败！", e);
        }
    }
}
