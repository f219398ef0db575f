package com.brabelor.framework.api.service;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.servlet.pojo.TransDataObj;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;
import com.brabelor.framework.service.PlatformServiceProxy;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service factory that invokes service methods over HTTP. remoteCall serializes the interface's
 * simple name, the method name and the arguments to JSON, posts them to a URL built from the
 * application registered for that service code, and decompresses the reply. returnToObject then
 * converts the reply string into the method's declared return type. One lazily created instance
 * shares a single HttpRequester across all calls.
 */
public class DataProcServiceFactroy extends ServiceFactory {
private DataProcServiceFactroy() {
}
/**
 * HTTP请求发送器
 */
private HttpRequester request = new HttpRequester();

private static DataProcServiceFactroy factory = null;
/**
 * getInstance
 * 
 * @return DataProcServiceFactroy
 */
public static DataProcServiceFactroy getInstance() {
	if (factory == null) {
		factory = new DataProcServiceFactroy();
	}
	return factory;
}

@Override
protected String remoteCall(ServiceMap serviceMap, Method method,
		Object[] args, Class<?> serviceInterface, Map<String, String> others) throws Exception {
	String data = "";
	HttpResponse hr = null;
	String sendStr = "";
	try {
		sendStr = this.getSendString(serviceInterface, method.getName(), args);
		// The URL is resolved afresh on every call through a new PlatformServiceProxy, and the
		// JSON request is sent with sendByte.
		hr = request.sendByte(sendStr, getAppUrl(serviceInterface));
		data = hr.getContent();
		data = StringUtil.uncompress(data);
	} catch (Exception ex) {
		// Any failure while building, sending or decompressing is rethrown with the method's
		// generic signature in the message, and the original exception is kept as the cause.
		throw new Exception("调用远程服务" + method.toGenericString() + "出错。", ex);
	}
	return data;

}

@Override
protected Object returnToObject(ServiceMap serviceMap, Method method,
		String retString, Class<?> serviceInterface) throws Exception {
	Object obj = null;
	Type genericReturnType = method.getGenericReturnType();
	TransDataObj transObj = null;
	// For a List return, the element type comes from the first type argument. When that argument
	// is not a Class, for example a type variable, it falls back to the interface's GenericPojo
	// pojo class. A Map-compatible or other parameterized return leaves obj null.
	if (ParameterizedType.class.isAssignableFrom(genericReturnType.getClass())) {
		ParameterizedType retType = (ParameterizedType) genericReturnType;
		if (List.class.isAssignableFrom((Class<?>) retType.getRawType())) {
			Class<?> clazz = null;
			try {
				clazz = (Class<?>) retType.getActualTypeArguments()[0];
			} catch (Exception ex) {
				GenericPojo generic = serviceInterface
						.getAnnotation(GenericPojo.class);
				clazz = generic.pojo();
			}
			obj = JsonUtil.toList(retString, clazz);
		} else if (((Class<?>) retType.getRawType()).isAssignableFrom(Map.class)) {
			Type[] types = retType.getActualTypeArguments();
			for (Type p : types) {
				if (ParameterizedType.class.isAssignableFrom(p.getClass())) {

				}
			}
		}
	} else if (String.class.equals(genericReturnType)) {
		// A String return is read as a TransDataObj envelope, and its retValue is what gets
		// returned.
		transObj = JsonUtil.toBean(String.valueOf(retString),
				TransDataObj.class);
		obj = transObj.getRetValue();
	} else {
		GenericPojo generic = serviceInterface.getAnnotation(GenericPojo.class);
		Class<?> retType = method.getReturnType();
		// A method declared to return BasePojo is deserialized into the concrete class named by
		// the interface's GenericPojo annotation; any other return type is deserialized into
		// itself.
		if (retType.equals(BasePojo.class)) {
			obj = JsonUtil.toBean(retString, generic.pojo());
		} else {
			obj = JsonUtil.toBean(retString, retType);
		}
	}

	return obj;
}

/**
 * 获取URL
 * 
 * @param serviceInterface
 *            Class
 * @return String
 * @throws YssException
 *             YssException
 */
private String getAppUrl(Class<?> serviceInterface) throws YssException {
	String urlStr = "";
	StringBuffer buf = new StringBuffer();
	PlatformServiceProxy proxy = new PlatformServiceProxy();
	Application app = proxy.getApplicationByServiceCode(serviceInterface
			.getSimpleName());
	buf.append("http://");
	buf.append(app.getIp());
	buf.append(":");
	buf.append(app.getPort());
	buf.append("/");
	buf.append(app.getAppCode());
	buf.append("/");
	buf.append("comm");
	urlStr = buf.toString();
	StringUtil.clearStringBuffer(buf);
	return urlStr;
}

/**
 * 构建传输的字符串
 * 
 * @param serviceInterface
 *            Class
 * @param methodName
 *            String
 * @param args
 *            Object[]
 * @return String
 * @throws ClassNotFoundException
 *             ClassNotFoundException
 */
protected String getSendString(Class<?> serviceInterface, String methodName,
		Object[] args) throws ClassNotFoundException {
	TransferStruct transObj = new TransferStruct();
	String transferStr = "";
	transObj.setMethodName(methodName);
	transObj.setClassName(serviceInterface.getSimpleName());
	transObj.setParaAssemble(getParasAssemble(args));
	transferStr = JsonUtil.toString(transObj);
	return transferStr;
}
/**
 * 构建传输的参数结构
 * 
 * @param args
 *            Object[]
 * @return List
 */
private List<HashMap<String, String>> getParasAssemble(Object[] args) {
	List<HashMap<String, String>> argAssemble = new ArrayList<HashMap<String, String>>();
	if (args.length > 0) {
		for (int i = 0; i < args.length; i++) {
			HashMap<String, String> paraMap = new HashMap<String, String>();
			// Base types send toString() with the full class name as paraType, so an Integer 5
			// gives paraValue=5 and paraType=java.lang.Integer. Other objects send their JSON with
			// only the simple class name.
			if (SysUtil.isBaseType(args[i].getClass())) {
				paraMap.put("paraValue", args[i].toString());
				paraMap.put("paraType", args[i].getClass().getName());
			} else {
				paraMap.put("paraValue", JsonUtil.toString(args[i]));
				paraMap.put("paraType", args[i].getClass().getSimpleName());
			}
			argAssemble.add(paraMap);
		}
		return argAssemble;
	} else {
		return argAssemble;
	}
}

}
