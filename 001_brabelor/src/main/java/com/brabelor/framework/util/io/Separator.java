/*
 * Immutable pair of start and end delimiter strings, fixed when constructed.
 */
package com.brabelor.framework.util.io;

/**
 * 一对分隔值。
 */
public class Separator {
	/**
	 * 左分隔值
	 */
	public final String start;
	/**
	 * 右分隔值
	 */
	public final String end;
	public Separator(String start, String end) {
		this.start = start;
		this.end = end;
	}
}
