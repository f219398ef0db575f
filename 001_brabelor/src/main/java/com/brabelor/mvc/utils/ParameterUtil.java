/*
 * Converts request parameter values into the types a service method signature needs. One Convert
 * re-boxes wrapper values; the others parse a string, or an object's toString, into int, float,
 * double, BigDecimal or Date, chosen by the target Class. Two helpers extract the element type
 * name from a List type name and the simple class name of an object.
 */
package com.brabelor.mvc.utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ParameterUtil {
	
	/**
	 * 改变请求对象（请求参数）当中的基本类型转对象类型，以适应调用服务时的不同参数的必须类型。
	 * @param paraValue 请求参数
	 * @return Object 返回类对象
	 */
	public static Object Convert(Object paraValue) {

		// paraValue must not be null. Wrapper numbers are unboxed and boxed again as the same
		// type. A Date is returned as a Date holding the same time.
		Class<?> paraType = paraValue.getClass();
		if (Integer.class == paraType) {

			paraValue = IntValue((Integer) paraValue);

		} else if (Double.class == paraType) {

			paraValue = DoubleValue((Double) paraValue);

		} else if (Short.class == paraType) {

			paraValue = ShortValue((Short) paraValue);

		} else if (Long.class == paraType) {

			paraValue = LongValue((Long) paraValue);

		} else if (Float.class == paraType) {

			paraValue = FloatValue((Float) paraValue);

		} else if (Date.class == paraType) {

			paraValue = new Date(((Date) paraValue).getTime());
		}

		return paraValue;
	}

	/**
	 * 根据字符串值转换成对应的Java数据类型
	 * @param paraValue 字符串数据
	 * @param clazz Java类对象
	 * @return Object 返回Java数据值
	 */
	public static Object Convert(String paraValue, Class<?> clazz) {

		Object retValue = null;

		// Only primitive int, float and double are matched, so a wrapper target such as
		// Integer.class falls through to the last branch and stays a String; bad numbers throw
		// NumberFormatException.
		if (int.class == clazz) {
			retValue = Integer.parseInt(paraValue);
		} else if (float.class == clazz) {
			retValue = Float.parseFloat(paraValue);
		} else if (double.class == clazz) {
			retValue = Double.parseDouble(paraValue);
		} else if (String.class == clazz) {
			retValue = new String(paraValue);
		} else if (BigDecimal.class == clazz) {
			retValue = new BigDecimal(paraValue);
		} else if (Date.class == clazz) {
			// The deprecated Date(String) constructor parses with Date.parse rules and throws
			// IllegalArgumentException when the text cannot be read.
			retValue = new Date(paraValue);
		} else {
			retValue = new String(paraValue);
		}

		return retValue;
	}

	/**
	 * 把字符型数据转换成与服务方法签名中相对应的数据类型
	 * @param paraValue 请求时的参数值
	 * @param clazz Java类型对象
	 * @return Object 与Java方法中的参数类型相匹配的值
	 */
	public static Object Convert(Object paraValue, Class<?> clazz) {
		// Any clazz not listed, including wrapper types such as Integer.class, leaves retValue
		// null.
		Object retValue = null;

		if (int.class == clazz) {

			retValue = Integer.parseInt(paraValue.toString());

		} else if (float.class == clazz) {

			retValue = Float.parseFloat(paraValue.toString());

		} else if (double.class == clazz) {

			retValue = Double.parseDouble(paraValue.toString());

		} else if (String.class == clazz) {

			// 字符串类型不做转换，返回null
		} else if (BigDecimal.class == clazz) {
			retValue = new BigDecimal(paraValue.toString());
		} else if (Date.class == clazz) {
			retValue = new Date(paraValue.toString());
		}

		return retValue;
	}

	private static int IntValue(Integer paraValue) {
		return paraValue;
	}

	private static double DoubleValue(Double paraValue) {
		return paraValue;
	}

	private static short ShortValue(Short paraValue) {
		return paraValue;
	}

	private static long LongValue(Long paraValue) {
		return paraValue;
	}

	private static float FloatValue(Float paraValue) {
		return paraValue;
	}

	private static float DateValue(Object paraValue) {
		return Date.parse(paraValue.toString());
	}

	/**
	 * 根据java.util.List<XXX>类型名称获取其中的型名。  
	 * @param listTypeFullName 
	 */
	public static String getListClassName(String listTypeFullName) {
		// Example: "java.util.List" is 14 characters, so for "java.util.List<com.x.Foo>"
		// substring(15, length-1) drops "java.util.List<" and the closing ">" to give "com.x.Foo".
		return listTypeFullName.substring(List.class.getName().length() + 1, listTypeFullName.length() - 1);
	}
	/**
	 * 获取Object对象的类的短名称
	 */
	public static String getListObjClassShortName(Object valueObj) {
		String shortName = "";
		Class<?> clazz = valueObj.getClass();
		
		String objFullName = clazz.getName();
		
		// The dot is put in a regex character class because split takes a regex; a nested class
		// keeps its $ part, as in Outer$Inner.
		String[] nameArr = objFullName.split("[.]");
		
		shortName = nameArr[nameArr.length - 1];
		
		return shortName;
	}
}
