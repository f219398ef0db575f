/*
 * Routes a JSON service request to one of three paths and records which one ran. dispatch parses
 * the request, resolves its ServiceMap through getServiceMap, and checks the owning app. If that
 * app is deployed in the bridge container, dispatch sets the OSGi flag and returns an empty
 * string. If it is the local app, dispatch sets dispatched to false and returns an empty string.
 * Otherwise it forwards the request through BusiOperServiceProxy and returns the reply with
 * dispatched set to true. Callers read dispatched() and osgiDispatched() after dispatch;
 * executeOSGIDispatch sends a request through ApplicationManageProxy, first rebuilding form-style
 * bodies with rebuildData and getParaMap.
 */
package com.brabelor.busoper;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransParas;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.context.ContextFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusiOperServiceDispatcher {

	/**
	 * Separator symbols used by getParaMap to split the body; toString returns the symbol itself,
	 * so the constants can be concatenated into regular expressions.
	 */
	private enum RequestParameterSlashChara {
        Begin("?"),
        MidInParamters("&"),
        equal("=");
        
        private String value;
        
        @Override
        public String toString(){
            return value.toString();
        }

        private RequestParameterSlashChara(String value) {
            this.value = value;
        }
    }
	
	private Logger logger = LogManager
			.getLogger(BusiOperServiceDispatcher.class);

	public String dispatch(String reqStr) throws Exception {
		String retString = "";
		
		try {
			Context context = ContextFactory.getContext();
			
			/* 服务分发 */
			TransferStruct ts = JsonUtil.toBean(reqStr, TransferStruct.class);

			// The request's class name serves as the service id for the lookup and for error
			// messages.
			String serviceTag = ts.getClassName();
			ServiceMap serviceMap = this.getServiceMap(serviceTag, ts.getServiceType());
			if (serviceMap == null) {
				String message = "找不到服务" + serviceTag
						+ ",请检查服务配置文件serviceMap.xml.";
				logger.log(message);
				throw new ControlException(message);
			}

			IApplication app = serviceMap.getApp();
			
			//添加对osgi框架的支持
			boolean isOSGIContainer = false;
			// Only the first registered app whose code matches the service's app, ignoring case,
			// is examined. If no app matches, the request is not treated as OSGi.
			List<IApplication> appList = ContextFactory.getContext().getApps();
			for(IApplication iapp : appList){
				//找到适合的app
				if(!iapp.getAppCode().equalsIgnoreCase(app.getAppCode()))
					continue;
				if(YssConstant.YSSUCOBRIDGE_MARK.equalsIgnoreCase(iapp.getWebContent())){
					//该app部署在YSSUCOBRIDGE容器中，走OSGI分发
					isOSGIContainer = true;
				}
				break;
			}
			// Nothing is sent on this path; the empty return plus osgiDispatched() is all the
			// caller gets.
			if(isOSGIContainer){
				osgiDispathc = true;
				return retString;
			}
			
			// For the local case nothing is executed here; dispatch only records dispatched() as
			// false and returns an empty string.
			if (app.getAppCode().equalsIgnoreCase(context.getLocalAppInfo().getAppCode())) {

				// 本地调用
				bDispathc = false;

			} else {
				// 远程调用 远程服务要加代理
				BusiOperServiceProxy proxy = new BusiOperServiceProxy(app);
				try {
					retString = proxy.forward(reqStr);
					bDispathc = true;

				} catch (Exception ex) {
					// A YssRuntimeException propagates unchanged. Any other failure is wrapped
					// with the app code and service id, and the original exception is kept as the
					// cause.
					if( ex instanceof YssRuntimeException){
						throw ex;
					}else{
					String message = "调用远程应用" + app.getAppCode() + "的服务"
							+ serviceTag + "出错。";
					logger.debug(message + ex.getMessage());
					throw new ControlException(ex, message);
					}
				}

			}
		} catch (Exception ex) {
			if( ex instanceof YssRuntimeException){
				throw ex;
			}
			logger.log(ex.getMessage());
			throw new ControlException(ex);
		}
		return retString;
	}

	private boolean bDispathc = false;
	public boolean dispatched() {
		return this.bDispathc;
	}
	
	private boolean osgiDispathc = false;
	public boolean osgiDispatched() {
		return this.osgiDispathc;
	}
	
	/**
	 * A body containing both "FUN=" and "DATA=" is treated as form-style and converted to
	 * TransferStruct JSON before sending. The reply is decompressed as UTF-8 only to test for
	 * "false", which means the service was not found. The value returned is the reply exactly as
	 * received.
	 */
	public String executeOSGIDispatch(String reqStr) throws Exception{
		ApplicationManageProxy proxy = new ApplicationManageProxy();
		String result = "";
		try{
			if(reqStr.contains("FUN=") && reqStr.contains("DATA=")){
				TransferStruct transStruct = this.rebuildData(reqStr);
				reqStr = JsonUtil.toString(transStruct);
			}
			result = proxy.forword(reqStr,100000000);
			if("false".equalsIgnoreCase(StringUtil.uncompress(result, "UTF-8")))
				throw new ControlException("找不到服务 请检查服务配置文件serviceMap.xml.");
			return result;
		}catch(Exception ex){
			if( ex instanceof YssRuntimeException){
				throw ex;
			}
				throw new ControlException(ex);
		}
	}
	
	/**
	 * Each TransParas becomes a map with paraType and paraValue. A String value is stored as is;
	 * any other value is stored as its JSON text. collectionType is added only when the declared
	 * class is exactly List, ArrayList, Map or HashMap, so a LinkedList parameter gets none.
	 * isFromServer is always "true".
	 */
	private TransferStruct rebuildData(String reqStr) {
		HashMap<String, String> paraStrMap = getParaMap(reqStr);
		String data = paraStrMap.get("DATA");		
		TransStructure transStructre = JsonUtil.toBean(data, TransStructure.class);		
		TransferStruct transStruct = new TransferStruct();
		transStruct.setClassName(transStructre.getClassName());
		transStruct.setMethodName(transStructre.getMethodName());
		List<TransParas> transList = transStructre.getParaList();
		List<HashMap<String, String>> paraAssemble = new ArrayList<HashMap<String, String>>();
		for (TransParas transParas : transList) {
			HashMap<String, String> map = new HashMap<String, String>();		
			map.put("paraType", transParas.getParaClassStr());
			if(transParas.getParaValue() instanceof String){
				map.put("paraValue", String.valueOf(transParas.getParaValue()));
			}else{
				map.put("paraValue", JsonUtil.toString(transParas.getParaValue()));
			}					
			Class<?> clazz = transParas.getParaClassType();

			if (clazz == List.class || clazz == ArrayList.class || clazz == Map.class || clazz == HashMap.class) {
				map.put("collectionType", clazz.getName());
				
			}
			paraAssemble.add(map);
		}
		transStruct.setParaAssemble(paraAssemble);
		transStruct.setIsFromServer("true");
		return transStruct;
	}

	/**
	 * The body is split on each "&" outside a JSON string (one followed by an even number of
	 * double quotes), so "&" inside DATA's string values survives. The DATA pair is not split on
	 * "=", so "=" inside its JSON survives, and only its leading "DATA=" is cut off. Other pairs
	 * keep only the text between the first and second "=". For example, "a=1&b" gives {a=1, b=""}.
	 */
	private HashMap<String, String> getParaMap(String clientStr) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		String[] paraKeyValueStrings = null;
		String[] paraContent = null;
		paraKeyValueStrings = clientStr
				.split(RequestParameterSlashChara.MidInParamters.toString() + SysUtil.OUTSIDE_JSON_STRING);
		for (String paraKeyValuePair : paraKeyValueStrings) {
			// The prefix test is case-sensitive, so a pair written "data=" goes through the
			// generic branch. A later pair with the same key overwrites an earlier one.
			if (paraKeyValuePair.startsWith("DATA=")) {
				String dataValue = paraKeyValuePair.substring("DATA=".length());
				paraMap.put("DATA", dataValue);	// 封装进map里
			} else {
				paraContent = paraKeyValuePair
						.split(RequestParameterSlashChara.equal.toString());
				paraMap.put(paraContent[0], paraContent.length > 1 ? paraContent[1] : "");
			}
		}

		return paraMap;
	}
	
	/**
	 * Lookups are tried in order, and the first non-null result wins: the new-service map (only
	 * when svcType is "NEW_SVC", ignoring case), then the full map, then the plain map. A dotted
	 * id is finally tried by its last segment, so "a.b.Foo" falls back to "Foo". A null result
	 * makes dispatch throw.
	 */
	private ServiceMap getServiceMap(String serviceId, String svcType){
		AppContext context = AppContext.getInstance();
		ServiceMap serviceMap = null;
		if("NEW_SVC".equalsIgnoreCase(svcType)){
			serviceMap = context.getNewServiceMap(serviceId);
		}		
		if(serviceMap == null){
			serviceMap = context.getFullServiceMap(serviceId);
		}
		if(serviceMap == null){
			serviceMap = context.getServiceMap(serviceId);
		}
		if(serviceMap == null && serviceId.contains(".")){
			String simpleId = serviceId.substring(serviceId.lastIndexOf(".") + 1);
			serviceMap = context.getServiceMap(simpleId);
		}
		return serviceMap;
	}

}
