/*
 * Declares how client data is handed to an application service and how callers query two dispatch
 * flags.
 */
package com.brabelor.mvc.servlet;

import com.brabelor.framework.api.exception.YssException;

/**
 * 标题:应用转发器，用于将中枢方法转发到应用服务中处理。
 */
public interface IApplicationDispatcher {
    public boolean dispatched();


    public boolean osgiDispatched();

    /*
     * 转发到应用服务。
     */
    public String dispatch(String clientData) throws YssException;
}
