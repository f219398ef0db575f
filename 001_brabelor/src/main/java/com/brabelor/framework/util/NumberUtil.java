package com.brabelor.framework.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 数字 - 进制转换
 * 
 */
public final class NumberUtil {
	
	static final String CHAR62 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	
	/** 无碰撞的62进制 **/
	final static char[] digits = CHAR62.toCharArray();
	final static Map<Character, Integer> digitMap = new HashMap<Character, Integer>();
	static {
		for(int i = 0; i < digits.length; i++) {
			digitMap.put(digits[i], i);
		}
	}
	/** 支持的最大进制, 62 */
	public static final int MAX_RADIX = digits.length;

	/** 支持的最小进制, 2 */
	public static final int MIN_RADIX = 2;

	/** 32 进制 */
	public static final int RADIX32 = 32;

	/** 36 进制 */
	public static final int RADIX36 = 36;

	/**
	 * 商值的精度 17
	 */
	public static final int DEF_DIV_SCALE = 17;


	/** 随机数   */
	private final static Random random = new Random();
	
	private NumberUtil() {
	}

	/**
	 * 将long值转换为62进制
	 *
	 * @see #toString(long, int)
	 *
	 * @param num - 10进制数值
	 * @return 62进制字符串
	 */
	public static String toString(long num) {
		return toString(num, MAX_RADIX);
	}
	
	/**
	 * 将long值转换为32进制
	 *
	 * @see #toString(long, int)
	 *
	 * @param num - 10进制数值
	 * @return 32进制字符串
	 */
	public static String toString32(long num) {
		return toString(num, RADIX32);
	}
	
	/**
	 * 将long值转换为36进制
	 *
	 * @see #toString(long, int)
	 *
	 * @param num - 10进制数值
	 * @return 36进制字符串
	 */
	public static String toString36(long num) {
		return toString(num, RADIX36);
	}

	/**
	 * 将long值转换为自定义进制(最高支持62进制, 最低支持2进制)
	 *
	 * @param num   - 10进制数值
	 * @param radix - 进制大小(超出范围则使用十进制)
	 *
	 * @return 指定进制的字符串
	 */
	public static String toString(long num, int radix) {

		// 超出范围则使用十进制
		if(radix < MIN_RADIX || radix > MAX_RADIX) {
			radix = 10;
		}

		// 若为十进制则直接调用Long.toString
		if(radix == 10) {
			return Long.toString(num);
		}

		// 字符缓冲区，最大长度为64 + 1
		int size = 65;
		int charPos = 64;
		char[] buf = new char[65];

		// 记录符号，并统一按照负数进行取反操作
		// 统一用负数进行计算可避免(-Long.MIN_VALUE)时抛出的异常
		boolean negative = (num < 0);
		if(!negative) {
			num = -num;
		}

		while(num <= -radix) {
			buf[charPos--] = digits[(int) (-(num % radix))];
			num = num / radix;
		}
		buf[charPos] = digits[(int) (-num)];

		// 若是负数需要追加一个符号在高位
		if(negative) {
			buf[--charPos] = '-';
		}

		return new String(buf, charPos, (size - charPos));
	}

	/**
	 * 将62进制字符串转为10进制Long(需要自行保证字符串内容一定为62进制)
	 *
	 * @param str - 62进制字符串
	 *
	 * @return 10进制Long
	 */
	public static long toNumber(String str) {
		return toNumber(str, NumberUtil.MAX_RADIX);
	}

	/**
	 * 将32进制字符串转为10进制Long(需要自行保证字符串内容一定为32进制)
	 *
	 * @param str - 32进制字符串
	 *
	 * @return 10进制Long
	 */
	public static long toNumber32(String str) {
		return toNumber(str, NumberUtil.RADIX32);
	}
	
	/**
	 * 将36进制字符串转为10进制Long(需要自行保证字符串内容一定为36进制)
	 *
	 * @param str - 36进制字符串
	 *
	 * @return 10进制Long
	 */
	public static long toNumber36(String str) {
		return toNumber(str, NumberUtil.RADIX36);
	}

	/**
	 * 将自定义进制字符串转为10进制Long，与Long.parseLong的做法相同
	 *
	 * @see Long#parseLong(String, int)
	 *
	 * @param str   - 自定义进制字符串
	 * @param radix - 进制大小
	 *
	 * @return 10进制Long
	 */
	public static long toNumber(String str, int radix) {
		if(str == null) {
			throw new NumberFormatException("null");
		}

		if(radix < MIN_RADIX) {
			throw new NumberFormatException("radix " + radix + " less than " + MIN_RADIX);
		}

		if(radix > MAX_RADIX) {
			throw new NumberFormatException("radix " + radix + " greater than " + MAX_RADIX);
		}

		long result = 0;
		boolean negative = false;
		int i = 0, len = str.length();
		long limit = -Long.MAX_VALUE;
		long multmin;
		Integer digit;

		if(len > 0) {
			char firstChar = str.charAt(0);
			if(firstChar < '0') { // Possible leading "+" or "-"
				if(firstChar == '-') {
					negative = true;
					limit = Long.MIN_VALUE;
				}
				else if(firstChar != '+') {
					throw forInputString(str);
				}

				if(len == 1) { // Cannot have lone "+" or "-"
					throw forInputString(str);
				}
				i++;
			}
			multmin = limit / radix;
			while(i < len) {
				// Accumulating negatively avoids surprises near MAX_VALUE

				digit = digitMap.get(str.charAt(i++));

				if(digit == null) {
					throw forInputString(str);
				}

				if(digit < 0 || digit >= radix) {
					throw forInputString(str);
				}
				if(result < multmin) {
					throw forInputString(str);
				}
				result *= radix;
				if(result < limit + digit) {
					throw forInputString(str);
				}
				result -= digit;
			}
		}
		else {
			throw forInputString(str);
		}

		return negative ? result : -result;
	}

	/**
	 * 36进制 随机字符串
	 *
	 * @param length
	 *
	 * @return
	 */
	public static String random(int length) {
		return random(length, RADIX36);
	}

	/**
	 * N进制 随机字符串
	 *
	 * @param length
	 * @param radix
	 *
	 * @return
	 */
	public static String random(int length, int radix) {

		char[] cs = new char[length];

		for(int i = 0; i < length; i++) {

			cs[i] = digits[random.nextInt(radix)];
		}

		return new String(cs);
	}
	
	private static NumberFormatException forInputString(String s) {
        return new NumberFormatException("For input string: \"" + s + "\"");
    }
	
}
