/*
 * Decides where a client data-service request is served: it resolves the service entry from the
 * application's service maps, then forwards the raw request string to an OSGi-hosted application
 * or to a remote application through a proxy, or leaves it for local handling. dispatch records
 * that decision in two instance flags, which dispatched() and osgiDispatched() expose, so those
 * getters are read after dispatch has run on the same instance. Lookup failures and forwarding
 * errors surface as ControlException or ServiceException.
 */
package com.brabelor.dataservice;

import com.brabelor.busoper.ApplicationManageProxy;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;

import java.util.List;

public class DataServiceDispatcher {
	
	private Logger logger = LogManager.getLogger(DataServiceDispatcher.class);
	
	/**
	 * 方法说明:客户端同步请求：请求转发处理，请求所封装的信息决定转发具体的服务
	 * @throws YssException 
	 */
	public String dispatch(TransStructure transStruct,String reqStr) throws YssException{
		String retString = ""; 
		try{
			Context context = ContextFactory.getContext();
			ServiceMap serviceMap = null; //声明服务指针
			String serviceTag = transStruct.getClassName();
			// For NEW_SVC requests the new service map is tried first. On a miss the code only
			// logs a warning and falls through to getServiceMap, which tries the new map once more
			// and then the full and plain maps.
			if("NEW_SVC".equalsIgnoreCase(transStruct.getServiceType())){
				serviceMap = AppContext.getInstance().getNewServiceMap(serviceTag);
				if(serviceMap == null){
					logger.warn(serviceTag+"配置了使用新的服务，却未从新的服务map找到服务，将从老的服务map中获取服务");
				}
			}
			if(serviceMap == null){
				//从服务map中获取服务相关信息
				serviceMap = getServiceMap(serviceTag,transStruct.getServiceType());
			}
			//判断服务是否为空，为空的原因可能是：１、服务未正常启动，在服务配置中，但是未正常启动，检查日志。
			//２、未配置。服务要使用，必须在服务配置文件中进行配置
			if (serviceMap == null) {
				String mes = "找不到服务" + serviceTag +"。可能原因：１、服务未正常启动，请检查应用管理菜单下的应用配置是否正常。２、服务配置文件缺少相关配置，请联系开发商。";
				throw new ControlException(mes);
			}
			IApplication app = serviceMap.getApp();
			boolean isOSGIContainer = false; 
			List<IApplication>  appList =  ContextFactory.getContext().getApps();
			// The OSGi check uses the first application in the context whose code matches the
			// service's app, compared case-insensitively; the loop breaks there even if its web
			// content is not the bridge mark.
			for(IApplication iapp : appList){//遍历应用,判断remote/osgi 是否为osgi 服务应用
				if(!iapp.getAppCode().equalsIgnoreCase(app.getAppCode())){continue;}
				if(YssConstant.YSSUCOBRIDGE_MARK.equalsIgnoreCase(iapp.getWebContent())){//占用framework版本web容器,判断为osgi 服务
					isOSGIContainer = true;
				}
				break;
			}
	        //判断是否为osgi 的ubp服务
			if(isOSGIContainer ){ //osgi 服务转发
				osgiDispathc = true;
				ApplicationManageProxy proxy = new ApplicationManageProxy();
				// The whole request string is forwarded unchanged. The reply is compressed, so it
				// is uncompressed only for the "false" check, which signals that the service was
				// not found; the compressed reply itself is returned to the caller.
				String result = proxy.forword(reqStr,1000000000);
				if("false".equalsIgnoreCase(StringUtil.uncompress(result,"UTF-8"))){
					throw new ControlException("找不到服务"
							+ serviceTag
							+ ",请检查服务配置文件serviceMap.xml."
							);
					
				}
				retString = result;
				bDispathc = true;
			}else {
				//将请求分发到服务所在的应用中,对应用类型进行判断
				if(!app.getAppCode().equalsIgnoreCase(context.getLocalAppInfo().getAppCode())){ //为远程服务，则调用代理类转发服务
					//构造服务代理类
					DataServiceProxy proxy = new DataServiceProxy(app);
					try{
						// bDispathc is set only after forward returns, so a failed forward leaves
						// the flag at its previous value.
						retString = proxy.forward(reqStr); //转发服务，并获取服务返回数据
						bDispathc = true;
					}catch(Exception ex){
						//判断App状态
						IApplication application = null;
						// On a forwarding failure the app's current state is looked up. If the app
						// is known but not started, the error becomes a ServiceException saying
						// the app must be restarted, unless it is already a YssRuntimeException.
						// Otherwise the original exception is logged at debug level and rethrown.
						for(IApplication iapp : appList){
							if(app.getAppCode().equalsIgnoreCase(iapp.getAppCode()))	{
								application = iapp;
								break;
							}
						}
						if(application != null && application.getState() != ApplicationState.started){
							String mes = "调用" + serviceMap.getClass() + "出错，应用【"+app.getAppName()+"】未正常启动，请在应用管理菜单下重新开启本应用。";
							if(ex instanceof YssRuntimeException){
								throw ex;
							}else{
								throw new ServiceException(mes,ex);
							}
						}
						logger.debug("调用远程应用"+app.getAppCode()+"的服务"+serviceMap.getClass()+"出错。",ex);
						throw ex;
					}
					
				}else{ //为本地服务,在本地应用可处理的到的服务中不进行处理
					// Local service: the flag tells the caller to handle the request itself, and
					// retString stays "".
					bDispathc = false;
				}
			}
		}catch(Exception ex){
			// YssRuntimeException instances are rethrown through a ControlException cast. Any
			// other exception has its message logged and is wrapped in a new ControlException.
			if(ex instanceof YssRuntimeException){
				throw (ControlException)ex;
			}else{
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(ex.getMessage());
				throw new ControlException(ex);
			}
		}
		return retString;
	}
	/**
	 * 服务是否在该Control中处理
	 */
	private boolean bDispathc = false;
	public boolean dispatched(){
		return bDispathc;
	}
	/**
	 * 服务是否有osgi服务控制器进行处理
	 */
	private boolean osgiDispathc = false;
	public boolean osgiDispatched(){
		return osgiDispathc;
	}
	/**
	 * 方法说明:根据服务ID获取服务信息
	 */
	private ServiceMap getServiceMap(String serviceId,String svcType){
		AppContext context = AppContext.getInstance();
		ServiceMap serviceMap = null;
		if("NEW_SVC".equalsIgnoreCase(svcType)){
			//新系统的服务
			serviceMap = context.getNewServiceMap(serviceId);
		}
		if(serviceMap == null){
			serviceMap = context.getFullServiceMap(serviceId);
			if(serviceMap == null) {
				serviceMap = context.getServiceMap(serviceId);
			}
			if(serviceMap == null && serviceId.contains(".")  ){
				String simpleId = serviceId.substring(serviceId.lastIndexOf(".")+1);
				serviceMap = context.getServiceMap(simpleId);
			}
		}
		return serviceMap;
	}
}
