/*
 * Message-box reminder type that declares only a serialization id and inherits everything else
 * from BasePojo.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 工作平台消息盒子中的提醒消息
 */
public class KjdpRemindMsg extends BasePojo {

	private static final long serialVersionUID = -6021975335409170863L;

}
