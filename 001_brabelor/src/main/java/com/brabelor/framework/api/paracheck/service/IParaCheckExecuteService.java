package com.brabelor.framework.api.paracheck.service;

import java.util.Map;

/**
 * 解析XML文件中要验证的字段信息，遍历这些字段检查是否为空并返回检查结果字符串。
 *
 */
public interface IParaCheckExecuteService {
    /**
     * 验证参数。
     *
     * @param requiredParamMap 要验证的参数信息集合
     * @return 返回结果字符串
     */
    String check(Map<String, String> requiredParamMap);

    /**
     * 解析xml文件得到要验证的参数信息。
     *
     * @param requiredParamXml 要解析的XML文件字符串
     * @return 解析后的需要验证的参数信息
     */
    Map<String, String> parselRequiredParam(String requiredParamXml);
}
