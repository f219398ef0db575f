/*
 * Defines how this container talks to the Spring Boot shell: it pushes its own ContainerStatus and
 * pulls the route table. The nested interface declares the shell's matching REST endpoints, which
 * are relative to the base address because its class path is empty.
 */
package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.restful.base.RestfulInstanceInfo;
import com.brabelor.framework.api.restful.enums.ContainerStatus;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * springboot壳服务调用
 */
public interface IRestfulShellService {

	/**
	 * 通知壳当前容器的状态
	 * @param status 容器状态
	 * @return 壳返回的容器状态
	 */
	public ContainerStatus updateContainerStatus(ContainerStatus status);

	/**
	 * 从壳拉取路由信息
	 * @return key为服务名，value为该服务的实例列表
	 */
	public Map<String, List<RestfulInstanceInfo>> pullRouteInfo();

	/**
	 * springboot壳提供的restful接口
	 */
	@Path("")
	public interface ISpringBootShellRestfulService {

		/**
		 * GET without a body; the JSON reply has the same map shape as the outer pullRouteInfo.
		 */
		@GET
		@Path("/pullRouteInfo")
		@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
		public Map<String, List<RestfulInstanceInfo>> pullRouteInfo();

		/**
		 * The status goes out as the JSON body and the shell's status comes back.
		 */
		@POST
		@Path("/setContainerStatus")
		@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
		@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
		public ContainerStatus setContainerStatus(ContainerStatus status);
	}
}
