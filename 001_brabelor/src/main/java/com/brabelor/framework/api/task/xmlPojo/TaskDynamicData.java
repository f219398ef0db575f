/*
 * An empty BaseBean subclass with no fields beyond a serialization version id.
 */
package com.brabelor.framework.api.task.xmlPojo;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * @Description: 参数动态数据配置
 */
public class TaskDynamicData extends BaseBean {

	private static final long serialVersionUID = -3151062716339870734L;

}
