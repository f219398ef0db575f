package com.brabelor.framework.api.context;

/** 
* <p>功能说明:服务调用状态
*/
public enum ServiceInvokeStatus{
	/** 服务正常运行中状态 **/RUNNING,
	/** 服务调用成功 **/SUCCESS,
	/** 服务调用失败 **/ERROR,
	/** 服务初始化完成状态,基本无效 **/INIT;
}
