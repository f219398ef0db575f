/*
 * Reads a file of inside web service entries by unmarshalling it into the root wrapper and
 * returning that wrapper's list of entries.
 */
package com.brabelor.framework.api.webservice.inside.xml;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.init.ServiceFileInit;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IWServiceFileLoader {
    private  Logger logger = LogManager.getLogger(IWServiceFileLoader.class);
    public List<IWService> load(File serviceFile){
        // Starts empty, so a failed parse returns an empty list. On success it is replaced by the
        // wrapper's list, which may be null if the file had no server elements.
        List<IWService> list=new ArrayList<IWService>();
        JAXBProcessor jProc = new JAXBProcessor();
        IWServices iwservices = new IWServices();
        try {
            iwservices= (IWServices) jProc.unMarshal(iwservices, serviceFile);
            list = iwservices.getIwservices();
        } catch (YssException e) {
            logger.log("加载外部webservice服务失败", e);
        }
        return list;
    }
}
