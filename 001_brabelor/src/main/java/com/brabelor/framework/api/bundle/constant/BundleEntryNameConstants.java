/*
 * Holds the classpath-relative entry paths under META-INF/config for the XML files that register
 * workflows, third-party authentication, SQL filters and task trigger strategies.
 */
package com.brabelor.framework.api.bundle.constant;

public class BundleEntryNameConstants {
    /**
     * 业务流程注册配置文件
     */
    public static final String WORKFLOW_REGISTER_CONFIG_ENTRY = "META-INF/config/workflows/workflowConfig.xml";
    /**
     * 第三方接口认证配置文件
     */
    public static final String THIRDPARTY_AUTH_REGISTER_CONFIG_ENTRY = "META-INF/config/thirdparty/thirdPartyAuth.xml";

    /**
     * SQL过滤注册配置文件
     */
    public static final String VALUATION_SQLFILTER_REGISTER_CONFIG_ENTRY = "META-INF/config/sqlfilter/SQLFilter.xml";

    /**
     * 任务触发策略配置文件
     */
    public static final String TASK_TRIGGER_STRATEGY_CONFIG_ENTRY = "META-INF/config/taskTriggerStrategy/taskTriggerStrategy.xml";
}
