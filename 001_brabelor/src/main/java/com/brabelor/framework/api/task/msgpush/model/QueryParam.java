/*
 * Mutable bean for one saved push query. It holds who owns it (userCode, postCodes), which
 * function and condition it targets (funCode, uniqueKey), which websocket client gets the results
 * (clientUuid), and the condition values as a string-to-string map. It is the argument that
 * QueryParamControllerImpl hands to IQueryParamService for add and delete. No field has a default,
 * so each one reads null until set.
 */
package com.brabelor.framework.api.task.msgpush.model;

import java.util.HashMap;

/**
 * 主动推送 服务端根据redis中缓存用户设置的查询参数,根据用户编号、功能菜单编号、唯一服务名称、节点模拟前端请求并推送请求结果到客户端
 */
public class QueryParam {

    /**
     * 用户编号 如100200
     */
    private String userCode;

    /**
     * 查询条件唯一编号 如32131231 针对某个功能模块可能设置多查询条件 通过uniqueCode区分
     */
    private String uniqueKey;

    /**
     * 定时任务-推送消息所属决策分析功能编码
     */
    private String funCode;

    /**
     * 岗位编号 用逗号 区分
     */
    private String postCodes;

    /**
     * websocket客户端标识
     */
    private String clientUuid;

    /**
     * 查询条件模型 不针对具体类
     */
    private HashMap<String, String> paramMap;

    public String getPostCodes() {
        return postCodes;
    }

    /**
     * Kept as one comma-separated string; nothing here splits or checks it.
     */
    public void setPostCodes(String postCodes) {
        this.postCodes = postCodes;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    /**
     * Returns the stored map itself, so a caller's later changes to it are seen by this object.
     */
    public HashMap<String, String> getParamMap() {
        return paramMap;
    }

    /**
     * Stores the given reference without copying it; null is accepted.
     */
    public void setParamMap(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }
}
