/*
 * Declares one RESTful-supported operation that takes a ServiceChainContext for insertion.
 */
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
public  interface IServiceChainContextService
{
    void insert2Oracle(ServiceChainContext context);
}
