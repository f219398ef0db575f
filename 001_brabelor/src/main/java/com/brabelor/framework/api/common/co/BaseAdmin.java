/*
 * Gives subclasses a shared context that is fetched from ContextFactory when each instance is
 * created.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.context.ContextFactory;

/**
 * 基础管理模块实体类
 */
public class BaseAdmin {
	protected Context context = ContextFactory.getContext();

}
