/*
 * Data holder for a function code, a second function code and seven integer settings. Callers read
 * and write it through the getters and setters only.
 */
package com.brabelor.framework.api.common.co;

public class SafeData extends BasePojo {
	/**
	 * Fixed so serialized instances stay compatible with this class shape.
	 */
	private static final long serialVersionUID = 7436889457014513742L;
	/**
	 * Strings start empty, not null, so getters return "" until set.
	 */
	private String c_FUN_CODE = "";
	private String c_FUN_CODE_P = "";
	/**
	 * Every integer setting starts at 0 until a setter changes it.
	 */
	private int n_CHECK = 0;
	private int n_RECYCLE = 0;
	private int n_USER = 0;
	private int n_VERIFY = 0;
	private int n_ORDER = 0;
	private int n_AUTHORG = 0;
	private int n_COPY_CHECK = 0;
	
	public int getN_AUTHORG() {
		return n_AUTHORG;
	}

	public void setN_AUTHORG(int n_AUTHORG) {
		this.n_AUTHORG = n_AUTHORG;
	}

	public int getN_VERIFY() {
		return n_VERIFY;
	}

	public void setN_VERIFY(int n_VERIFY) {
		this.n_VERIFY = n_VERIFY;
	}

	public int getN_ORDER() {
		return n_ORDER;
	}

	public void setN_ORDER(int n_ORDER) {
		this.n_ORDER = n_ORDER;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String cFUNCODE) {
		c_FUN_CODE = cFUNCODE;
	}

	public String getC_FUN_CODE_P() {
		return c_FUN_CODE_P;
	}

	public void setC_FUN_CODE_P(String cFUNCODEP) {
		c_FUN_CODE_P = cFUNCODEP;
	}

	public int getN_CHECK() {
		return n_CHECK;
	}

	public void setN_CHECK(int nCHECK) {
		n_CHECK = nCHECK;
	}

	public int getN_RECYCLE() {
		return n_RECYCLE;
	}

	public void setN_RECYCLE(int nRECYCLE) {
		n_RECYCLE = nRECYCLE;
	}

	public int getN_USER() {
		return n_USER;
	}

	public void setN_USER(int nUSER) {
		n_USER = nUSER;
	}

	/**
	 * @return the n_COPY_CHECK
	 */
	public int getN_COPY_CHECK() {
		return n_COPY_CHECK;
	}

	/**
	 * @param n_COPY_CHECK
	 *            the n_COPY_CHECK to set
	 */
	public void setN_COPY_CHECK(int n_COPY_CHECK) {
		this.n_COPY_CHECK = n_COPY_CHECK;
	}

}
