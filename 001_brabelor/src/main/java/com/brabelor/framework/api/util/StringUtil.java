package com.brabelor.framework.api.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 压缩前文本的字符集
	 */
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * 压缩后的字节按此字符集逐字节保存为字符串
	 */
	private static final String BYTE_CHARSET = "ISO-8859-1";

	/**
	 * 判断字符串是否为null或空串
	 * @param str
	 * @return null或长度为0时返回true，空格不算空
	 */
	public static boolean IsNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断字符串去掉首尾空格后是否为null或空串
	 * @param str
	 * @return null、空串或全为空白时返回true
	 */
	public static boolean IsNullOrEmptyT(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 判断字符串是否为整数（int范围内）
	 * @param str
	 * @return null、空串或无法转换为int时返回false
	 */
	public static boolean isInteger(String str) {
		if (IsNullOrEmptyT(str)) {
			return false;
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 清空StringBuffer，以便重复使用
	 * @param buf
	 */
	public static void clearStringBuffer(StringBuffer buf) {
		buf.setLength(0);
	}

	/**
	 * 删除StringBuffer末尾的分隔符，例如 "a,b," 删除 "," 后为 "a,b"。
	 * 末尾不是该分隔符时不做处理。
	 * @param buf
	 * @param splitMark 分隔符
	 */
	public static void delLastSplitMark(StringBuffer buf, String splitMark) {
		int len = buf.length();
		int markLen = splitMark.length();
		if (len >= markLen && buf.substring(len - markLen).equals(splitMark)) {
			buf.setLength(len - markLen);
		}
	}

	/**
	 * 用分隔符连接列表，例如 [a, b] 以 "," 连接为 "a,b"
	 * @param list
	 * @param splitMark
	 */
	public static String join(List<String> list, String splitMark) {
		return StringUtils.join(list, splitMark);
	}

	/**
	 * 按分隔符（非正则）拆分字符串，保留空项，例如 "a,,b" 拆分为 [a, "", b]
	 * @param str
	 * @param splitMark
	 */
	public static List<String> split(String str, String splitMark) {
		String[] arr = StringUtils.splitByWholeSeparatorPreserveAllTokens(str, splitMark);
		return new ArrayList<String>(Arrays.asList(arr));
	}

	/**
	 * 压缩字符串：UTF-8文本经GZIP压缩，压缩后的字节按ISO-8859-1逐字节保存为字符串
	 * @param str
	 * @return null或空串原样返回
	 */
	public static String compress(String str) {
		if (IsNullOrEmpty(str)) {
			return str;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			try {
				gzip.write(str.getBytes(DEFAULT_CHARSET));
			} finally {
				gzip.close();
			}
			return out.toString(BYTE_CHARSET);
		} catch (IOException e) {
			throw new IllegalStateException("字符串压缩失败", e);
		}
	}

	/**
	 * 解压compress压缩的字符串，解压后的文本按UTF-8解码
	 * @param str
	 * @return 不是压缩数据（如普通文本"false"）时原样返回
	 */
	public static String uncompress(String str) {
		return uncompress(str, DEFAULT_CHARSET);
	}

	/**
	 * 解压compress压缩的字符串
	 * @param str
	 * @param charset 解压后文本的字符集
	 * @return null、空串或不是压缩数据时原样返回
	 */
	public static String uncompress(String str, String charset) {
		if (IsNullOrEmpty(str)) {
			return str;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(str
					.getBytes(BYTE_CHARSET)));
			try {
				byte[] buffer = new byte[1024];
				int n;
				while ((n = gunzip.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				gunzip.close();
			}
			return out.toString(charset);
		} catch (IOException e) {
			return str;
		}
	}
}
