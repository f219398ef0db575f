/*
 * Serves as an HTTP endpoint that reads the request body, parses it into a TransStructure, and
 * routes it. A configured application dispatcher handles the request when present; otherwise
 * BaseControl processes it locally and the reply is compressed before writing. GET and POST are
 * handled the same way. On any failure the response gets the A401 header and a compressed JSON
 * error. That error holds the message chain and stack traces, and its first message is tagged with
 * an invocation-mode label (remote, OSGi or local) chosen from the dispatcher's flags.
 */
package com.brabelor.mvc.servlet;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.ClientDataTransferServerData;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.exception.ExceptionSupport;
import com.brabelor.mvc.controls.BaseControl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Title: CommonServlet
 */
public class CommonServlet extends HttpServlet {
	private Logger logger = LogManager.getLogger(this.getClass());
	private static final long serialVersionUID = 2L;

	/**
	 * 转发类
	 */
	private String dispatchClass = null;
	
	private static String INVOKE_OSGI_MSG = "调用方式：OSGI服务;";
	private static String INVOKE_LOCAL_MSG = "调用方式：本地Platform服务;";
	private static String INVOKE_REMOTE_MSG = "调用方式：外部系统服务;";
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		dispatchClass = config.getInitParameter("dispatchclass");
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		String clientStr = "";
		String retInfo = "";
		PrintWriter pw = null;

		// Encodings are set before the body is read and before getWriter is called, because the
		// writer's charset is fixed once it is obtained.
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		IApplicationDispatcher dispatcher = null;
		try {

			pw = response.getWriter();
			// The dispatcher receives this raw string, while the local path uses the parsed
			// structure.
			clientStr = SysUtil.getBytesStringFromClient(request);
			// 解析客户端传输数据
			ClientDataTransferServerData transfer = new ClientDataTransferServerData();
			TransStructure transStruct = transfer.getTransStructureObj(clientStr);
			// 应用转发
			try {
				if(this.dispatchClass != null) { // 如果不为空，则进行应用转发，为空，则直接进行MVC处理
					Object obj = Class.forName(this.dispatchClass).newInstance();
					
					if (!(obj instanceof IApplicationDispatcher)) {
						throw new ServletException("应用转发器必须实现com.yss.mvc.servlet.IApplicationDispatcher接口。");
					}
					dispatcher = (IApplicationDispatcher) obj;
				}
			} catch (Exception e) {
				logger.log("应用转发失败：", e);
			}

			if (dispatcher != null) {
				// When the dispatcher reports an OSGi or external dispatch, its return value is
				// written as is, without the compression applied to local results.
				retInfo = dispatcher.dispatch(clientStr);
				// If neither flag is set, the dispatcher's return value is discarded and replaced
				// by the local BaseControl result.
				if(!dispatcher.osgiDispatched()
						&& !dispatcher.dispatched()) {
				// 如果没有进行OSGI和外部调用转发的话，调用本地服务
			    retInfo = new BaseControl().doOper(transStruct);
				retInfo = StringUtil.compress(retInfo);
				}
			} else {
				retInfo = new BaseControl().doOper(transStruct);
				retInfo = StringUtil.compress(retInfo);
			}
			
			pw.write(retInfo);
			pw.flush();
			pw.close();
		} catch (Exception ex) {// 总体的大异常捕获

			//发出错应答
			response.setHeader("A401","error"); //这是客户端常量传送的不用改
			
			// Unwraps reflection-wrapped exceptions so the message chain reflects the underlying
			// cause.
			Exception ex1 = YssException.getUnReflectException(ex);
			TransferErrorMessage transErrorMess = new TransferErrorMessage();
			String jsonMess = "";
			// A YssRuntimeException supplies its own message list and stacks; any other exception
			// becomes a single detailed message and is also logged.
			if(ex1 instanceof YssRuntimeException){
				StackTraceElement[] stackTraces = ((YssRuntimeException)ex1).getStackTraces();
				List<String> messList = ((YssRuntimeException)ex1).getMessages();
				transErrorMess.setStacks(stackTraces);
				transErrorMess.setMessagesLink(messList);
			}else{
				List<String> list = new ArrayList<String>();
				list.add(ExceptionSupport.getDetailMessage(ex1));
				transErrorMess.setMessagesLink(list);
				transErrorMess.setStacks(ex1.getStackTrace());
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(ExceptionSupport.getDetailMessage(ex1)); 
			}
			
			// 取完异常之后，增加额外的调用类型信息
			if(transErrorMess.getMessagesLink() != null
					&& transErrorMess.getMessagesLink().size() > 0) {
				if(dispatcher != null) { // 进行应用转发
					// dispatched() is checked first, so a dispatcher reporting both modes is
					// labelled as an external call.
					if(dispatcher.dispatched()) { // 外部调用
						addExtraInvokeMsg(transErrorMess, INVOKE_REMOTE_MSG);
					} else if(dispatcher.osgiDispatched()) { // OSGI调用
						addExtraInvokeMsg(transErrorMess, INVOKE_OSGI_MSG);
					} else { // 本地调用
						addExtraInvokeMsg(transErrorMess, INVOKE_LOCAL_MSG);
					}
				} else { // 没有应用转发，则为本地调用
					addExtraInvokeMsg(transErrorMess, INVOKE_LOCAL_MSG);
				}
				
				//调整异常信息顺序
				if(transErrorMess.getMessagesLink().size() > 1 &&
					transErrorMess.getMessagesLink().get(0).contains("调用方式")){
					String msgTemp = transErrorMess.getMessagesLink().get(0);
					transErrorMess.getMessagesLink().set(0, transErrorMess.getMessagesLink().get(1));
					transErrorMess.getMessagesLink().set(1, msgTemp);
				}
			}
			jsonMess = JsonUtil.toString(transErrorMess);
			
			// pw is null only when getWriter itself failed; then the client receives the A401
			// header with no body.
			if(pw != null){
				pw.write(StringUtil.compress(jsonMess));
				pw.flush();
				pw.close(); //关闭流
			}
		}
	}

	/**
	 * Only the first message is rewritten, with the label inserted via insertMsgDetailHeder; an
	 * empty or null list is left as is.
	 */
	private void addExtraInvokeMsg(TransferErrorMessage transErrorMess, String invokeMsg) {
		if(transErrorMess.getMessagesLink() != null
				&& transErrorMess.getMessagesLink().size() > 0) {
			transErrorMess.getMessagesLink().set(0, ExceptionSupport.insertMsgDetailHeder(transErrorMess.getMessagesLink().get(0), invokeMsg));
		}
	}
	
	@Override
	public void destroy() {

	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST shares the GET handling, so both methods read the request body the same way.
		doGet(request, response);
	}
	
}
