/*
 * Contract the bridge looks up by filterKey to turn a string argument into a string result.
 */
package com.brabelor.fomp.api.osgi;

public interface IFompInvokeOsgiServiceWithString {
    //argu是调用服务需要传递的参数，String为调用服务后的返回值
    public String logic(String argu);
}
