/*
 * Calls the local shell's REST endpoint to report container status and to pull route information
 * grouped by service name. Each call first checks the shell flag in the RESTful config. When the
 * flag is off, it returns a default without any remote call; otherwise it builds a CXF client
 * proxy for ISpringBootShellRestfulService and forwards the request.
 */
package com.brabelor.framework.api.restful.impl;

import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.restful.IRestfulConfigService;
import com.brabelor.framework.api.restful.IRestfulShellService;
import com.brabelor.framework.api.restful.RestfulConfigServiceImpl;
import com.brabelor.framework.api.restful.base.RestfulInstanceInfo;
import com.brabelor.framework.api.restful.enums.ContainerStatus;
import com.brabelor.framework.api.restful.factory.RestfulRemoteServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cxf.jaxrs.client.JAXRSClientFactory;

/**
 * springboot壳服务调用
 */
public class RestfulShellServiceImpl implements IRestfulShellService {
    /**
     * Fixed at class initialization to localhost on the configured RPC port, so a later port
     * change in RpcConstants is not picked up.
     */
    private static final String BASE_URL = new StringBuilder("http://localhost:")
            .append(RpcConstants.RPC_CONFIG.getPort())
            .append("/")
            .toString();
    private final IRestfulConfigService restfulConnfigService = new RestfulConfigServiceImpl();
	
	@Override
	public ContainerStatus updateContainerStatus(ContainerStatus status) {
		if(!restfulConnfigService.getConfig().isShell()){
			// Outside shell mode the requested status is ignored and INIT is returned.
			return ContainerStatus.INIT;
		}
		// A new proxy is created on every call, with the custom providers from
		// RestfulRemoteServiceFactory.
		final ISpringBootShellRestfulService springBootShellRestfulService = 
				JAXRSClientFactory.create(
            BASE_URL,
            IRestfulShellService.ISpringBootShellRestfulService.class,
            RestfulRemoteServiceFactory.getInstance().getCustomProviders(),
            true
        );
		return springBootShellRestfulService.setContainerStatus(status);
	}

	@Override
	public Map<String,List<RestfulInstanceInfo>> pullRouteInfo() {
		if(!restfulConnfigService.getConfig().isShell()){
			// Outside shell mode a new empty map is returned rather than null.
			return new HashMap<String,List<RestfulInstanceInfo>>();
		}
		final ISpringBootShellRestfulService springBootShellRestfulService = 
				JAXRSClientFactory.create(
            BASE_URL,
            IRestfulShellService.ISpringBootShellRestfulService.class,
            RestfulRemoteServiceFactory.getInstance().getCustomProviders(),
            true
        );
		return springBootShellRestfulService.pullRouteInfo();
	}

}
