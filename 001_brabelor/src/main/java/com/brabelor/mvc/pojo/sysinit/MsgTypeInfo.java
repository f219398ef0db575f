/*
 * Serializable holder for one msgtype element; it declares no data fields.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;

/**
 * 消息类型配置中的一个 msgtype 元素
 */
public class MsgTypeInfo implements Serializable {

	private static final long serialVersionUID = -8390516267455712934L;

}
