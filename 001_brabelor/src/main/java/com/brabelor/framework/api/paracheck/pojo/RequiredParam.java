package com.brabelor.framework.api.paracheck.pojo;

/**
 * 要验证的一个入参，对应 params 下的一个 param 元素。
 */
public class RequiredParam {

}
