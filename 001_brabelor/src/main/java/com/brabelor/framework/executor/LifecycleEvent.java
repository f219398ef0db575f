/*
 * Event whose source is the Lifecycle component it concerns; it carries no other data.
 */
package com.brabelor.framework.executor;

import java.util.EventObject;

/**
 * 生命周期事件，事件源为发生该事件的 Lifecycle 组件。
 */
public final class LifecycleEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public LifecycleEvent(Lifecycle lifecycle) {
		super(lifecycle);
	}
}
