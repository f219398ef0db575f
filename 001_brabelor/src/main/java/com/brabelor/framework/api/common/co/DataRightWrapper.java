/*
 * Serializable bean with a fixed serialVersionUID and no fields of its own.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

/**
 * 数据权限设置的包装对象，用于按数据权限过滤用户或岗位
 */
public class DataRightWrapper implements Serializable {

	private static final long serialVersionUID = -2890714355216734176L;

}
