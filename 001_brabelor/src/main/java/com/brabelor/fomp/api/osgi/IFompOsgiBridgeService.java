/*
 * Bridge contract with byte and string overloads of invokeOsgi, each routing an argument to a
 * keyed service.
 */
package com.brabelor.fomp.api.osgi;

public interface IFompOsgiBridgeService {
    //filterKey: 调用的服务实现标识，argu是调用服务需要传递的参数，返回值为调用服务后的结果
    public byte[] invokeOsgi(String filterKey, byte[] argu);

    public String invokeOsgi(String filterKey, String argu);
}
