package com.brabelor.framework.api.util;

import java.io.File;

/**
 * <Strong>路径处理工具，屏蔽由于系统不同造成的不一致问题。</Strong>
 */
public class PathSupport {

	/**
	 * 绝对路径标识
	 */
	public static String ABSOLUTE_PATH_FLAG="///";
	
	/**
	 * 反斜杠
	 */
	public static String BACKSLASH = "\\";

	/**
	 * 斜杠
	 */
	public static String SLASH = "/";

	/**
	 * Only static helpers; no instances are meant to be created.
	 */
	private PathSupport() {

	}

	/**
	 * 取扩展名
	 * @param fileName 文件名
	 * @return
	 */
	public static String getExtName(String fileName) {
		// Only the text after the last dot is taken, e.g. "a.tar.gz" gives "gz"; a name with no
		// dot gives "". A null name throws.
		int index = fileName.lastIndexOf(".");
		return index == -1 ? "" : fileName.substring(index + 1);
	}
	
	
	/**
	 * 获取格式化路径
	 * @param filePath - 文件全路径
	 * @return 返回格式化路径
	 */
	public static String getFormatPath(String filePath) {

		// Null and empty input are returned as they are.
		if (filePath != null && filePath.length() > 0) {

			filePath = filePath.replace(BACKSLASH, SLASH);

		}
		
		return filePath;

	}
	
	/**
	 * 获取格式化路径
	 * @param file - 文件
	 * @return 返回格式化路径
	 */
	public static String getFormatPath(File file) {

		if (file != null ) {

			String filePath =file.getAbsolutePath();
			
			// Backslashes become forward slashes, so the result has the same form on every
			// platform.
			filePath = filePath.replace(BACKSLASH, SLASH);
			
			// A directory gets a trailing "/" so joins with mergeFilePath add no second separator.
			// A path that does not exist is not a directory and gets none.
			if(file.isDirectory())
			{
				filePath+="/";
			}
			
			return filePath;
		}
		else
		{
			return null;
		}
		
	}
	

	/**
	 * <strong>格式化路径</strong>
	 * 
	 * @param absoluteFilePath - 文件全路径
	 * @param absoluteRootPath - 文件全路径的根路径
	 * @return 返回相对的根路径的相对路径
	 */
	public static String replaceFilePath(String absoluteFilePath,
			String absoluteRootPath) {

		// Both paths are normalised first so the root matches whichever separator style the file
		// path uses.
		absoluteFilePath = getFormatPath(absoluteFilePath);

		absoluteRootPath = getFormatPath(absoluteRootPath);

		if (absoluteFilePath != null && absoluteRootPath != null) {

			if (absoluteFilePath.startsWith(absoluteRootPath)) {
				absoluteFilePath = absoluteFilePath.substring(absoluteRootPath.length());
			}

		}

		return absoluteFilePath;

	}

	/**
	 * <strong>获取系统不同造成的不一致的路径</strong> 的正确路径。
	 * 
	 * @param rootPath - 根路径
	 * @param relativePath - 相对路径
	 * @return 返回合并根路径和相对路径后生成的文件路径
	 */
	public static String getFilePath(String rootPath, String relativePath) {

		// Both parts are normalised before joining, e.g. "C:\data\" and "\in\a.txt" give
		// "C:/data/in/a.txt".
		rootPath = rootPath.replace(BACKSLASH, SLASH);

		relativePath = relativePath.replace(BACKSLASH, SLASH);

		return mergeFilePath(rootPath, relativePath, SLASH);

	}
	
	/**
	 * <strong>获取系统不同造成的不一致的路径</strong> 的正确路径。
	 * 
	 * @param rootPath - 根路径
	 * @param relativePaths - 依次合并的相对路径
	 * @return 返回合并根路径和相对路径后生成的文件路径
	 */
	public static String getFilePath(String rootPath, String... relativePaths) {
		String absolutePath=rootPath;
		absolutePath = absolutePath.replace(BACKSLASH, SLASH);
		// A null array returns only the normalised root. Each element is joined in order, and a
		// null element throws.
		if (relativePaths != null) {
			for (int i = 0; i < relativePaths.length; i++) {
				String relativePath=relativePaths[i];
				absolutePath = mergeFilePath(absolutePath,
						relativePath.replace(BACKSLASH, SLASH),
						SLASH);
			}
			return absolutePath;
		}
		return absolutePath;
	}

	/**
	 * 合并根路径和相对路径，生成文件路径。
	 * 
	 * @param rootPath - 根路径
	 * @param relativePath - 相对路径
	 * @param slash - 路径分隔符
	 * @return 返回合并根路径和相对路径后生成的文件路径
	 */
	public static String mergeFilePath(String rootPath, String relativePath,
			String slash) {
		
		// Exactly one separator is kept where the two parts meet. For example, "a/" + "/b", "a" +
		// "b" and "a" + "/b" all give "a/b". Only one leading separator is removed from the
		// relative part.
		if (rootPath.endsWith(slash)) {

			if (relativePath.startsWith(slash)) {

				return rootPath + relativePath.substring(slash.length());

			} else {

				return rootPath + relativePath;

			}

		} else {

			if (relativePath.startsWith(slash)) {

				return rootPath + relativePath;

			} else {

				return rootPath + slash + relativePath;
			}

		}
		
		
	}
	
	

	/**
	 * 获取相对路径
	 * @param filePath - 绝对路径
	 * @return 返回相对路径
	 */
	public static String getRelativePath(String filePath) {

		if (filePath != null && filePath.length() > 0) {

			filePath = filePath.replace(BACKSLASH, SLASH);

			// Only one leading slash is removed, e.g. "\a\b" gives "a/b".
			if (filePath.startsWith(SLASH)) {

				filePath = filePath.substring(SLASH.length());

			}

		}

		return filePath;
	}
	
	/**
	 * 获取文件名（不包括绝对路径和扩展名）
	 * @param file 文件
	 * @return 返回文件名
	 */
	public static String getShortFileName(File file)
	{
		String name=file.getName();
		
		int index=name.lastIndexOf(".");
		
		if(index<0)
		{
			return name;
		}
		else if(index==0)
		{
			return "";
		}
		else
		{
			return name.substring(0,index);
		}
	}
	
	
	/**
	 * 获取文件名（不包括绝对路径和扩展名）
	 * @param filePath 文件路径
	 * @return 返回文件名
	 */
	public static String getShortFileName(String filePath)
	{
		return getShortFileName(new File(filePath));
	}
}
