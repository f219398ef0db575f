package com.brabelor.framework.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类：日期与字符串的相互转换
 */
public class DateUtil {

	/**
	 * 按格式把字符串转换为日期
	 * @param strDate 日期字符串，如 "20240101 09:30:00"
	 * @param format 格式，如 "yyyyMMdd HH:mm:ss"
	 * @return 字符串为空或不符合格式时返回null
	 */
	public static Date stringtoDate(String strDate, String format) {
		if (strDate == null || strDate.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		try {
			return sdf.parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按格式把日期转换为字符串
	 * @param date
	 * @param format 格式，如 "yyyyMMdd HH:mm:ss"
	 * @return 日期为null时返回null
	 */
	public static String dateToString(Date date, String format) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 按格式取当前时间
	 * @param format 格式，如 "yyyy-MM-dd HH:mm:ss:SSS"
	 * @return
	 */
	public static String getNow(String format) {
		return dateToString(new Date(), format);
	}
}
