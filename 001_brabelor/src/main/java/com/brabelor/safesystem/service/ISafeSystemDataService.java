/*
 * Declares the data service for SafeSystem records, annotated as RESTful-supported with SafeSystem
 * as its generic pojo. Besides the inherited control and key-convert operations, it adds a lookup
 * by type.
 */
package com.brabelor.safesystem.service;

import com.brabelor.framework.api.common.co.SafeSystem;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
@GenericPojo(pojo = SafeSystem.class)
public interface ISafeSystemDataService extends IControlDataService, IKeyConvertDataService{

    /**
     * Declares a checked Exception, so each caller has to handle it or rethrow it.
     */
    SafeSystem getSafeSystemByType(String cs_type) throws Exception;
}
