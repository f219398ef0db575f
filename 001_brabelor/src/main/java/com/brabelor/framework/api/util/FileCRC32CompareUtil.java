/*
 * Computes CRC32 checksums of file contents and of strings, and compares two files by their
 * checksums. getCRC32 streams a file through a CheckedInputStream and returns uppercase hex, or ""
 * if the file cannot be read; isSame builds on it. The two getCRC32Value overloads hash text
 * instead and return the checksum as a decimal string.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import org.apache.commons.io.IOUtils;

public class FileCRC32CompareUtil {
	
	protected static Logger logger = LogManager
			.getLogger(FileCRC32CompareUtil.class);

	/**
	 * 比较两个文件是否相同
	 * 
	 * @param file1
	 * @param file2
	 * @return
	 */
	public static boolean isSame(File file1, File file2) {

		String file1CrcStr = getCRC32(file1);
		String file2CrcStr = getCRC32(file2);

		// An unreadable file gives "", so an unreadable first file yields false instead of two
		// empty strings matching. Equal checksums are taken as equal content without comparing
		// bytes.
		return !file1CrcStr.isEmpty() && file1CrcStr.equalsIgnoreCase(file2CrcStr);
	}

	/**
	 * 获取文件的CRC32校验码
	 * 
	 * @param file
	 * @return
	 */
	private static String getCRC32(File file) {

		// 使用CRC32对象
		CRC32 crc32 = new CRC32();
		FileInputStream fileinputstream = null;
		CheckedInputStream checkedinputstream = null;
		// 目前只做简单处理
		String crc = "";
		try {
			fileinputstream = new FileInputStream(file);
			checkedinputstream = new CheckedInputStream(fileinputstream, crc32);
			byte[] bytes = new byte[1024];
			// The loop body is empty because every read through the CheckedInputStream already
			// feeds the bytes into crc32.
			while (checkedinputstream.read(bytes) != -1) {
			}
			// Long.toHexString drops leading zeros, so the result can be shorter than 8
			// characters.
			crc = Long.toHexString(crc32.getValue()).toUpperCase();

		} catch (FileNotFoundException e) {
			logger.log("getCRC32方法异常：", e);
			return crc;
		} catch (IOException e) {
			logger.log("getCRC32方法异常：", e);
			return crc;
		} finally {
			if (fileinputstream != null) {
				IOUtils.closeQuietly(fileinputstream);
			}
			if (checkedinputstream != null) {
				IOUtils.closeQuietly(checkedinputstream);
			}
		}
		return crc;
	}

	/**
	 * 获取列表排序后拼接内容的crc32值
	 * 
	 * @Title getCRC32Value
	 * @param portCodes
	 * @return
	 */
	public static String getCRC32Value(List<String> portCodes) {
		if (portCodes == null || portCodes.isEmpty()) {
			return "";
		}
		// Copies the list before sorting so the caller's list is left untouched. Sorting makes the
		// result independent of order: [B, A] and [A, B] both hash "AB".
		portCodes = new ArrayList<String>(portCodes);
		Collections.sort(portCodes);
		StringBuilder sb = new StringBuilder();
		for (String portCode : portCodes) {
			sb.append(portCode);
		}

		CRC32 util = new CRC32();
		util.reset();
		util.update(sb.toString().getBytes());
		return String.valueOf(util.getValue());
	}

	/**
	 * 获取字符串的crc32校验码
	 * 
	 * @Title getCRC32Value
	 * @param sourceStr
	 * @return
	 */
	public static String getCRC32Value(String sourceStr) {
		if (StringUtil.IsNullOrEmptyT(sourceStr)) {
			return "";
		}
		CRC32 util = new CRC32();
		util.reset();
		util.update(sourceStr.getBytes());
		return String.valueOf(util.getValue());
	}

	public static void main(String[] args) {
	}
}
