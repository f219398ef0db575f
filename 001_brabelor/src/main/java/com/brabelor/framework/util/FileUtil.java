package com.brabelor.framework.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 文件复制工具（commons-io）
 */
public class FileUtil {

	/**
	 * 复制文件，目标文件已存在时覆盖，目标目录不存在时创建。
	 * 
	 * @param srcFile 源文件
	 * @param destFile 目标文件
	 * @param preserveFileDate 是否保留源文件的修改时间
	 */
	public static void copyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
		FileUtils.copyFile(srcFile, destFile, preserveFileDate);
	}

	/**
	 * 复制目录下的全部文件及子目录，目标目录不存在时创建。
	 * 
	 * @param srcDir 源目录
	 * @param destDir 目标目录
	 * @param preserveFileDate 是否保留源文件的修改时间
	 */
	public static void copyFiles(String srcDir, String destDir, boolean preserveFileDate) throws IOException {
		FileUtils.copyDirectory(new File(srcDir), new File(destDir), preserveFileDate);
	}
}
