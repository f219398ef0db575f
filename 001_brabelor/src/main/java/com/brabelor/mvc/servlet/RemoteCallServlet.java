/*
 * Decodes a transfer structure from the request body, then looks up the target service instance
 * and its method metadata by the class name it carries. It invokes the chosen method reflectively
 * and writes back the compressed JSON of the return value. Both outcomes end in a single
 * compressed string written to the response writer. A failure is marked only by the A401 header;
 * the HTTP status is not changed.
 */
package com.brabelor.mvc.servlet;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.ClientDataTransferServerData;
import com.brabelor.framework.api.servlet.util.MethodExecuteUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.exception.ExceptionSupport;
import com.brabelor.mvc.service.ServiceInstance;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 远程服务调用的接收端（/&lt;webContent&gt;/remoteCall）：请求为HttpServiceFactory.argsToParams生成的TransferStruct，
 * 调用本节点的服务方法，返回值的JSON压缩后应答，由HttpServiceFactory.returnToObject还原；
 * 出错时与CommonServlet相同，响应头A401，内容为压缩的TransferErrorMessage
 */
public class RemoteCallServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Only POST is handled here. The whole call and its encoding happen inside one try block, so
	 * any Exception from decoding, lookup or invocation is turned into the error payload.
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The response encoding must be set before getWriter is called at the end; otherwise the
		// writer uses the container's default charset.
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		String retInfo;
		try {
			TransStructure transStruct = new ClientDataTransferServerData().getTransStructureObj(SysUtil.getBytesStringFromClient(request));
			Object service = ServiceInstance.getInstance(transStruct.getClassName());
			// The full service map is tried first, and the plain map for the same class name is
			// used only when the first lookup returns null. If both return null, the loadMethods
			// call below fails and the request ends in the error branch.
			ServiceMap serviceMap = AppContext.getInstance().getFullServiceMap(transStruct.getClassName());
			if (serviceMap == null) {
				serviceMap = AppContext.getInstance().getServiceMap(transStruct.getClassName());
			}
			// The method is picked from the map's loaded methods to match the transfer structure.
			// Its arguments are then converted from the transfer parameter list against that
			// method's own parameter types.
			Method method = MethodExecuteUtil.getInvoiceMethod(serviceMap.loadMethods(), transStruct);
			Object retValue = method.invoke(service, MethodExecuteUtil.getMethodArgs(transStruct.getParaList(), method, transStruct));
			// A null return value becomes the empty string before compression, so the client
			// receives a compressed empty payload rather than the JSON text null.
			retInfo = StringUtil.compress(retValue == null ? "" : JsonUtil.toString(retValue));
		} catch (Exception ex) {
			response.setHeader("A401", "error");
			// method.invoke wraps exceptions thrown inside the service in
			// InvocationTargetException. The caught exception is therefore passed through
			// getUnReflectException before its type is checked.
			Exception rootEx = YssException.getUnReflectException(ex);
			TransferErrorMessage transErrorMess = new TransferErrorMessage();
			// A YssRuntimeException supplies its own message chain and stack traces. Any other
			// exception gets a one-item message list from ExceptionSupport.getDetailMessage plus
			// its own stack trace.
			if (rootEx instanceof YssRuntimeException) {
				transErrorMess.setStacks(((YssRuntimeException) rootEx).getStackTraces());
				transErrorMess.setMessagesLink(((YssRuntimeException) rootEx).getMessages());
			} else {
				List<String> list = new ArrayList<String>();
				list.add(ExceptionSupport.getDetailMessage(rootEx));
				transErrorMess.setMessagesLink(list);
				transErrorMess.setStacks(rootEx.getStackTrace());
			}
			retInfo = StringUtil.compress(JsonUtil.toString(transErrorMess));
		}
		// retInfo is assigned on both the success path and the catch path, so this single write
		// covers every Exception outcome.
		response.getWriter().write(retInfo);
	}
}
