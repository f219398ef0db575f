package com.brabelor.framework.api.distributed.website.registry;

/**
 *	<p>描述: 七象网点注册中心</p>
 */
public interface WebSiteRegistry {

}
