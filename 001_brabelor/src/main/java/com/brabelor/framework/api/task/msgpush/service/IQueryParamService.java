/*
 * Contract for adding and removing push query parameters for websocket clients, with each
 * operation reporting its outcome as a string.
 */
package com.brabelor.framework.api.task.msgpush.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.task.msgpush.model.QueryParam;

/**
 * @classname: IQueryParamService
 * @description: websocket消息推送服务接口 增加/删除 查询参数
 */
@RestfulSupported
public interface IQueryParamService {
    String addQueryParam(QueryParam queryParam);

    String deleteQueryParam(QueryParam queryParam);

    /**
     * Removal is keyed on the websocket client id alone.
     */
    String deleteQueryParamByClientUuid(String clientuuid);
}
