/*
 * Resolves absolute directory paths for the application under several servlet containers and under
 * OSGi. Subclasses supply an environment variable name and a root directory. getFilePathNoMk finds
 * a base directory from the resource root or the OSGi container path, trimmed per server type. It
 * lets the environment variable and then the YSS_HOME property override that base, appends the
 * root directory and the constructor's sub-path, and URL-decodes the result. getFilePath adds
 * directory creation, and getDeployPath switches to a plugins directory when fastPlugin is
 * enabled.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

public abstract class FilePath {

	/**
	 * Sub-path below the root directory. An empty string selects the root directory itself; any
	 * other value gets a trailing "/".
	 */
	private String path;

	private Logger logger = LogManager.getLogger(getClass());

	private static final String DEPLOY_PATH ="/plugins/";
	
	public FilePath(String path) {
		this.path=path;
	}
	
	/**
	 * Name of the environment variable whose value, when non-empty, replaces the computed base
	 * directory.
	 */
	public abstract String defineEnv();
	/**
	 * 定义根目录，osgi/data,bridge/data
	 * @return
	 */
	public abstract String defineRootDir();

	public String getFilePathNoMk() {
		String envPath = System.getenv(defineEnv());

		String path = getRootPath("/");
		YssContextFactory factory = YssContextFactory.getInstance();
		boolean isOSGI = factory.getOSGI();
		// In OSGi the base comes from projectpath.txt, and the last 2, 3 or 4 "/"-separated
		// segments are cut off for Tomcat, WebSphere or WebLogic. An unknown server keeps the full
		// container path.
		if (isOSGI) {
			path = this.getOSGIContainerPath();
			String name = factory.getServerInfo();
			if ("TOMCAT".equalsIgnoreCase(name)) {
				path = cutOffPathByLastIndex(path, 2, "/");
			} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
				path = cutOffPathByLastIndex(path, 3, "/");
			} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
				path = cutOffPathByLastIndex(path, 4, "/");
			}
		} else {
			// Outside OSGi the base is reached by climbing a server-specific number of directories
			// above the resource root. An unknown server keeps getRootPath("/").
			if (path.lastIndexOf("WebRoot") > -1) {
				path = getRootPath("../../../../");
			} else {
				String name = ContextFactory.getContext().getServerInfo();
				if ("TOMCAT".equalsIgnoreCase(name)) {
					path = getRootPath("../../../");
				} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
					path = getRootPath("../../../../");
				} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
					path = getRootPath("../../../../../");
				}
			}
		}
		StringBuffer filePath = new StringBuffer();
		if(envPath != null && !"".equalsIgnoreCase(envPath)){
			path = envPath;
		}
		// YSS_HOME is checked after the environment variable, so it wins when both are set.
		String systemYssHome =System.getProperty("YSS_HOME");
		if(!StringUtil.IsNullOrEmpty(systemYssHome)){
			path = systemYssHome;
		}
		if ("".equalsIgnoreCase(this.path)) {
			filePath.append(path).append(defineRootDir());
		} else {
			String systemYssGlobal =System.getProperty("GLOABL_PATH");
			// For sub-paths starting with "global", a GLOABL_PATH system property replaces both
			// the base and the root directory. For example, GLOABL_PATH=/opt/cfg/ with path
			// "global" gives /opt/cfg/global/.
			if(!StringUtil.IsNullOrEmpty(systemYssGlobal)&&this.path.startsWith("global")){//如使用作为java后台参数
				filePath = new StringBuffer();
				filePath.append(systemYssGlobal).append(this.path).append("/");
			}else{
			filePath.append(path).append(defineRootDir()).append(this.path).append("/");
			}
		}

		return decodePath(filePath.toString());
	}

	public String decodePath(String path) {
		String decodePath = "";

		try {
			String pathCopy = path.toString();
			// Bare percent signs and plus signs are escaped first so URLDecoder keeps them
			// literally: "a+b%zz" becomes "a%2Bb%25zz" and decodes back to "a+b%zz". Real escapes
			// such as %20 still decode, and backslashes then become forward slashes.
			pathCopy = pathCopy.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
			pathCopy = pathCopy.replaceAll("\\+", "%2B");
			decodePath = URLDecoder.decode(pathCopy, "UTF-8");
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			logger.log("路径转换出错！", e);
		}
		return decodePath;
	}

	public String getFilePath() {
		String decodePath = getFilePathNoMk();
		// Only this method and getDeployPath with needCreateFolder create the directory;
		// getFilePathNoMk never creates one.
		decodePath = PreventInjectionUtility.pathManipulation(decodePath);
		File file = new File(decodePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return decodePath;
	}

	
	
	/**
	 * 获取插件部署路径，支持设置运行参数，决定是否需要创建文件夹
	 * @param needCreateFolder 是否需要创建文件夹
	 * @return 
	 */
	public final String getDeployPath(boolean needCreateFolder){
		PropertiesUtil propertiesUtil = new PropertiesUtil();

		boolean isFastPlugins = false;
		//判断是否启用了plugin文件夹
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			// A missing key or a failed read leaves fastPlugin false, which falls back to the
			// normal file path.
			isFastPlugins = Boolean.valueOf(properties.getProperty("fastPlugin", "false"));
		} catch (Exception e) {
			logger.log("getDeployPath方法异常：", e);
		}
	
		//如果没启用plugin，则返回原有路径
		if (!isFastPlugins) {
			if (needCreateFolder) {
				return getFilePath();
			} else {
				return getFilePathNoMk();
			}
		}

		String path = getRootPath("/");
		YssContextFactory factory = YssContextFactory.getInstance();
		boolean isOSGI = factory.getOSGI();
		if (isOSGI) {
			path = this.getOSGIContainerPath();
			String name = factory.getServerInfo();
			if ("TOMCAT".equalsIgnoreCase(name)) {
				path = cutOffPathByLastIndex(path, 2, "/");
			} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
				path = cutOffPathByLastIndex(path, 3, "/");
			} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
				path = cutOffPathByLastIndex(path, 4, "/");
			}
		} else {
			if (path.lastIndexOf("WebRoot") > -1) {
				path = getRootPath("../../../../");
			} else {
				String name = ContextFactory.getContext().getServerInfo();
				if ("TOMCAT".equalsIgnoreCase(name)) {
					path = getRootPath("../../../");
				} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
					path = getRootPath("../../../../");
				} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
					path = getRootPath("../../../../../");
				}
			}
		}
		
		// Here the plugins directory takes the place of defineRootDir. The environment variable,
		// YSS_HOME and GLOABL_PATH overrides are not applied on this path.
		StringBuffer filePath = new StringBuffer();
		if ("".equalsIgnoreCase(this.path)) {
			filePath.append(path).append(DEPLOY_PATH);
		} else {
			filePath.append(path).append(DEPLOY_PATH).append(this.path).append("/");
		}

		String decodePath = "";

		try {
			String pathCopy = filePath.toString();
			pathCopy = pathCopy.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
			pathCopy = pathCopy.replaceAll("\\+", "%2B");
			decodePath = URLDecoder.decode(pathCopy, "UTF-8");
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			logger.log("路径转换出错！", e);
		}
		
		//需要创建文件夹
		if(needCreateFolder){
			decodePath = PreventInjectionUtility.pathManipulation(decodePath);
			File file = new File(decodePath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		
		return decodePath;
	}

	/**
	 * 获取jar应用程序的当前绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static String getRootPath(String path) {
		return WebResourceLoader.getResourcePath(path);
	}
	
	/**
	 * 获取eclipse容器根路径
	 * 
	 * @return
	 */
	public String getOSGIContainerPath() {
		// projectpath.txt is looked up six levels above the resource root. All its lines are
		// joined with no separator and then decoded the same way as in decodePath; a read failure
		// is logged and yields an empty path.
		URL projectPathUrl = WebResourceLoader
				.getResource("../../../../../../eclipse/configuration/projectpath.txt");

		File pluginPathFile = new File(projectPathUrl.getPath());
		StringBuffer strBuff = new StringBuffer();
		try (BufferedReader br = new BufferedReader(
			new FileReader(pluginPathFile))) {
			String line = null;
			while ((line = br.readLine()) != null) {
				strBuff.append(line);
			}

			br.close();
		} catch (IOException e) {
			logger.log("路径转换出错！", e);
		}

		String decodePath = "";
		try {
			String pathCopy = strBuff.toString();
			pathCopy = pathCopy.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
			pathCopy = pathCopy.replaceAll("\\+", "%2B");
			decodePath = URLDecoder.decode(pathCopy, "UTF-8");
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			logger.log("路径转换出错！", e);
		}
		return decodePath;
	}

	public String getOSGIContrainerFilePath() {
		String fullPath = "";
		String contrainerPath = this.getOSGIContainerPath();
		// Uses WEB-INF under WebRoot when the container has a WebRoot directory, and WEB-INF
		// directly under the container otherwise.
		String path = contrainerPath + "/WebRoot";
		path = PreventInjectionUtility.pathManipulation(path);
		if (new File(path).exists()) {
			fullPath = contrainerPath + "/WebRoot/WEB-INF/" + this.path;
		} else {
			fullPath = contrainerPath + "/WEB-INF/" + this.path;
		}

		return fullPath;
	}

	/**
	 * 根据重复的符号的个数对路径进行裁剪
	 * 
	 * @param path
	 * @param num
	 * @param str
	 * @return
	 */
	private String cutOffPathByLastIndex(String path, int num, String str) {
		// Removes the last num segments, so "/a/b/c/d" with num 2 gives "/a/b". The path needs at
		// least num separators; otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
		int index = 0;
		for (int i = 0; i < num; i++) {
			index = path.lastIndexOf(str);
			path = path.substring(0, index);
		}
		return path;
	}
	
	/**
	 * 获取OSGI桥接项目的源代码路径，类似 D:\WorkSpace-yss\bridge
	 * @return
	 */
	public String getOSGIBridgeSourcePath() {
		String fullPath = "";
		String contrainerPath = this.getOSGIContainerPath();
		String path = contrainerPath + "/WebRoot";
		path = PreventInjectionUtility.pathManipulation(path);
		// With a WebRoot directory the sub-path goes under it; otherwise it is appended straight
		// to the container path.
		if (new File(path).exists()) {
			fullPath = contrainerPath + "/WebRoot/" + this.path;
		} else {
			fullPath = contrainerPath + this.path;
		}

		return fullPath;
	}

	/**
	 * @return path 
	 */
	protected String getPath() {
		return path;
	}
}
