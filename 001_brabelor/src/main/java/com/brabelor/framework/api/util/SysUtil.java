/*
 * Static helpers for a servlet application that share no state: detecting the host operating
 * system from the os.name property, reading a request body as bytes or UTF-8 text, rebuilding the
 * application root URL from a request, classifying a class as a simple value type, and loading a
 * properties file. The request overload of getBytesStringFromClient reads through
 * getBytesFromClient, and the one-argument getURLRoot calls the two-argument form without a
 * trailing slash.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class SysUtil {

	public enum OS {
		WINDOWS,
		LINUX,
		UNIX
	}

	public enum WebServer {
		TOMCAT,
		WEBSPHERE,
		WEBLOGIC
	}

	/**
	 * Matches the lowercased os.name by substring, testing linux, then windows, then unix, so the
	 * first match wins; any other name returns null, and callers must handle null.
	 */
	public static OS getOSName() {
		String os = System.getProperty("os.name");
		if (os.toLowerCase().indexOf("linux") >= 0) {
			return OS.LINUX;
		} else if (os.toLowerCase().indexOf("windows") >= 0) {
			return OS.WINDOWS;
		} else if (os.toLowerCase().indexOf("unix") >= 0) {
			return OS.UNIX;
		} else {
			return null;
		}
	}

	/**
	 * 读取请求体的全部字节，内容长度未知时返回空数组
	 */
	public final static byte[] getBytesFromClient(HttpServletRequest request) throws IOException {
		ServletInputStream inputStream = request.getInputStream();
		int size = request.getContentLength();
		int count = 0;
		int lenread = 0;
		if (size < 0) {
			return new byte[0];
		}
		byte[] buffer = new byte[8192];
		// Initial capacity is capped at the 8192-byte buffer size, so a large declared length is
		// not allocated up front; with a length of 0 the loop never runs and an empty array is
		// returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buffer.length));
		while (count < size) {
			// Reads no more than the bytes still owed, so the result never exceeds the declared
			// length; a length of 20000 is read in chunks of at most 8192, 8192 and 3616.
			lenread = inputStream.read(buffer, 0, Math.min(buffer.length, size - count));
			// If the stream ends early, the bytes read so far are returned, which is shorter than
			// the declared length.
			if (lenread < 0) {
				break;
			}
			out.write(buffer, 0, lenread);
			count += lenread;
		}
		return out.toByteArray();
	}

	/**
	 * Appended to a separator given to String.split, it matches the separator only outside a JSON
	 * string, where it is followed by an even number of double quotes. So "FUN=a&DATA={"v":"x&y"}"
	 * splits on "&" into "FUN=a" and "DATA={"v":"x&y"}".
	 */
	public final static String OUTSIDE_JSON_STRING = "(?=(?:[^\"]*+\"[^\"]*+\")*+[^\"]*+$)";

	public final static String getBytesStringFromClient(HttpServletRequest request) throws IOException {
		return new String(getBytesFromClient (request), "UTF-8");
	}

	public final static String getBytesStringFromClient(byte [] byteRequest) throws IOException{
		return new String(byteRequest, "UTF-8");
	}
	
	/**
	 * 根据请求获取包括当前应用程序的起始路径
	 * (http://ip:port/webapp/)
	 * 
	 * @param request	请求
	 * @param bSlash 	末尾是否有/
	 * @return String
	 */
	public final static String getURLRoot(HttpServletRequest request, boolean bSlash) {
		StringBuffer surl = request.getRequestURL();
		String requestURI = request.getRequestURI();
		surl.setLength(surl.length() - requestURI.length());
		surl.append(request.getContextPath());
		if (bSlash) {
			surl.append('/');
		}
		return surl.toString();
	}
	
	/**
	 * 根据请求获取包括当前应用程序的起始路径
	 * (http://ip:port/webapp)
	 * 
	 * @param request
	 * @return
	 */
	public final static String getURLRoot(HttpServletRequest request) {
		return getURLRoot(request, false);
	}

	/**
	 * Compares the class by identity, so only the exact listed classes and primitives pass; the
	 * Boolean, Byte and Character wrappers and any subclass of BigDecimal give false.
	 */
	public static boolean isBaseType(Class<?> clazz) {
		boolean flag = false;
		if (Integer.class == clazz) {
			flag = true;
		} else if (Double.class == clazz) {
			flag = true;
		} else if (Short.class == clazz) {
			flag = true;
		} else if (Long.class == clazz) {
			flag = true;
		} else if (Float.class == clazz) {
			flag = true;
		} else if (Date.class == clazz) {
			flag = true;
		} else if (Timestamp.class == clazz) {
			flag = true;
		} else if (String.class == clazz) {
			flag = true;
		} else if (java.sql.Date.class == clazz) {
			flag = true;
		} else if (BigDecimal.class == clazz) {
			flag = true;
		} else if(String[].class == clazz){
			flag = true;
		} else {
			flag = clazz.isPrimitive();
		}
		return flag;
	}

	/**
	 * 读取配置文件内容
	 *
	 * @param filePath 文件路径
	 * @return 属性对象
	 */
	public static Properties ReadProperties(String filePath) {
		File pFile;
		Properties prop = null;
		FileInputStream in = null;
		try {
			filePath = PreventInjectionUtility.pathManipulation(filePath);
			pFile = new File(filePath);
			in = new FileInputStream(pFile);
			if (in != null) {
				prop = new Properties();
				prop.load(in);
			}
		} catch (Exception e) {
			LogManager.getLogger(SysUtil.class).log("文件读取出错！", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 忽略关闭异常
				}
			}
		}
		return prop;
	}
}
