/*
 * Unmarshals a web service XML document from a URL into the services wrapper and returns its
 * entries; the application code is used only to label failures in the log.
 */
package com.brabelor.framework.api.webservice.outside.xml;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.init.ServiceFileInit;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;

import java.net.URL;
import java.util.List;

public class OWServiceFileLoader {
    private  Logger logger = LogManager.getLogger(OWServiceFileLoader.class);
    public List<OWService> load(String appCode,URL serviceURL){
        // Left null when reading fails, so callers get null rather than an empty list if the
        // document cannot be read.
        List<OWService> list = null;
        JAXBProcessor jProc = new JAXBProcessor();
        OWServices owservices = new OWServices();
        try {
            owservices= (OWServices) jProc.unMarshal(owservices, serviceURL);
            list = owservices.getWservices();
        } catch (YssException e) {
            logger.log(appCode+"应用加载webservice.xml失败", e);
        }
        return list;
    }
}
