/*
 * Intercepts CXF JAX-RS requests and, for HTTP calls whose CLIENT header is "C#" and whose
 * resource class carries @RestfulClient, routes the call through RestfulClientPluginInvokeProxy
 * instead of the normal resource method. It picks a service instance for the annotated interface
 * via ServiceBalanceUtil. The instance's plugin dispatcher type and the RPC switch decide whether
 * to proxy at all. When proxying, the JSON result is written straight to the servlet response and
 * the interceptor chain is cut short. In every other case the method returns and the normal JAX-RS
 * invocation goes on.
 */
package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.factory.RestfulClientPluginInvokeProxy;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.mvc.pojo.sysinit.ClassesInfoMethod;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.cxf.helpers.CastUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.jaxrs.interceptor.JAXRSOutInterceptor;
import org.apache.cxf.jaxrs.model.ClassResourceInfo;
import org.apache.cxf.jaxrs.model.OperationResourceInfo;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

public class RestfulClientInvokeProxyInterceptor extends AbstractPhaseInterceptor<Message> {
    private static Logger logger = LogManager.getLogger(RestfulClientInvokeProxyInterceptor.class);

    public RestfulClientInvokeProxyInterceptor(String phase) {
        super(phase);
    }

    public RestfulClientInvokeProxyInterceptor() {
        // "user-logical" is CXF's phase just before the invoke phase, so by default this runs
        // after the target operation is selected but before the resource method is called.
        super("user-logical");
    }

    @Override
    public void handleMessage(Message message) throws Fault {
        // The HTTP.REQUEST entry is set only for servlet-based transports, which is why the null
        // check follows.
        HttpServletRequest httpRequest = (HttpServletRequest) message.get("HTTP.REQUEST");//说明是http请求
        HttpServletResponse response = (HttpServletResponse) message.get("HTTP.RESPONSE");
        if (httpRequest != null) {
            String invokeType = httpRequest.getHeader("CLIENT");//C#那边客户端会传CLIENT
            if ("C#".equals(invokeType)) {
                //将请求的方法取出
                Exchange exchange = message.getExchange();
                OperationResourceInfo resourceInfo = exchange.get(OperationResourceInfo.class);
                ClassResourceInfo classResourceInfo = resourceInfo.getClassResourceInfo();
                Class<?> resourceClass = classResourceInfo.getResourceClass();
                if (resourceClass.isAnnotationPresent(RestfulClient.class)) {
                    Method method = resourceInfo.getAnnotatedMethod();
                    // The interface named in @RestfulClient, not the resource class itself, is
                    // what the balancer looks up.
                    Class<?> targetServiceClass = resourceClass.getAnnotation(RestfulClient.class).interfaceClass();//得到接口

                    //获取MS中的服务实例
                    ServiceMap serviceMap = ServiceBalanceUtil.balanceService(targetServiceClass);
                    String dispatchType = serviceMap.getServiceInfo().getPluginDispatcherType();
                    // Returning here without aborting lets the request fall through to the
                    // ordinary JAX-RS invocation; this happens when no dispatcher type is
                    // configured or RPC is switched off.
                    if (StringUtil.IsNullOrEmpty(dispatchType) || !RpcConstants.RPC_CONFIG.isStartRpc()) {
                        return;
                    }
                    try {
                        String methodName = method.getName();

                        logger.info("开始执行restfulClientPluginProxy的调用，dispatchType:{},methdoName:{}",dispatchType,methodName);

                        // The message content List holds the already-deserialized method
                        // parameters in declaration order, which become the proxy's invoke
                        // arguments.
                        List<Object> o = CastUtils.cast((List<?>) message.getContent(List.class));
                        Object[] args = o.toArray();

                        // Under BASEOPER only doBusOper is proxied; any other method name reaches
                        // the final else and is handled normally.
                        if("BASEOPER".equalsIgnoreCase(dispatchType) && "doBusOper".equalsIgnoreCase(methodName)){
                            PrintWriter printWriter = response.getWriter();
                            printWriter.write(JsonUtil.toString(new RestfulClientPluginInvokeProxy(serviceMap,method).invoke(args)));
                            printWriter.flush();
                            // Resumes the chain from the interceptor after JAXRSOutInterceptor,
                            // then abort stops further processing so the resource method does not
                            // also run and write a second response.
                            message.getInterceptorChain().doInterceptStartingAfter(message,JAXRSOutInterceptor.class.getName());
                            message.getInterceptorChain().abort();
                            return;
                        }else if("SERVICEBUS".equalsIgnoreCase(dispatchType)){
                            List<ClassesInfoMethod> methods = serviceMap.getServiceInfo().getMethods();
                            boolean needHandler = false;
                            if(methods != null){
                                for(ClassesInfoMethod methodTemp : methods){
                                    // Matches by name only and case-sensitively, so any overload
                                    // with this name qualifies, unlike the case-insensitive
                                    // dispatchType checks.
                                    if(methodTemp.getName().equals(methodName)){
                                        needHandler = true;
                                        break;
                                    }
                                }
                            }
                            // A method not listed for the SERVICEBUS service is left to the normal
                            // invocation.
                            if(!needHandler){
                                return;
                            }
                            PrintWriter printWriter = response.getWriter();
                            printWriter.write(JsonUtil.toString(new RestfulClientPluginInvokeProxy(serviceMap,method).invoke(args)));
                            printWriter.flush();
                            message.getInterceptorChain().doInterceptStartingAfter(message,JAXRSOutInterceptor.class.getName());
                            message.getInterceptorChain().abort();
                            return;
                        }else{
                            return;
                        }
                    } catch (Throwable ex) {
                        logger.error("客户端请求代理分发出错", ex);
                        throw new Fault(new YssRuntimeException("客户端请求代理分发出错", ex));
                    }
                }//接口被@RestfulClient注解
            }//httpRequest.header包含k:"CLIENT"     v:"C#"
        }//http请求
    }
}
