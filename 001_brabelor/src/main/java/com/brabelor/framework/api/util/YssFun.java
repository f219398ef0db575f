/*
 * Date parsing and arithmetic, string splitting, integer parsing, IPv4 range checks and BEN_INFO
 * result builders. toDate, isDate, parseDate and toSqlDate(String) share one path: parseDatePart
 * picks a pattern from the separator used, and parseExact parses strictly and requires that the
 * whole string is consumed. All calendar work uses the JVM default time zone and locale.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.common.co.BEN_INFO;
import com.brabelor.framework.api.exception.YssException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * 常用函数：日期、字符串、数字的转换与计算
 */
public class YssFun {

	/**
	 * 默认日期格式
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 按格式把日期转换为字符串
	 * @param date 不能为null
	 * @param format 格式，如 "yyyyMMdd"
	 * @return
	 */
	public static String formatDate(Date date, String format) {
		// A new SimpleDateFormat per call keeps concurrent callers from sharing formatter state.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 把日期转换为 "yyyy-MM-dd" 格式的字符串
	 * @param date 不能为null
	 * @return
	 */
	public static String formatDate(Date date) {
		return formatDate(date, DATE_FORMAT);
	}

	/**
	 * 把字符串转换为日期。支持 "yyyy-MM-dd"、"yyyy/MM/dd"、"yyyyMMdd"，
	 * 日期后用空格隔开的时间部分忽略，如 "2024-01-05 10:00:00" 转换为 2024-01-05。
	 * @param sDate
	 * @return
	 * @throws YssException 字符串为空或不是有效日期
	 */
	public static Date toDate(String sDate) throws YssException {
		// Any date with a time part or any of the three supported separators reaches here through
		// parseDatePart. A null result means the date is empty, malformed or impossible.
		Date date = parseDatePart(sDate);
		if (date == null) {
			throw new YssException("日期格式错误：" + sDate);
		}
		return date;
	}

	/**
	 * 按指定格式把字符串转换为日期，整个字符串都必须符合格式
	 * @param sDate
	 * @param format 格式，如 "yyyyMMdd"
	 * @return
	 * @throws YssException 字符串为空或不符合格式
	 */
	public static Date toDate(String sDate, String format) throws YssException {
		// Unlike toDate(String), nothing is trimmed or cut off, so "20240105 " fails the
		// "yyyyMMdd" pattern.
		Date date = parseExact(sDate, format);
		if (date == null) {
			throw new YssException("日期格式错误：" + sDate + "，格式应为" + format);
		}
		return date;
	}

	/**
	 * 把字符串转换为日期，规则同toDate(String)
	 * @param sDate
	 * @return
	 * @throws YssException 字符串为空或不是有效日期
	 */
	public static Date parseDate(String sDate) throws YssException {
		return toDate(sDate);
	}

	/**
	 * 判断字符串是否为toDate(String)可转换的日期
	 * @param sDate
	 * @return
	 */
	public static boolean isDate(String sDate) {
		return parseDatePart(sDate) != null;
	}

	/**
	 * 把字符串转换为java.sql.Date，规则同toDate(String)
	 * @param sDate
	 * @return
	 * @throws YssException 字符串为空或不是有效日期
	 */
	public static java.sql.Date toSqlDate(String sDate) throws YssException {
		return new java.sql.Date(toDate(sDate).getTime());
	}

	/**
	 * 把日期转换为java.sql.Date
	 * @param date
	 * @return date为null时返回null
	 */
	public static java.sql.Date toSqlDate(Date date) {
		if (date == null) {
			return null;
		}
		return new java.sql.Date(date.getTime());
	}

	/**
	 * 取日期部分（空格前）按分隔符选择格式并严格转换
	 */
	private static Date parseDatePart(String sDate) {
		// Null and blank inputs return null here and become the exception in toDate.
		if (sDate == null || sDate.trim().length() == 0) {
			return null;
		}
		String datePart = sDate.trim();
		int index = datePart.indexOf(' ');
		// index > 0 keeps only the date before the first space: "2024-01-05 10:00:00" becomes
		// "2024-01-05".
		if (index > 0) {
			datePart = datePart.substring(0, index);
		}
		String format;
		// The separator picks the pattern: "2024/01/05" uses yyyy/MM/dd, and "20240105" falls
		// through to yyyyMMdd.
		if (datePart.indexOf('-') > -1) {
			format = "yyyy-MM-dd";
		} else if (datePart.indexOf('/') > -1) {
			format = "yyyy/MM/dd";
		} else {
			format = "yyyyMMdd";
		}
		return parseExact(datePart, format);
	}

	/**
	 * 严格按格式转换，整个字符串都必须被格式读完，否则返回null
	 */
	private static Date parseExact(String sDate, String format) {
		if (sDate == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Non-lenient parsing rejects impossible dates such as 2023-02-30 instead of rolling them
		// into March.
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(sDate, pos);
		// Parsing stops at the first character the pattern cannot consume. "20240105x" with
		// yyyyMMdd stops at index 8 of 9, so it is rejected.
		if (date == null || pos.getIndex() != sDate.length()) {
			return null;
		}
		return date;
	}

	/**
	 * 两个日期相差的天数（按自然日计算，忽略时分秒）
	 * @param startDate
	 * @param endDate
	 * @return endDate晚于startDate时为正数
	 */
	public static int dateDiff(Date startDate, Date endDate) {
		// Both dates are truncated to midnight, so 2024-01-01 23:59 to 2024-01-02 00:01 counts as
		// 1 day.
		Date start = DateUtils.truncate(startDate, Calendar.DATE);
		Date end = DateUtils.truncate(endDate, Calendar.DATE);
		// 四舍五入，避免夏令时切换日少一小时造成的误差
		return (int) Math.round((end.getTime() - start.getTime()) / (double) DateUtils.MILLIS_PER_DAY);
	}

	/**
	 * 两个时间之差，格式为 "HH:mm:ss"（小时数可超过24），endDate早于startDate时前面加 "-"，
	 * 例如 09:00:00 到 09:20:30 为 "00:20:30"，反过来为 "-00:20:30"
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static String dateMin(Date startDate, Date endDate) {
		// Milliseconds are dropped by integer division toward zero, so a gap of -1500 ms becomes
		// -1 second.
		long diff = (endDate.getTime() - startDate.getTime()) / 1000;
		String sign = diff < 0 ? "-" : "";
		diff = Math.abs(diff);
		// 3725 seconds gives 1 hour, 2 minutes and 5 seconds: "01:02:05". With 90000 seconds the
		// hours field reads "25".
		long hours = diff / 3600;
		long minutes = diff % 3600 / 60;
		long seconds = diff % 60;
		return sign + StringUtils.leftPad(String.valueOf(hours), 2, '0') + ":"
				+ StringUtils.leftPad(String.valueOf(minutes), 2, '0') + ":"
				+ StringUtils.leftPad(String.valueOf(seconds), 2, '0');
	}

	/**
	 * 日期加减天数
	 */
	public static Date addDay(Date date, int days) {
		return DateUtils.addDays(date, days);
	}

	/**
	 * 日期加减月数，月末日期自动调整，如 01-31 加一个月为 02-28/29
	 */
	public static Date addMonth(Date date, int months) {
		return DateUtils.addMonths(date, months);
	}

	/**
	 * 日期加减年数，02-29 加一年为 02-28
	 */
	public static Date addYear(Date date, int years) {
		return DateUtils.addYears(date, years);
	}

	/**
	 * 取年份
	 */
	public static int getYear(Date date) {
		return getField(date, Calendar.YEAR);
	}

	/**
	 * 取月份，1到12
	 */
	public static int getMonth(Date date) {
		return getField(date, Calendar.MONTH) + 1;
	}

	/**
	 * 取日（当月第几天）
	 */
	public static int getDay(Date date) {
		return getField(date, Calendar.DAY_OF_MONTH);
	}

	private static int getField(Date date, int field) {
		// Calendar.getInstance uses the default zone, so the fields match what formatDate prints.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(field);
	}

	/**
	 * 判断是否闰年
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, and 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 两个日期之间（含首尾年份）的闰年个数
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int getLeapYears(Date startDate, Date endDate) {
		int startYear = getYear(startDate);
		int endYear = getYear(endDate);
		int count = 0;
		// The years are inclusive: 2019 to 2024 counts 2020 and 2024, giving 2. When the end year
		// is before the start year the loop does not run and the result is 0.
		for (int year = startYear; year <= endYear; year++) {
			if (isLeapYear(year)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 按分隔符（非正则）拆分字符串，保留空项
	 * @param str
	 * @param splitMark 如 "\f\f"、"\t"
	 */
	public static String[] split(String str, String splitMark) {
		// "a\tb\t" split on "\t" gives [a, b, ""]. The trailing empty item is kept, unlike
		// String.split.
		return StringUtils.splitByWholeSeparatorPreserveAllTokens(str, splitMark);
	}

	/**
	 * 字符串转int，null或空白为0
	 * @param str
	 * @return
	 * @throws NumberFormatException 不是整数
	 */
	public static int toInt(String str) {
		if (str == null || str.trim().length() == 0) {
			return 0;
		}
		// The value is trimmed before parsing, so " 12 " gives 12. "1.5" or values outside the int
		// range throw NumberFormatException.
		return Integer.parseInt(str.trim());
	}

	/**
	 * 判断IPv4地址是否在起止地址之间（含起止地址）
	 * @param ip 待判断地址
	 * @param startIp 起始地址
	 * @param endIp 结束地址，为空时只与起始地址比较
	 * @return 任一地址不是有效IPv4地址时返回false
	 */
	public static boolean isIpInRange(String ip, String startIp, String endIp) {
		long ipValue = ipToLong(ip);
		long startValue = ipToLong(startIp);
		// A blank end address makes the range a single address, so only an exact match with
		// startIp passes.
		long endValue = StringUtils.isBlank(endIp) ? startValue : ipToLong(endIp);
		if (ipValue < 0 || startValue < 0 || endValue < 0) {
			return false;
		}
		if (startValue > endValue) {
			long temp = startValue;
			startValue = endValue;
			endValue = temp;
		}
		return ipValue >= startValue && ipValue <= endValue;
	}

	/**
	 * IPv4地址转数值，无效地址返回-1
	 */
	private static long ipToLong(String ip) {
		if (StringUtils.isBlank(ip)) {
			return -1;
		}
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		long value = 0;
		for (String part : parts) {
			// Each octet must be one to three digits. Signs, spaces and an empty part, as in
			// "1..2.3", are rejected before parseInt.
			if (part.length() == 0 || part.length() > 3 || !StringUtils.isNumeric(part)) {
				return -1;
			}
			int n = Integer.parseInt(part);
			if (n > 255) {
				return -1;
			}
			value = (value << 8) + n;
		}
		return value;
	}

	/**
	 * 构建系统模块的操作成功信息
	 * @param infoCode 信息代码，如 YssCons._CodeSaveOK
	 * @return
	 */
	public static BEN_INFO getSysOperOkInfo(String infoCode) {
		// The info is tagged with YssCons._SYS_INFO, and both the result and the memo are set to
		// the success mark.
		BEN_INFO info = new BEN_INFO(YssCons._SYS_INFO);
		info.setOperRes(YssCons._successMark);
		info.setMemo(YssCons._successMark);
		return info;
	}

	/**
	 * 构建系统模块的操作失败信息
	 * @param infoCode 信息代码，如 YssCons._CodeSaveErr
	 * @return
	 */
	public static BEN_INFO getSysOperErrInfo(String infoCode) {
		// Mirrors getSysOperOkInfo, but both fields get the fault mark.
		BEN_INFO info = new BEN_INFO(YssCons._SYS_INFO);
		info.setOperRes(YssCons._faultMark);
		info.setMemo(YssCons._faultMark);
		return info;
	}
}
