package com.brabelor.framework.CP;

import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import java.util.Map;

/**
 * Two ways to register a mail policy: from the entity class, or from an explicit template map that
 * also registers subject variables.
 */
public interface IMailPolicyRegister {
    /**
     * @title：注册实体的邮件发送策略
     * @description：<br/>
     * @param pojoInfo:实体信息
     * @param pojoCls:实体类
     * @return:注册结果
     */
    public String registPojo(PojoInfo pojoInfo,Class<?> pojoCls);
    /**
     * @title：注册实体的邮件发送策略
     * @description：<br/>
     * @param pojoInfo:实体信息
     * @param mappings:邮件模板（含邮件主题变量注册）
     * @return:注册结果
     */
    public String registPojo(PojoInfo pojoInfo,final Map<String,String> mappings);

}
