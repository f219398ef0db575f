package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.service.ServiceException;

import java.util.HashMap;
import java.util.List;

/**
 * 根据key获取属性Map
 */
public interface IKeyConvertDataService extends IDataService {
    /**
     * 获取key-value的单Map
     *
     * @return
     */
    @LinkControllerMethod("getKeyConvertMap")
    HashMap<String, String> getKeyConvertMap() throws ServiceException;


    /**
     * 获取key-value的单Map
     *
     * @param keys key值列表
     * @return
     */
    @LinkControllerMethod(value = "getKeyConvertMap", arguTypes = List.class)
    HashMap<String, String> getKeyConvertMap(List<String> keys) throws ServiceException;
}
