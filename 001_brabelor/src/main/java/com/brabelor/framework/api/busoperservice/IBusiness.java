package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.service.ServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现了IBusiness才允许和执行逻辑读写
 */
public interface IBusiness {
    
    /**
     * 初始化参数
     * @param params 参数
     */
    void init(HashMap<String, Object> params);
    
    /**
     * 获取所有的业务
     * 
     * @return 业务集合
     * @throws ServiceException
     *             服务异常
     */
    @LinkControllerMethod(value = "getBizItems")
    List<BizItem> getBizItems() throws ServiceException;

    /**
     *     获取所有的业务
     * @param bizcodes 业务过滤条件
     * @return 业务集合
     * @throws ServiceException
     *             服务异常
     */
    @LinkControllerMethod(value = "getBizItems",arguTypes=List.class)
    List<BizItem> getBizItems(List<String> bizcodes) throws ServiceException;
    
    /**
     * 只获取父级业务
     * @return 业务集合
     * @throws ServiceException
     *             服务异常
     */
    List<BizItem> getRootBizItems() throws ServiceException;
    
    /**
     * 执行批量内业务项
     * 
     * @return 批号及日志集合
     * @throws Exception
     *             异常
     */
    Map.Entry<String,List<BEN_RECORD>> execute() throws Exception;

    /**
     * 获取业务执行过程中的批量日志
     * @return 日志集合
     */
    List<BEN_RECORD> getListRecord();
}
