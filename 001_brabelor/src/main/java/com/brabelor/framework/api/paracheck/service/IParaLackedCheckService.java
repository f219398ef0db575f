package com.brabelor.framework.api.paracheck.service;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.Map;

/**
 * 服务请求时入参缺失处理，默认提供参数验证功能，用户可根据需要自己进行扩充<br>
 *
 */
public interface IParaLackedCheckService extends IServiceBus {
    /**
     * 服务请求时验证是否缺少必要入参.
     *
     * @param paraMap     入参信息
     * @return 验证结果
     */
    String check(Map<String, String> paraMap) throws YssException;
}
