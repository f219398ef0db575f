/*
 * Routes a byte or string argument to the service implementation that filterKey selects and
 * returns that service's logic result. The key fompTest returns a fixed message instead and skips
 * the lookup.
 */
package com.brabelor.fomp.api.osgi;

import com.brabelor.framework.api.service.YssServiceFactory;

public class FompOsgiBridgeServiceImpl implements IFompOsgiBridgeService {
    //测试调用用的信息
    private static final String TEST_INVOKE = "fompTest";

    public byte[] invokeOsgi(String filterKey, byte[] argu) {

        // The test key answers before any factory lookup, so it needs no registered
        // implementation.
        if(TEST_INVOKE.equals(filterKey)) {
            return "this is a message from osgi".getBytes();
        }
        // The service is looked up again on every call; nothing is cached between invocations.
        IFompInvokeOsgiServiceWithByte targetService = YssServiceFactory.getInstance().
                createServiceByImplClass(IFompInvokeOsgiServiceWithByte.class, filterKey);
        return targetService.logic(argu);
    }

    public String invokeOsgi(String filterKey, String argu) {

        if(TEST_INVOKE.equals(filterKey)) {
            return "this is a message from osgi";
        }
        IFompInvokeOsgiServiceWithString targetService = YssServiceFactory.getInstance().
                createServiceByImplClass(IFompInvokeOsgiServiceWithString.class, filterKey);
        return targetService.logic(argu);
    }
}
