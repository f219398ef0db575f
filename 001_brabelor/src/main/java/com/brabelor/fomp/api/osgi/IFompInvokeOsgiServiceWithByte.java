/*
 * Contract the bridge looks up by filterKey to turn a byte-array argument into a byte-array
 * result.
 */
package com.brabelor.fomp.api.osgi;

public interface IFompInvokeOsgiServiceWithByte {
    //argu是调用服务需要传递的参数，返回值为调用服务后的结果
    public byte[] logic(byte[] argu);
}
