/*
 * Looks up the set of website entries registered for a service id through the shared context
 * factory. Each overload queries getFullWebsiteInfoList again while the result is null or empty.
 * If the result is still empty and the id contains a dot, it retries recursively with the text
 * after the last dot. The second overload takes a flag that only changes how many extra queries
 * are made before that fallback.
 */
package com.brabelor.framework.api.distributed.website;

import com.brabelor.framework.api.context.YssContextFactory;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * WebsiteInfoUtil
 * 
 */
public class WebsiteInfoUtil
{

    /**
     * getWebsiteInfos
     * 
     * @param serviceId 
     * @return Set<WebsiteInfo>  
     */
    public static Set<WebsiteInfo> getWebsiteInfos(String serviceId)
    {
        YssContextFactory context = YssContextFactory.getInstance();
        Set<WebsiteInfo> serviceMaps = context.getFullWebsiteInfoList(serviceId);
        
        // CollectionUtils.isEmpty counts null as empty, so a null result also triggers another
        // query.
        if(CollectionUtils.isEmpty(serviceMaps))
        {
            serviceMaps = context.getFullWebsiteInfoList(serviceId);
        }
        
        if(CollectionUtils.isEmpty(serviceMaps))
        {
            serviceMaps = context.getFullWebsiteInfoList(serviceId);
        }
        
        //如果传入的是类名需要截取简单类名再次查询
        if(CollectionUtils.isEmpty(serviceMaps) && serviceId.contains("."))
        {
            // For example, "com.x.DemoService" becomes "DemoService". The shortened id has no dot,
            // so the recursion stops after one level.
            String simpleId = serviceId.substring(serviceId.lastIndexOf(".") + 1);
            return getWebsiteInfos(simpleId);
        }

        return serviceMaps;
    }
    
    /**
     * getWebsiteInfos
     * 
     * @param svcId 
     * @param needNewService 
     * @return Set<WebsiteInfo>  
     */
    public static Set<WebsiteInfo> getWebsiteInfos(String svcId, boolean needNewService)
    {

        YssContextFactory context = YssContextFactory.getInstance();
        Set<WebsiteInfo> serviceMaps = context.getFullWebsiteInfoList(svcId);
        
        // With the flag false, an empty result is queried up to two more times (three queries in
        // all).
        if(CollectionUtils.isEmpty(serviceMaps) && !needNewService)
        {
            serviceMaps = context.getFullWebsiteInfoList(svcId);
            
            if(CollectionUtils.isEmpty(serviceMaps))
            {
                serviceMaps = context.getFullWebsiteInfoList(svcId);
            }
            
        }
        
        // With the flag true, only one extra query is made (two queries in all).
        if(CollectionUtils.isEmpty(serviceMaps) && needNewService)
        {
            serviceMaps = context.getFullWebsiteInfoList(svcId);
        }
        
        //如果传入的是类名需要截取简单类名再次查询
        if(CollectionUtils.isEmpty(serviceMaps) && svcId.contains("."))
        {
            String simpleId = svcId.substring(svcId.lastIndexOf(".") + 1);
            // The flag is passed on so the shortened id follows the same retry rule.
            return getWebsiteInfos(simpleId, needNewService);
        }
        
        return serviceMaps;
    }
}
