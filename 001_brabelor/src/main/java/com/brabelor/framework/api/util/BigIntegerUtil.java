/*
 * Null-tolerant BigInteger checks, where null is neither greater than zero nor equal to any int.
 */
package com.brabelor.framework.api.util;

import java.math.BigInteger;

public class BigIntegerUtil {
	public static final String ZERO ="0";
	public static final String TWO ="2";
	public static final String FORE ="4";
	public static final String EIGHT ="8";
	
	public static final BigInteger bigZero = new BigInteger("0");
	/**
	 * 大于0的值
	 * @param data
	 * @return
	 */
	public static boolean isGreaterZero(BigInteger data){
		if(data==null){
			return false;
		}
		// compareTo gives 1 only when data is above zero, so zero and negative values return
		// false.
		if(data.compareTo(bigZero)==1){
			return true;
		}
		return false;
	}
	
	/**
	 * 等于int 值的值
	 * @param data
	 * @return
	 */
	public static boolean isEqualIntData(BigInteger data,int intData){
		if(data==null){
			return false;
		}
		// The int goes through its decimal string, so -5 becomes BigInteger -5 before it is
		// compared.
		BigInteger data2 = new BigInteger(String.valueOf(intData));
		if(data.compareTo(data2)==0){
			return true;
		}
		return false;
	}
	
	
}
