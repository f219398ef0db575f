/*
 * Receives data-service calls over HTTP and writes back a compressed string result. doGet first
 * reads the raw body: an empty body means a query-parameter FUN/DATA call, a body holding both
 * FUN= and DATA= is split by getParaMap, and any other body is parsed into a TransStructure and
 * run by DataServiceControl. For FUN=serviceExecute, the DATA JSON names a service class and
 * method, which are resolved through ServiceInstance and the ServiceMap and invoked by reflection.
 * Any exception becomes a compressed JSON TransferErrorMessage with an error header.
 * executeOSGIDispatch instead forwards a request string through ApplicationManageProxy, first
 * rebuilding FUN/DATA strings into TransferStruct JSON with rebuildData.
 */
package com.brabelor.dataservice.servlet;

import com.brabelor.busoper.ApplicationManageProxy;
import com.brabelor.dataservice.engine.DataServiceControl;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransParas;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.servlet.util.ClientDataTransferServerData;
import com.brabelor.framework.api.servlet.util.MethodExecuteUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;
import com.brabelor.mvc.service.ServiceInstance;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *	<li> 功能说明: 数据服务平台对外响应Servlet</li > 
 */
public class DataServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected enum RequestParameterSlashChara {
		// URL之后分隔
		Begin("?"),
		// URL中间参数分隔
		MidInParamters("&"),
		// 参数分隔
		equal("=");

		private String value;

		RequestParameterSlashChara(String value) {
			this.value = value;
		}

