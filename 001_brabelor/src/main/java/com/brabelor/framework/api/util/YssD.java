/*
 * Double arithmetic done through BigDecimal so that results match the decimal digits of the
 * inputs. Each operand is converted with BigDecimal.valueOf, which uses the double's shortest
 * decimal string.
 */
package com.brabelor.framework.api.util;

import java.math.BigDecimal;

/**
 * 浮点数的精确运算：按十进制计算，避免 double 运算的二进制误差
 */
public class YssD {
	/**
	 * 除法默认保留的小数位数
	 */
	private static final int DEF_DIV_SCALE = 10;

	public static double add(double v1, double v2) {
		// With valueOf, 0.1 + 0.2 gives exactly 0.3, whereas plain double addition gives
		// 0.30000000000000004.
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	/**
	 * 除法，保留 10 位小数，四舍五入
	 */
	public static double div(double v1, double v2) {
		// 1 / 3 gives 0.3333333333. A zero divisor throws ArithmeticException.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入到指定的小数位数
	 */
	public static double round(double v, int scale) {
		// round(2.345, 2) gives 2.35, because valueOf sees "2.345" rather than the binary value
		// just below it.
		return BigDecimal.valueOf(v).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
