package com.brabelor.framework.api.paracheck.pojo;

/**
 * 要验证的一个方法，对应 services 下的一个 service 元素。
 */
public class RequiredService {

}
