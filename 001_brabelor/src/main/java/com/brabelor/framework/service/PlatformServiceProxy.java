/*
 * Looks up and updates platform data over HTTP. Each call reads the platform application's info
 * from a context factory and builds the endpoint from it with getPlatformURL. It then posts a form
 * whose FUN value selects the remote operation and whose DATA value carries the argument. The two
 * lookups parse the JSON reply and reject an application that is not started. Any failure is
 * rethrown as YssException, except the not-started case, which becomes a ServiceException carrying
 * a message meant for the user.
 */
package com.brabelor.framework.service;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceExtMap;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台服务代理
 *
 */
public class PlatformServiceProxy {
    /**
     * 功能：根据服务代码获取服务所在应用<br>
     * @param serviceCode 服务代码
     * @return Application 应用
     * @throws YssException 
     */
    public Application getApplicationByServiceCode(String serviceCode) throws YssException {
        // Declared outside the try so the catch block can inspect the parsed application and tell
        // the not-started case from other failures.
        Application app = null;
		try {
			YssContextFactory contextFactory = YssContextFactory.getInstance();
			// 根据上下文工厂获取平台应用信息
			IApplication platform = contextFactory.getPlatformInfo();
			// 根据平台应用信息，获取平台应用服务器URL
			String url = getPlatformURL(platform);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("FUN", "getAppByServiceCode");
			params.put("DATA", serviceCode);
			HttpRequester request = new HttpRequester();
	        HttpResponse hr = request.sendPost(url, params);
	        String data = hr.getContent();
	        // An empty or null reply can leave app null; a null result is returned as is, with no
	        // state check.
	        app = JsonUtil.toBean(data, Application.class);
	        // This exception lands in the catch below, which finds app set and not started and
	        // turns it into the user-facing ServiceException.
	        if (null != app && app.getState() != ApplicationState.started) {
	        	throw new IllegalStateException(app.getAppName());
	        }
	        return app;
		} catch (Exception e) {
			if (null != app && app.getState() != ApplicationState.started) {
				String mes = new StringBuilder("应用【").append(app.getAppName()).append("】未正常启动，请在应用管理菜单下重新开启本应用。").toString();
				String retInfo = ReturnInfoGenerator.getCustomerInfoStr(mes, "Fault", MvcConstant._SYS_INFO);
				throw new ServiceException(retInfo);
			}
			// Reached for context, HTTP or parsing failures, where app is still null or started.
			throw new YssException("远程获取服务所在应用出错。", e);
		}
    }

    /**
     * Same flow as getApplicationByServiceCode, but asks for getServiceByServiceCode and parses a
     * ServiceMap. The started check applies to the map's app and is skipped when that app is null.
     */
    public ServiceMap getServiceMapByServiceCode(String serviceCode) throws YssException {
    	ServiceMap serviceMap = null;
    	try {
			YssContextFactory contextFactory = YssContextFactory.getInstance();
			// 根据上下文工厂获取平台应用信息
			IApplication platform = contextFactory.getPlatformInfo();
			// 根据平台应用信息，获取平台应用服务器URL
			String url = getPlatformURL(platform);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("FUN", "getServiceByServiceCode");
			params.put("DATA", serviceCode);
			HttpRequester request = new HttpRequester();
	        HttpResponse hr = request.sendPost(url, params);
	        String data = hr.getContent();
	        serviceMap = JsonUtil.toBean(data, ServiceMap.class);
	        if (null != serviceMap && null!=serviceMap.getApp() && serviceMap.getApp().getState() != ApplicationState.started) {
	        	throw new IllegalStateException(serviceMap.getApp().getAppName());
	        }
	        return serviceMap;
    	} catch (Exception e) {
			if (null != serviceMap && null!=serviceMap.getApp() && serviceMap.getApp().getState() != ApplicationState.started) {
				String mes = new StringBuilder("应用【").append(serviceMap.getApp().getAppName()).append("】未正常启动，请在应用管理菜单下重新开启本应用。").toString();
				String retInfo = ReturnInfoGenerator.getCustomerInfoStr(mes, "Fault", MvcConstant._SYS_INFO);
				throw new ServiceException(retInfo);
			}
			throw new YssException("远程获取服务所在应用出错。", e);
		}
    }
    
    /**
     * 功能：获取平台应用服务器的地址<br>
     * @param app 应用
     * @return 平台应用服务器URL
     */
    private String getPlatformURL(IApplication app) {
        // The address is the literal http scheme, then ip, a colon, port, a slash, the app code
        // and the fixed segment init, with no trailing slash.
        StringBuffer sb = new StringBuffer();
        // TODO:此处是否可以配置为常量？
        sb.append("http://");
        sb.append(app.getIp());
        sb.append(":");
        sb.append(app.getPort());
        sb.append("/");
        sb.append(app.getAppCode());
        sb.append("/");
        sb.append("init");
        return sb.toString();
    }
    
    /**
     * 功能：设置应用数据库更新进度状态<br>
     * @param appCode
     * @param state
     * @throws YssException
     */
    public void setDBUpdateState(String appCode,  String state) throws YssException {
		try {
			// Platform info comes from ContextFactory.getContext() here, not from
			// YssContextFactory as in the lookups.
			Context context = ContextFactory.getContext();
			// 从上下文获取平台应用信息
			IApplication platform = context.getPlatformInfo();
			// 根据平台应用信息，获取平台应用服务器URL
			String url = getPlatformURL(platform);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("FUN", "dbupdateprocess");
			params.put("DATA", appCode);
			params.put("DBUPDATESTATE", state);
			
			HttpRequester request = new HttpRequester();
	        // The response is discarded, so only a thrown exception signals failure.
	        request.sendPost(url, params);
		} catch (Exception e) {
			throw new YssException("远程设置应用数据库更新进度状态失败", e);
		}
    }
    
    /**
     * Serializes the whole list to JSON and posts it as DATA under the registerRemoteService
     * operation.
     */
    public void registerRemoteService(List<ServiceExtMap> list) throws YssException {
    	try {
			Context context = ContextFactory.getContext();
			// 等待上下文中的平台应用信息可用
			IApplication platform = null;
			// Polls once per second with no timeout until platform info exists. The sleep follows
			// every read, so even immediate success waits one second. An interrupt reaches the
			// catch and becomes YssException.
			while (platform == null) {
				platform = context.getPlatformInfo();
				Thread.sleep(1000);
			}
			// 根据平台应用信息，获取平台应用服务器URL
			String url = getPlatformURL(platform);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("FUN", "registerRemoteService");
			params.put("DATA", JsonUtil.toString(list));
			
			HttpRequester request = new HttpRequester();
	        request.sendPost(url, params);
		} catch (Exception e) {
			throw new YssException("注册远程服务失败", e);
		}
    }
}
