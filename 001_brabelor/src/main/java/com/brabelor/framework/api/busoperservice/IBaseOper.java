/*
 * Contract for a business operation: init prepares it with arguments, doBusOper runs it on a
 * parameter map and returns a string, and doRecordConvert reshapes log records.
 */
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.service.ServiceException;

import java.util.HashMap;
import java.util.List;

/**
 * 业务执行顶层接口定义
 */
public interface IBaseOper extends IService{
    void init(Object... args)throws ServiceException;
    
    String doBusOper(HashMap<String, Object> params) throws ServiceException;
    
    List<BEN_RECORD> doRecordConvert(List<BEN_RECORD> orignalRecordList);
}
