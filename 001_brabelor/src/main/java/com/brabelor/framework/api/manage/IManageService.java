/*
 * Service interface for platform management calls; takes one TransStructure, returns any object.
 */
package com.brabelor.framework.api.manage;

import com.brabelor.framework.api.servlet.pojo.TransStructure;

/**
 * 	平台管理类方法的服务接口
 */
public interface IManageService {
	public Object doMethod(TransStructure paramStructure) throws Exception;
}
