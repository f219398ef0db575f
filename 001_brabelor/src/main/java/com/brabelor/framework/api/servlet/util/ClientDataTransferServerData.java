/*
 * Turns a client call, given as JSON text or as a TransferStruct, into a TransStructure the server
 * can dispatch. The class, method and implementation names are copied, then each parameter map is
 * examined to decide whether its value is a list, which Java class it binds to and whether it is a
 * mapped base type. The string entry point parses the JSON, delegates to the object entry point
 * and then copies the isFromServer and serviceType flags. In OSGi mode classes are resolved
 * through the bundle of the balanced service, and a remote service ends the walk early.
 */
package com.brabelor.framework.api.servlet.util;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransParas;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientDataTransferServerData {

	/**
	 * Null or empty text throws YssException instead of being parsed; the flags are set on the
	 * result only after the delegate has built it.
	 */
	public TransStructure getTransStructureObj(String jsonStr) throws YssException {
		if(jsonStr!=null&&!"".equalsIgnoreCase(jsonStr)){
			TransferStruct ts = JsonUtil.toBean(jsonStr,TransferStruct.class);
			TransStructure transStructure = getTransStructureObj(ts);
			transStructure.setIsFromServer(ts.getIsFromServer());
			transStructure.setServiceType(ts.getServiceType());
			return transStructure;
		}else{
			throw new YssException("客户端与服务端通信错误，没有有效传输对象。");
		}
	}
	
	/**
	 * Starts with a JSON round trip of ts into TransStructure so that fields with matching names
	 * carry over, then builds one TransParas per paraAssemble entry, in order. Any exception,
	 * including the YssRuntimeException thrown inside, is wrapped in a YssException.
	 */
	public TransStructure getTransStructureObj(TransferStruct ts) throws YssException{
		TransParas paras = null;
		String paraTypeStr = null;
		List<TransParas> paraList =new ArrayList<TransParas>();
		TransStructure transStruct=new TransStructure();
		try{
			transStruct = JsonUtil.toBean(JsonUtil.toString(ts),TransStructure.class);
			transStruct.setClassName(ts.getClassName());
			transStruct.setMethodName(ts.getMethodName());
			transStruct.setImplClassName(ts.getImplClassName());
			
			//表示方法参数。
			List<HashMap<String,String>> paraAssemble = ts.getParaAssemble();//是服务类下面的方法参数集合。
			ClientParaMapDtl clientParaMapDtl = null;
			String paraElement;
			String collectionType = null;
			YssContextFactory factory = YssContextFactory.getInstance();
			boolean isOSGI = factory.getOSGI();
			for (HashMap<String,String> paraInfoMap : paraAssemble) {
				paras = new TransParas();
				// A missing paraType becomes the text "null" through String.valueOf; a missing
				// paraValue makes toString throw, and the catch below wraps that.
				paraTypeStr = new StringBuilder(String.valueOf(paraInfoMap.get("paraType"))).toString();
				paraElement = paraInfoMap.get("paraValue").toString();
				collectionType = paraInfoMap.get("collectionType");
				// An explicit collectionType always marks a list. Otherwise a value shaped like a
				// JSON array counts as a list unless its type name occurs in the pipe-separated
				// string: paraType "String[]" with value ["a"] stays non-list.
				if(collectionType!=null){
					paras.setList(true);
				}else{
					if((paraElement.startsWith("[")&&paraElement.endsWith("]")) 
							&& "|Array|HashMap|Hashtable|String[]".indexOf(paraTypeStr) < 0){
						paras.setList(true);
					}else{
						paras.setList(false);
					}
				}
				Class<?> paraClass = null;
				
				if(isOSGI){
					clientParaMapDtl = factory.getClientParamMapDtl(paraTypeStr);
					ServiceMap serviceMap = null;
					if("NEW_SVC".equalsIgnoreCase(ts.getServiceType())){
						serviceMap = ServiceBalanceUtil.balanceService(ts.getClassName(),true);
					}else{
						serviceMap = ServiceBalanceUtil.balanceService(ts.getClassName(),false);
					}
					if(serviceMap == null){
						throw new YssRuntimeException("未找到服务，请检查配置:"+ts.getClassName()+",实现类为："+ts.getImplClassName());
					}
					// The early return leaves the parameter list unset, so the result carries only
					// the copied names and fields.
					if(serviceMap!=null&&serviceMap.getLocation()==ServiceLocation.REMOTE){//如果是远程的话，则不需要获取参数对象，在服务端直接转成json串
						return transStruct;
					}
					BundleContextWrapper bundleContextWrapper = null;
					if(serviceMap!=null){
						bundleContextWrapper = YssContextFactory.getInstance().getBundleContext(serviceMap.getApp().getAppCode());
					}
					// For services that are not NEW_SVC, a Port parameter becomes FastPort when
					// the bundle resolves a FastPort class other than String. The new type is also
					// written back into paraInfoMap.
					if("Port".equalsIgnoreCase(paraTypeStr)&&!"NEW_SVC".equalsIgnoreCase(ts.getServiceType())){
						Class<?> fastPortPojoClass = PojoLoader.getPojoClassById("FastPort",bundleContextWrapper);
						if(fastPortPojoClass!=null&&fastPortPojoClass!=String.class){
							paraTypeStr="FastPort";
							paraInfoMap.put("paraType",paraTypeStr);
						}
					}
					paraClass = PojoLoader.getPojoClassById(paraTypeStr,bundleContextWrapper);
				}else{
					clientParaMapDtl = AppContext.getInstance().getParaTypeMap(paraTypeStr);
					paraClass = PojoLoader.getPojoClassById(paraTypeStr,null);
				}
				if(clientParaMapDtl != null){//包含基础的服务类，以及接口包的参数类型处理功能
					String serverType = clientParaMapDtl.getServerCode();
					Class<?> paraTypeClass=Class.forName(serverType);
					paras.setParaClassType(paraTypeClass);
					paras.setParaValue(paraElement);
					paras.setParaClassStr(clientParaMapDtl.getParaClass());
					paras.setBaseType(true);
				}else{//剩余的是基础接口框架包里的方法参数处理
					paras.setParaValue(paraElement);
					paras.setParaClassStr(paraTypeStr);
					if(collectionType != null){
						// The collection class is loaded without initialization through this
						// class's loader, and only List or Map implementations are accepted.
						Class<?> collectionClass = Class.forName(collectionType, false, ClientDataTransferServerData.class.getClassLoader());
						if(!List.class.isAssignableFrom(collectionClass)&&!Map.class.isAssignableFrom(collectionClass)){
							throw new YssException("不支持的集合类型：" + collectionType);
						}
						paras.setParaClassType(collectionClass);
						// For a collection of BasePojo elements, the element class's full name
						// replaces the client type name as the class string.
						if(paraClass.newInstance() instanceof BasePojo){
							paras.setParaClassStr(paraClass.getName());
						}
					}else{
						// Enums are excluded before newInstance is called. BasePojo subclasses
						// record BasePojo as parent type, PageInation is matched by short or full
						// name, and String[] overrides the class chosen above.
						if(!paraClass.isEnum()&&paraClass.newInstance() instanceof BasePojo){
							paras.setParaClassType(paraClass);
							paras.setParentClassType(BasePojo.class);
						}
						else if("PageInation".equalsIgnoreCase(paraTypeStr)||PageInation.class.getName().equalsIgnoreCase(paraTypeStr)){
							paras.setParaClassType(PageInation.class);
						}
						else{
							paras.setParaClassType(paraClass);
						}
						if("String[]".equalsIgnoreCase(paraTypeStr)){
							paras.setParaClassType(String[].class);
						}
					}
					paras.setBaseType(false);
				}
				paraList.add(paras);
			}
			transStruct.setParaList(paraList);
		}catch (Exception ex){
			throw new YssException("将客户端传输数据转换为服务端传输数据出错。",ex);
		}
		return transStruct;
	}
}
