/*
 * A BigDecimal subtype whose constructors each pass their arguments straight to the matching
 * BigDecimal constructor. Only toString is changed: it prints plain decimal notation instead of
 * scientific notation.
 */
package com.brabelor.framework;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class YssBigDecimal extends BigDecimal {


	/**
	 * Fixing the serial version keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = -4083925130827537708L;

	public YssBigDecimal(BigInteger unscaledVal, int scale, MathContext mc) {
		super(unscaledVal, scale, mc);
	}

	public YssBigDecimal(double val) {
		super(val);
	}

	public YssBigDecimal(BigInteger unscaledVal, int scale) {
		super(unscaledVal, scale);
	}

	public YssBigDecimal(BigInteger val, MathContext mc) {
		super(val, mc);
	}

	public YssBigDecimal(BigInteger val) {
		super(val);
	}

	public YssBigDecimal(char[] in, int offset, int len, MathContext mc) {
		super(in, offset, len, mc);
	}

	public YssBigDecimal(char[] in, int offset, int len) {
		super(in, offset, len);
	}

	public YssBigDecimal(char[] in, MathContext mc) {
		super(in, mc);
	}

	public YssBigDecimal(char[] in) {
		super(in);
	}

	public YssBigDecimal(double val, MathContext mc) {
		super(val, mc);
	}

	public YssBigDecimal(int val, MathContext mc) {
		super(val, mc);
	}

	public YssBigDecimal(int val) {
		super(val);
	}

	public YssBigDecimal(long val, MathContext mc) {
		super(val, mc);
	}

	public YssBigDecimal(long val) {
		super(val);
	}

	public YssBigDecimal(String val, MathContext mc) {
		super(val, mc);
	}

	public YssBigDecimal(String val) {
		super(val);
	}

	@Override
	public String toString()
    {
        // For example, new YssBigDecimal("5E-11") prints "0.00000000005" where BigDecimal.toString
        // gives "5E-11", and "1E+3" prints "1000"; the value and its scale are unchanged.
        return super.toPlainString();
    }



}
