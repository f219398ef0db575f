/*
 * Reads main attributes from a jar's manifest and locates resources inside an OSGi bundle through
 * Eclipse FileLocator. Each method catches IOException, logs it and returns null instead of
 * throwing.
 */
package com.brabelor.framework.api.util.file;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;

/**
 * 插件中资源文件处理工具类
 * 
 */
public class PluginJARUtil {
	
	private Logger logger = LogManager.getLogger(this.getClass());
	
	/**
	 * 读取 ~/META-INF/MANIFEST.MF 文件中的相关属性值
	 * 
	 * @param path
	 *            插件绝对路径
	 * @param key
	 *            MANIFEST.MF属性AttributeName
	 * @return 返回 AttributeName 属性值
	 */
	public String readMFFile(String path, String key) {
		// Stays null when the attribute is absent or the jar cannot be read.
		String value = null;
		try {
			// 安全处理
			path=PreventInjectionUtility.pathManipulation(path);
			
			JarFile jarfile = new JarFile(path);
			// Only the main attributes of META-INF/MANIFEST.MF are searched, so attributes in
			// per-entry sections are not found.
			ZipEntry entry = jarfile.getEntry("META-INF/MANIFEST.MF");
			Manifest manifest = new Manifest(jarfile.getInputStream(entry));
			Attributes attrs = manifest.getMainAttributes();
			value = attrs.getValue(key);
			jarfile.close();
		} catch (MalformedURLException e) {
			logger.log("MANIFEST.MF 文件出错", e);
		} catch (IOException e) {
			logger.log("MANIFEST.MF 文件出错", e);
		}
		return value;
	}

	/**
	 * 获取来自指定插件网址的Bundle网址
	 * 
	 * @param bundle
	 *            Bundle对象
	 * @param filePath
	 *            路径
	 * @return 返回 URL 对象
	 */
	public URL getFileInPluginURL(Bundle bundle, String filePath) {
		// getEntry gives a bundle-relative URL; FileLocator.resolve turns it into a URL the
		// platform can open, and the result is null if resolving fails.
		URL url = bundle.getEntry(filePath);
		URL locateURL = null;
		try {
			locateURL = FileLocator.resolve(url);
		} catch (IOException e) {
			logger.log(e.getMessage(),e);
		}

		return locateURL;
	}

	/**
	 * 获取来自指定插件中的文件InputStream
	 * 
	 * @param bundle
	 *            Bundle对象
	 * @param filePath
	 *            文件路径
	 * @return 返回 InputStream 对象
	 */
	public InputStream getFileInPluginStream(Bundle bundle, String filePath) {
		InputStream is = null;
		try {
			URL url = bundle.getEntry(filePath);
			// The caller owns the returned stream and must close it; it is null when the entry
			// cannot be resolved or opened.
			URL locateURL = FileLocator.resolve(url);
			is = locateURL.openStream();
		} catch (IOException e) {
			logger.log(e.getMessage(),e);
		}

		return is;
	}
}
