/*
 * Declares the data service for SysFun function entries. It joins the key-conversion, control and
 * cache-facing service contracts with queries for permission-filtered function and report lists,
 * started functions and lookups by code.
 */
package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.cache.IDataServiceForCache;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

@GenericPojo(pojo = SysFun.class)
public interface IFunDataService extends IKeyConvertDataService, IControlDataService, IDataServiceForCache {
    /**
     * 通过指定的参数获得列表，服务接口实现必须有权限过滤
     *
     * @param <T>
     * @return
     */
    <T extends BasePojo> List<T> getFunListRightManage() throws Exception;

    /**
     * Counterpart of getFunListRightManage that returns a QueryRes instead of a typed list.
     */
    QueryRes getFunListRightManageRes() throws Exception;

    /**
     * 通过指定的参数获得列表，服务接口实现必须有权限过滤，
     * 如果参数中提供了查询的是否过滤选项则会在用户具有的权限基础上再进行过滤
     *
     * @param <T>
     * @return
     */
    <T extends BasePojo> List<T>
    getReportListByUserAndPost();

    /**
     * 用户和组合权限设置
     *
     * @param userString 用户
     * @param portString 组合
     * @return
     */
    <T extends BasePojo> List<T>
    getReportListByUserAndPosts(final String userString, final String portString);


    <T extends BasePojo> List<T>
    getReportFromView();


    /**
     * 获得菜单根下所有启用的功能点
     *
     * @return SysFun集合
     */
    List<SysFun> getAllStartedFun();

    /**
     * Overload of getAllStartedFun that takes a parameter map; its keys are left to the
     * implementation.
     */
    List<SysFun> getAllStartedFun(HashMap<String, Object> param);

    /**
     * Looks up function entries by an array of function codes.
     */
    List<SysFun> getDataListByCodes(String[] funcodes) throws Exception;


}
