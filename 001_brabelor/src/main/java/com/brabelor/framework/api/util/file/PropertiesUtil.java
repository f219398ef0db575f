/*
 * Reads Java properties files: any file by full path, or the runtime.properties file under the
 * "global" store directory. The runtime lookups reread the file on every call, so edits take
 * effect without a restart. A missing or unreadable runtime file yields an empty Properties rather
 * than an error.
 */
package com.brabelor.framework.api.util.file;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 属性文件读取工具，运行参数取自global目录下的runtime.properties
 */
public class PropertiesUtil {

	/**
	 * The logger is per instance and is used only to record runtime file read failures.
	 */
	private Logger logger = LogManager.getLogger(getClass());

	/**
	 * 运行参数文件名
	 */
	private static final String RUNTIME_FILE = "runtime.properties";

	/**
	 * 读取属性文件
	 * @param fileName 文件全路径
	 * @return
	 * @throws Exception 文件不存在或读取失败
	 */
	public Properties Properties(String fileName) throws Exception {
		// The path returned by PreventInjectionUtility.pathManipulation is the one actually
		// opened.
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		FileInputStream inStream = new FileInputStream(new File(fileName));
		try {
			Properties properties = new Properties();
			properties.load(inStream);
			return properties;
		} finally {
			inStream.close();
		}
	}

	/**
	 * 读取global目录下的runtime.properties，每次调用都重新读取
	 * @return 文件不存在或读取失败时返回空的Properties，不会返回null
	 */
	public Properties getRuntimeProperties() {
		// The file name is appended directly, with no separator added, so the directory path from
		// FileStorePathUtil must already end in one.
		String fileName = new FileStorePathUtil("global").getFilePath() + RUNTIME_FILE;
		File file = new File(fileName);
		// A missing file falls through to the empty result without logging; only read failures on
		// an existing file are logged.
		if (file.exists()) {
			try {
				return Properties(fileName);
			} catch (Exception e) {
				logger.log("读取运行参数文件" + fileName + "出错：", e);
			}
		}
		return new Properties();
	}

	/**
	 * 取运行参数
	 * @param key
	 * @return 未配置时返回null
	 */
	public String getRuntimeProperty(String key) {
		// Each lookup reads the whole file again, so fetching several keys in a loop means one
		// file read per key.
		return getRuntimeProperties().getProperty(key);
	}

	/**
	 * 取运行参数
	 * @param key
	 * @param defaultValue 未配置时的默认值
	 * @return
	 */
	public String getRuntimeProperty(String key, String defaultValue) {
		return getRuntimeProperties().getProperty(key, defaultValue);
	}
}
