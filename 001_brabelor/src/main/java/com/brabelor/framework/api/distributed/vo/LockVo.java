/*
 * Mutable two-field argument bean that names a lock by type and name for the untimed lock and
 * release calls. Both fields stay null until their setters run, and the bean performs no
 * validation or copying.
 */
package com.brabelor.framework.api.distributed.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.enums.AppLock;

/**
 * DistributedLockService 中只带锁类型和锁名的方法（lock、lockAndNoBlock、release、
 * lockWithOutReentrant、lockWithOutReentrantAndNoBlock、releaseWithOutReentrantLock）的合并参数。
 * 字段名与各方法的 LinkControllerMethodArgu 名 lockType、lockName 一致，按名反射赋值。
 */
@ControllerMixArgu
public class LockVo {

	/**
	 * 锁类型（应用锁）
	 */
	private AppLock lockType;

	/**
	 * 锁名
	 */
	private String lockName;

	public AppLock getLockType() {
		return lockType;
	}

	public void setLockType(AppLock lockType) {
		this.lockType = lockType;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}
}
