package com.brabelor.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 日期格式
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 日期时间格式，与修改时间、复核时间的存储格式一致
	 */
	private static final String DATETIME_FORMAT = "yyyyMMdd HH:mm:ss";

	/**
	 * 按格式把字符串转换为日期
	 * @param strDate 日期字符串
	 * @param format 格式，如 "yyyy-MM-dd HH:mm:ss"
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
	 * @param format 格式，如 "yyyy-MM-dd"
	 * @return 日期为null时返回null
	 */
	public static String dateToString(Date date, String format) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 把 "yyyy-MM-dd" 格式的字符串转换为日期
	 * @param strDate
	 * @return
	 * @throws ParseException 字符串为空或不符合格式
	 */
	public static Date toDate(String strDate) throws ParseException {
		if (strDate == null) {
			throw new ParseException("日期为空", 0);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setLenient(false);
		return sdf.parse(strDate.trim());
	}

	/**
	 * 判断字符串是否为 "yyyy-MM-dd" 格式的有效日期
	 * @param strDate
	 * @return
	 */
	public static boolean isDate(String strDate) {
		return stringtoDate(strDate, DATE_FORMAT) != null;
	}

	/**
	 * 按格式取当前时间
	 * @param format
	 * @return
	 */
	public static String getNow(String format) {
		return dateToString(new Date(), format);
	}

	/**
	 * 取当前时间，格式 "yyyyMMdd HH:mm:ss"
	 * @return
	 */
	public static String getNow() {
		return getNow(DATETIME_FORMAT);
	}

	/**
	 * 取当前时间，格式 "yyyyMMdd HH:mm:ss"
	 * @return
	 */
	public static String getCurrent() {
		return getNow(DATETIME_FORMAT);
	}

	/**
	 * 按格式取当前日期/时间
	 * @param format 格式，如 "HH:mm:ss"
	 * @return
	 */
	public static String getCurrDate(String format) {
		return getNow(format);
	}

	/**
	 * 取当天日期，格式 "yyyy-MM-dd"
	 * @return
	 */
	public static String currDay() {
		return getNow(DATE_FORMAT);
	}

	/**
	 * 日期加减天数
	 * @param date
	 * @param days 天数，负数为往前
	 * @return
	 */
	public static Date nextDay(Date date, int days) {
		return DateUtils.addDays(date, days);
	}

	/**
	 * 两个日期相差的天数（按自然日计算，忽略时分秒）
	 * @param startDate
	 * @param endDate
	 * @return endDate晚于startDate时为正数
	 */
	public static int dayDiff(Date startDate, Date endDate) {
		Date start = DateUtils.truncate(startDate, Calendar.DATE);
		Date end = DateUtils.truncate(endDate, Calendar.DATE);
		// 四舍五入，避免夏令时切换日少一小时造成的误差
		return (int) Math.round((end.getTime() - start.getTime()) / (double) DateUtils.MILLIS_PER_DAY);
	}
}
