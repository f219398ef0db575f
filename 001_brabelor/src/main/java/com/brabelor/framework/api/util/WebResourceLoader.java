/*
 * Resolves relative paths against the directory this class was loaded from, first as a URL and
 * then as a decoded file-system path. getResourcePath builds on getResource, which builds on
 * getBaseURL. getBaseURL tries three sources in order: the class's code source, the class loader
 * root, and the working directory. Failures are caught at each level and come back as null or "".
 */
package com.brabelor.framework.api.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;

/**
 * Web资源定位：相对路径以本类所在的classes目录（web应用的WEB-INF/classes/，
 * 打成jar时为jar所在目录）为基准解析，例如 "../../WEB-INF/config" 指向 web根目录下的WEB-INF/config。
 * 只做路径解析，不检查文件是否存在，也不抛出异常。
 */
public class WebResourceLoader {

	/**
	 * 取相对路径对应的资源URL
	 * @param path 相对路径，以 "/" 开头时同样相对于基准目录，"/" 即基准目录本身
	 * @return 解析后的URL；无法解析时返回null
	 */
	public static URL getResource(String path) {
		try {
			URL base = getBaseURL();
			if (base == null) {
				return null;
			}
			// Backslashes become slashes so Windows-style paths resolve as URL segments.
			String relative = path == null ? "" : path.replace('\\', '/');
			// Leading slashes are stripped; otherwise URL resolution would jump to the root of the
			// file system instead of staying under the base directory.
			while (relative.startsWith("/")) {
				relative = relative.substring(1);
			}
			// URL resolution collapses "..": with base file:/app/WEB-INF/classes/,
			// "../../WEB-INF/config" resolves to file:/app/WEB-INF/config.
			return new URL(base, relative);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取相对路径对应的文件系统路径（已解码，".." 已消解）
	 * @param path 相对路径，如 "../../WEB-INF/config/FundAcc.lic"
	 * @return 文件路径；无法解析时返回空串
	 */
	public static String getResourcePath(String path) {
		URL url = getResource(path);
		if (url == null) {
			return "";
		}
		String filePath = url.getPath();
		try {
			// URLDecoder would turn a literal "+" into a space, so it is escaped as %2B first.
			// This way "a+b%20c" decodes to "a+b c".
			filePath = URLDecoder.decode(filePath.replaceAll("\\+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8总是支持
		} catch (IllegalArgumentException e) {
			// 路径中有非转义的 "%"，保持原样
		}
		// Windows下URL路径形如 "/D:/app/"，去掉开头的 "/"
		if (filePath.length() > 2 && filePath.charAt(0) == '/' && Character.isLetter(filePath.charAt(1))
				&& filePath.charAt(2) == ':') {
			// "/D:/app/" becomes "D:/app/". Unix paths never match, because the third character is
			// not ':'.
			filePath = filePath.substring(1);
		}
		return filePath;
	}

	/**
	 * 基准目录：本类的代码来源所在目录（classes目录，或jar文件所在的目录）；
	 * 取不到时用类加载器的根资源，再取不到用当前工作目录
	 */
	private static URL getBaseURL() {
		try {
			CodeSource codeSource = WebResourceLoader.class.getProtectionDomain().getCodeSource();
			if (codeSource != null && codeSource.getLocation() != null
					&& "file".equalsIgnoreCase(codeSource.getLocation().getProtocol())) {
				// A location ending in "/" is a classes directory and is used as is. A jar URL is
				// resolved against "./", which yields the jar's parent directory.
				URL location = codeSource.getLocation();
				// jar文件取其所在目录
				return location.getPath().endsWith("/") ? location : new URL(location, "./");
			}
		} catch (Exception e) {
			// 无权限取代码来源时用下面的方式
		}
		ClassLoader loader = WebResourceLoader.class.getClassLoader();
		URL root = loader == null ? null : loader.getResource("");
		// Only file: URLs are accepted, since a jar: or other scheme could not be turned into a
		// file path.
		if (root != null && "file".equalsIgnoreCase(root.getProtocol())) {
			return root;
		}
		try {
			return new File("").getAbsoluteFile().toURI().toURL();
		} catch (Exception e) {
			return null;
		}
	}
}