		/**
		 * Returns the delimiter itself rather than the constant name, so MidInParamters.toString()
		 * yields "&" for use inside split patterns; "&" and "=" are not regex metacharacters, so
		 * they match literally.
		 */
		public String toString() {
			return value.toString();
		}
	}
	
	/**
	 * Serves both GET and POST; whichever branch runs, retInfo is compressed before it is written,
	 * even when it is still the empty string.
	 */
	@SuppressWarnings("unchecked")
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String clientStr = "";
		String retInfo = "";
		PrintWriter pw = null;

		// Encodings are set before the body is read and before getWriter is called, because the
		// servlet API ignores a response encoding set after the writer has been obtained.
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; UTF-8");
		
		HashMap<String, String> paraStrMap = null;
		ServiceMap serviceMap = null;
		// Declared outside the try so the finally block can clear it on both the success and the
		// error path.
		Method method = null;
		try {
			pw = response.getWriter();
			// The body is read first; only an empty body falls through to the query-parameter
			// path.
			clientStr = SysUtil.getBytesStringFromClient(request);
			if (clientStr.equalsIgnoreCase("")) {
				//Get方式的调用
				String fun = request.getParameter("FUN");
				// Only the exact FUN value serviceExecute invokes anything; a missing or different
				// FUN leaves retInfo empty.
				if (fun != null && !"".equals(fun) && "serviceExecute".equals(fun)) {
					String data = request.getParameter("DATA");
					//将请求数据转化为TransStructure
					TransStructure transStructure = JsonUtil.toBean(data,TransStructure.class);
					String className = transStructure.getClassName();
					IService service = (IService) ServiceInstance
							.getInstance(className);
					// The method is chosen from the ServiceMap's loaded methods by matching
					// against the TransStructure, and the arguments are then converted from its
					// paraList to that method's parameter types.
					serviceMap = AppContext.getInstance().getServiceMap(className);
					Method[] methods = serviceMap.loadMethods();
					method = MethodExecuteUtil.getInvoiceMethod(methods, transStructure);
					Object[] methodArgs = MethodExecuteUtil.getMethodArgs(transStructure.getParaList(), method , transStructure);
					// An exception thrown inside the service reaches the catch wrapped by
					// reflection; the catch passes it to YssException.getUnReflectException to get
					// the exception that is reported.
					Object returnVlaue = method.invoke(service, methodArgs);
					// Void is detected by the return type's name, so void methods return an empty
					// retInfo rather than JSON.
					if (!method.getReturnType().getName().equals("void")) {
						retInfo = JsonUtil.toString(returnVlaue);
					}
				}
				retInfo = StringUtil.compress(retInfo);
			} else if(clientStr.contains("FUN=") && clientStr.contains("DATA=")){
				//Post方式的调用
				paraStrMap = getParaMap(clientStr);
				// The body is treated as a form string, e.g. FUN=serviceExecute&DATA={...} gives
				// FUN -> serviceExecute and DATA -> the JSON text, and then follows the same steps
				// as the query branch.
				String fun = paraStrMap.get("FUN");
				if (fun != null && !"".equals(fun)
						&& "serviceExecute".equals(fun)) {
					String data = paraStrMap.get("DATA");
					//将请求数据转化为TransStructure
					TransStructure transStructure = JsonUtil.toBean(data,TransStructure.class);
					String className = transStructure.getClassName();
					IService service = (IService) ServiceInstance
							.getInstance(className);
					serviceMap = AppContext.getInstance().getServiceMap(className);
					Method[] methods = serviceMap.loadMethods();
					method = MethodExecuteUtil.getInvoiceMethod(methods, transStructure);
					Object[] methodArgs = MethodExecuteUtil.getMethodArgs(transStructure.getParaList(), method , transStructure);
					Object returnVlaue = method.invoke(service, methodArgs);
					if (!method.getReturnType().getName().equals("void")) {
						retInfo = JsonUtil.toString(returnVlaue);
					}
				}
				retInfo = StringUtil.compress(retInfo);
			} else {
				//YSS自定义的调用方式
				ClientDataTransferServerData transfer = new ClientDataTransferServerData();
				// Any other body is parsed by ClientDataTransferServerData, and DataServiceControl
				// produces the string result, which is compressed like the other branches.
				TransStructure transStruct = transfer
						.getTransStructureObj(clientStr);
				retInfo = new DataServiceControl().doOper(transStruct);
				retInfo = StringUtil.compress(retInfo);
			}
			pw.write(retInfo);
			pw.flush();
			pw.close();
			method = null;
		} catch (Exception ex) {
			// The A401 header flags the failure, while the body still carries the compressed error
			// JSON.
			response.setHeader("A401", "error");
			Exception realEx = YssException.getUnReflectException(ex);
			TransferErrorMessage transErrorMess = new TransferErrorMessage();
			String jsonMess = "";
			// A YssRuntimeException supplies its own stack and message list and is not logged
			// here; any other exception becomes a one-message list with its own stack trace and is
			// logged.
			if (realEx instanceof YssRuntimeException) {
				StackTraceElement[] stackTraces = ((YssRuntimeException) realEx)
						.getStackTraces();
				List<String> messList = ((YssRuntimeException) realEx)
						.getMessages();
				transErrorMess.setStacks(stackTraces);
				transErrorMess.setMessagesLink(messList);
			} else {
				List<String> list = new ArrayList<String>();
				list.add(realEx.getMessage());
				transErrorMess.setMessagesLink(list);
				transErrorMess.setStacks(realEx.getStackTrace());

				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(realEx.getMessage());
			}

			jsonMess = JsonUtil.toString(transErrorMess);

			// pw is null only when getWriter itself failed; in that case only the header is set.
			if (pw != null) {
				pw.write(StringUtil.compress(jsonMess));
				pw.flush();
				pw.close();
			}
		} finally {
			method = null;
		}

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// The body is read inside doGet, so POST bodies and GET queries share one dispatch path.
		doGet(request, response);
	}
	
	public void destroy() 
	{
	
	}
	
	/**
	 * The transStruct argument is replaced by a new instance, so callers must use the return
	 * value; a null or empty jsonStr returns an empty TransStructure.
	 */
	@SuppressWarnings("unchecked")
	protected TransStructure getTransStructureObj(
			TransStructure transStruct, String jsonStr)
			throws ClassNotFoundException, IllegalArgumentException,
			SecurityException, InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		List<TransParas> paraList = new ArrayList<TransParas>();
		transStruct = new TransStructure();
		if (jsonStr != null && !"".equals(jsonStr)) {
			// The JSON is parsed twice: as TransferStruct for paraAssemble and the names, and as
			// TransStructure for its remaining fields.
			TransferStruct ts = JsonUtil.toBean(jsonStr, TransferStruct.class);
			// 通过TransferStruct构建TransStructure
			transStruct = JsonUtil.toBean(jsonStr, TransStructure.class);
			transStruct.setClassName(ts.getClassName());
			transStruct.setMethodName(ts.getMethodName());
			List<HashMap<String, String>> paraAssemble = ts.getParaAssemble();
			for (HashMap<String, String> paraInfoMap : paraAssemble) {
				TransParas paras = new TransParas();
				String paraTypeStr = paraInfoMap.get("paraType");
				// A parameter map without a paraValue entry throws NullPointerException here.
				String paraElement = paraInfoMap.get("paraValue").toString();
				// The service's app bundle context is used to load the parameter class; when no
				// service map is found, a null wrapper is passed to PojoLoader.
				ServiceMap serviceMap = YssContextFactory.getInstance()
						.getServiceMap(ts.getClassName());
				BundleContextWrapper bundleContextWrapper = null;
				if (serviceMap != null) {
					bundleContextWrapper = YssContextFactory.getInstance()
							.getBundleContext(
									serviceMap.getApp().getAppCode());
				}
				Class<?> paraClass = PojoLoader.getPojoClassById(paraTypeStr,
						bundleContextWrapper);
				// Marks a list when the value starts with "[" and the type name is not a substring
				// of the pipe string, e.g. UserPojo with [{...}] gives true, String[] with ["a"]
				// gives false, and "Map" also gives false because it occurs inside "HashMap".
				if (paraElement.startsWith("[")
						&& "|Array|HashMap|Hashtable|String[]"
								.indexOf(paraTypeStr) < 0) {
					paras.setList(true);
				} else {
					paras.setList(false);
				}
				// Types found in the client-to-server mapping are treated as base types, and their
				// server class is loaded by name from getServerCode.
				ClientParaMapDtl clientParaMapDtl = AppContext.getInstance()
						.getParaTypeMap(paraTypeStr);
				if (clientParaMapDtl != null) {
					// 将客户端的参数转化为服务端的代码 -[客户端code->服务端classs]
					String serverType = clientParaMapDtl.getServerCode();
					Class<?> paraTypeClass = Class.forName(serverType);
					paras.setParaClassType(paraTypeClass);
					paras.setParaValue(paraElement);
					paras.setParaClassStr(clientParaMapDtl.getParaClass());
					// 标记为基本类型
					paras.setBaseType(true);
				} else {
					// 未配置参数类型映射,按非基本数据类型处理
					paras.setParaValue(paraElement);
					// Unmapped types are instantiated once to test for BasePojo, so they need an
					// accessible no-argument constructor; the name PageInation selects
					// PageInation.class.
					paras.setParaClassStr(paraTypeStr);
					// 复杂类型 判断下是否为 BasePojo 的子类
					if (paraClass.newInstance() instanceof BasePojo) {
						// BasePojo的子类,同时记录父类类型
						paras.setParaClassType(paraClass);
						paras.setParentClassType(BasePojo.class);
					} else if ("PageInation".equals(paraTypeStr)) {
						// 特殊类型
						paras.setParaClassType(PageInation.class);
					} else {
						// 其他类型使用原类型
						paras.setParaClassType(paraClass);
					}
					// Runs after the branches above, so String[] always ends with String[].class
					// as its class type.
					if ("String[]".equals(paraTypeStr)) {
						paras.setParaClassType(String[].class);
					}
					paras.setBaseType(false);
				}
				paraList.add(paras);
			}
			transStruct.setParaList(paraList);
			return transStruct;
		} else {
			return transStruct;
		}
	}
	
	/**
	 * FUN/DATA strings are rebuilt into TransferStruct JSON before forwarding, and the result is
	 * decompressed as UTF-8; the literal "false" means the service was not found and raises
	 * ControlException.
	 */
	public String executeOSGIDispatch(String reqStr) throws Exception {
		ApplicationManageProxy proxy = new ApplicationManageProxy();
		
		try {
			
			// 将get参数拼装为TransferStruct json 字符串
			if(reqStr.contains("FUN=") && reqStr.contains("DATA=")){
				TransferStruct transStruct = rebuildData(reqStr);
				reqStr = JsonUtil.toString(transStruct);
			}
			String result = proxy.forword(reqStr,100000000);
			result = StringUtil.uncompress(result, "utf-8");
			if( "false".equals(result) ){
				throw new ControlException("找不到服务 请检查服务配置文件serviceMap.xml.");
			}
			return result;
		} catch (Exception ex) {
			// A YssRuntimeException is rethrown unchanged, and every other exception is wrapped in
			// ControlException.
			if (ex instanceof YssRuntimeException)
				throw ex;
			throw new ControlException(ex);
		}
		
	}
	
	/**
	 * 将FUN/DATA参数形式的请求重建为TransferStruct
	 */
	@SuppressWarnings("unchecked")
	private TransferStruct rebuildData(String reqStr) {
		// Only DATA is read here; FUN is not checked.
		HashMap<String,String> paraStrMap = getParaMap(reqStr);
		String data =  paraStrMap.get("DATA");
		
		TransStructure transStructre = JsonUtil.toBean(data, TransStructure.class);
		
		TransferStruct transStruct = new TransferStruct();
		transStruct.setClassName(transStructre.getClassName());
		transStruct.setMethodName(transStructre.getMethodName());
		
		List<TransParas> transList = transStructre.getParaList();
		List<HashMap<String, String>> paraAssemble = new ArrayList<HashMap<String, String>>();
		for (TransParas transParas : transList) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("paraType", transParas.getParaClassStr());
			// Null and String values go through String.valueOf, so null is stored as "null", while
			// other objects are serialized to JSON.
			if(transParas.getParaValue() == null || transParas.getParaValue().getClass().equals(String.class)){
				map.put("paraValue", String.valueOf(transParas.getParaValue()));
			}else{
				map.put("paraValue", JsonUtil.toString(transParas.getParaValue()));
			}
			Class<?> clazz = transParas.getParaClassType();
			// The classes are compared by identity, so only exactly List, ArrayList, Map or
			// HashMap record a collectionType, and subclasses do not.
			if (clazz == List.class || clazz == ArrayList.class || clazz == Map.class  || clazz == HashMap.class ) {
				map.put("collectionType", clazz.getName());
			}
			paraAssemble.add(map);
		}
		transStruct.setParaAssemble(paraAssemble);
		transStruct.setIsFromServer("true");
		return transStruct;
	}

	/**
	 * 按JSON字符串之外的"&"（其后双引号个数为偶数）拆分参数，DATA字符串值中的"&"保留
	 */
	protected HashMap<String, String> getParaMap(String clientStr) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		String paraKeyValueStrings[] = null;
		String paraContent[] = null;
		// The split pattern is "&" followed by SysUtil.OUTSIDE_JSON_STRING; a later duplicate key
		// overwrites an earlier one.
		paraKeyValueStrings = clientStr
				.split(RequestParameterSlashChara.MidInParamters.toString() + SysUtil.OUTSIDE_JSON_STRING);
		for (String paraKeyValuePair : paraKeyValueStrings) {
			// A DATA entry is taken whole after its prefix, so any "=" inside the JSON survives.
			if (paraKeyValuePair.startsWith("DATA=")) {
				String dataValue = paraKeyValuePair.substring("DATA=".length());
				paraMap.put("DATA", dataValue);
			} else {
				// Other entries split at the first "=" only; an entry with no "=", e.g. X, maps to
				// the empty string.
				paraContent = paraKeyValuePair
						.split(RequestParameterSlashChara.equal.toString(), 2);
				paraMap.put(paraContent[0], paraContent.length > 1 ? paraContent[1] : "");
			}
		}
		return paraMap;
	}

}
