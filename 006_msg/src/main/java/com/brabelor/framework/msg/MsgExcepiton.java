/*
 * Checked exception carrying an int state code; MessageThread raises it with 1001 for unparsable
 * JSON.
 */
package com.brabelor.framework.msg;

public class MsgExcepiton extends Exception {
	private int state = 0;
	private static final long serialVersionUID = -1729938294614266417L;

	public int getState() {
		return state;
	}

	public MsgExcepiton(int state, String msg) {
		super(msg);
		this.state = state;
	}
}
