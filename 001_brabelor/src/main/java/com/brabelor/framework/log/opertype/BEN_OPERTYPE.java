package com.brabelor.framework.log.opertype;

/**
 * 日志操作类型配置中 opers 下的一个 oper 元素。
 */
public class BEN_OPERTYPE {

}
