package com.brabelor.fomp.trace.proxy;

import com.brabelor.fomp.trace.annotations.YssSpan;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 远程调用处理器。
 * <p>经 TraceApplicationContext.newProxyInstance 代理后，每次远程调用记为一个span；
 * 参数顺序即 ISpanParser 取值用的 args（第二项为被调用的方法）。
 *
 * @param <T> 服务描述（如 ServiceMap）
 */
public interface ITraceRemoteCallHandler<T> {

    /**
     * 执行远程调用
     *
     * @param serviceMap 服务描述
     * @param method     被调用的服务方法
     * @param args       服务方法参数
     * @param clazz      服务接口
     * @param others     附加信息（如调用链的 rootId、parentId）
     * @return 远程返回的字符串
     */
    @YssSpan
    String remoteCall(T serviceMap, Method method, Object[] args, Class<?> clazz, Map<String, String> others) throws Exception;
}
