/*
 * Data-service contract with one added operation, queryAll, which takes no filter and returns
 * LinkMan records as a list.
 */
package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.LinkMan;

import java.util.List;

/**
 * 机构联系人数据服务接口
 * 
 */
public interface IOrgLinkManDataService extends IDataService
{

    public List<LinkMan> queryAll();

}
