/*
 * Declares the data service for SafeData records, marked as RESTful and also extending the cache
 * data-service contract, with one lookup of its own.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.cache.IDataServiceForCache;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

@RestfulSupported()
@GenericPojo(pojo = SafeData.class)
public interface ISafeDataDataService extends IDataService, IDataServiceForCache {

    /**
     * Finds a SafeData by funCode; failures come back as ServiceException.
     */
    SafeData getByFunCode(String funCode) throws ServiceException;
}
