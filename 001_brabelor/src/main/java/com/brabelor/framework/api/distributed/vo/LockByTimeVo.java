/*
 * Mutable argument bean naming a lock by type and name and giving a maximum wait as a count plus a
 * TimeUnit. Nothing is validated: time starts at 0 and unit at null until set, so the receiver
 * must check both; for example time 5 with TimeUnit.SECONDS means a five-second wait.
 */
package com.brabelor.framework.api.distributed.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.enums.AppLock;

import java.util.concurrent.TimeUnit;

/**
 * DistributedLockService 中带等待时间的 lock、lockWithOutReentrant 的合并参数。
 * 字段名与 LinkControllerMethodArgu 名 lockType、lockName、time、unit 一致，按名反射赋值。
 */
@ControllerMixArgu
public class LockByTimeVo {

	/**
	 * 锁类型（应用锁）
	 */
	private AppLock lockType;

	/**
	 * 锁名
	 */
	private String lockName;

	/**
	 * 最长等待时间，单位见 unit
	 */
	private long time;

	/**
	 * 等待时间的单位
	 */
	private TimeUnit unit;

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public TimeUnit getUnit() {
		return unit;
	}

	public void setUnit(TimeUnit unit) {
		this.unit = unit;
	}
}
