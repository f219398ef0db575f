/*
 * Wraps one start level and orders instances by it; level is written only by setLevel and read
 * only in compareTo.
 */
package com.brabelor.framework.api.bundle.bean;

/**
 * 子bundle（插件jar）的启动级别，按级别排序，级别小的先安装启动。
 * 调用方以本对象为key找回对应的jar，所以不覆盖 equals/hashCode。
 */
public class ChildBundleInfo implements Comparable<ChildBundleInfo> {

	/**
	 * 启动级别，Bundle-level 头
	 */
	private Integer level;

	public void setLevel(Integer level) {
		this.level = level;
	}

	@Override
	public int compareTo(ChildBundleInfo other) {
		// Unboxing means a null level on either side throws NullPointerException; equal levels
		// compare as 0.
		return Integer.compare(this.level, other.level);
	}
}
