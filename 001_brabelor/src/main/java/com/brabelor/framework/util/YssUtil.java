/*
 * Gathers static helpers for a servlet web application. They detect the operating system and
 * servlet container, locate the web root and a log directory, read request bodies, and parse
 * delimited request strings into maps and arrays. They also read login and message data from the
 * session and derive recycle-bin table names. Container detection goes through the nested
 * ServerDetector, which probes the classpath once per container and caches each answer in a shared
 * singleton. setSysProp works out a logs directory from the deployed path, stores it in the
 * logsDir system property and creates a subfolder there through createFold.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.UCOSession;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.UUID;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class YssUtil {
	// Utils
	public enum OS {
		WINDOWS, LINUX, UNIX
	}// ENDENUM

	public enum WebServer {
		TOMCAT, WEBSPHERE, WEBLOGIC
	}// ENUM

	/**
	 * 获得操作系统的名称
	 */
	public static OS getOSName() {
		// 获得系统属性集
		String os = System.getProperty("os.name");
		// Matching is by substring of the lowercased os.name, tested in the order linux, windows,
		// unix; a name containing none of these returns null.
		if (os.toLowerCase().indexOf("linux") >= 0) {
			return OS.LINUX;
		} else if (os.toLowerCase().indexOf("windows") >= 0) {
			return OS.WINDOWS;
		} else if (os.toLowerCase().indexOf("unix") >= 0) {
			return OS.UNIX;
		} else {
			return null;
		}
	}// END

	public static String getWebPath() throws Exception {
		String retPath = "";
		retPath = YssUtil.class.getProtectionDomain().getCodeSource()
				.getLocation().toString();
		// The code-source location of this class must contain "WEB-INF", otherwise indexOf gives
		// -1 and substring throws. Everything from the character before it is cut, so
		// ".../app/WEB-INF/classes/" becomes ".../app".
		retPath = retPath.substring(0, retPath.indexOf("WEB-INF") - 1);
		URL url = new URL(retPath);
		// Decoding turns escapes such as %20 back into characters of the file path.
		retPath = URLDecoder.decode(url.getPath(), "UTF-8");
		// On Windows a file URL path looks like /C:/app, so the leading slash is dropped.
		if (getOSName() == OS.WINDOWS)
			retPath = retPath.substring(1);
		return retPath;
	}

	public static void main(String[] args) throws Exception {
	}// ENDSUB

	/**
	 * 判断项目运行的中间件是什么
	 * 
	 * @return
	 */
	public static WebServer getWebServer() {
		// WebLogic is tested before WebSphere and Tomcat, so the first container whose marker
		// class is visible wins; null is returned when none of the three is found.
		if (ServerDetector.isWebLogic()) {
			return WebServer.WEBLOGIC;
		} else if (ServerDetector.isWebSphere()) {
			return WebServer.WEBSPHERE;
		} else if (ServerDetector.isTomcat()) {
			return WebServer.TOMCAT;
		}
		return null;
	}// ENDSUB

	/**
	 * Detects the container by asking whether a class that only that container ships is visible as
	 * a resource. Each answer is cached in the single static instance.
	 */
	static class ServerDetector {
		private ServerDetector() {
		}// ENDCOTOR

		// FIELDS
		private static ServerDetector _instance = new ServerDetector();
		/**
		 * A null value means the container has not been probed yet; after the first call each flag
		 * holds TRUE or FALSE and is reused.
		 */
		private Boolean _tomcat;
		private Boolean _webLogic;
		private Boolean _webSphere;

		private static final String TOMCAT_CLASS = "/org/apache/catalina/startup/Bootstrap.class";
		private static final String WEBLOGIC_CLASS = "/weblogic/Server.class";
		private static final String WEBSPHERE_CLASS = "/com/ibm/websphere/product/VersionInfo.class";

		// Methods
		public static boolean isTomcat() {
			if (_instance._tomcat == null) {
				Class c = _instance.getClass();
				// A leading slash makes getResource resolve from the classpath root, so the answer
				// depends on what this class's loader can see.
				if (c.getResource(TOMCAT_CLASS) != null) {
					_instance._tomcat = Boolean.TRUE;
				} else {
					_instance._tomcat = Boolean.FALSE;
				}// ENDIF
			}// ENDIF
			return _instance._tomcat;
		}// end isTomcat

		public static boolean isWebLogic() {
			if (_instance._webLogic == null) {
				Class c = _instance.getClass();
				if (c.getResource(WEBLOGIC_CLASS) != null) {
					_instance._webLogic = Boolean.TRUE;
				} else {
					_instance._webLogic = Boolean.FALSE;
				}// ENDIF
			}// ENDIF
			return _instance._webLogic;
		}// end isWebLogic

		public static boolean isWebSphere() {
			if (_instance._webSphere == null) {
				Class c = _instance.getClass();
				if (c.getResource(WEBSPHERE_CLASS) != null) {
					_instance._webSphere = Boolean.TRUE;
				} else {
					_instance._webSphere = Boolean.FALSE;
				}// ENDIF
			}// ENDIF
			return _instance._webSphere;
		}// end isWebSphere

	}// end class

	/**
	 * dtpDateValue
	 * 
	 * @param sDate
	 *            String
	 * @return int
	 */
	public static final int dtpDateValue(String sDate) throws YssException {
		// The result is YssFun.dateDiff from the fixed base date 1899-12-30 to the converted
		// sDate.
		return YssFun.dateDiff(YssFun.parseDate("1899-12-30"), YssFun
				.toDate(sDate));

	} // end dtpDateValue method

	/**
	 * 字节传输(上传二进制文件时用)
	 * 
	 * @param request
	 *            ServletRequest
	 * @throws IOException
	 * @return byte[]
	 */
	public static final byte[] getBytesFromClient(HttpServletRequest request)
			throws IOException {
		ServletInputStream inputStream = request
				.getInputStream();
		// getContentLength returns -1 when the length is unknown. It is clamped to 0, so such a
		// request yields an empty array without any read.
		int size = request.getContentLength();
		int count = 0;
		int lenread = 0;
		if (size < 0) {
			size = 0;
		} // if
		// The initial capacity is capped at 8192 however large the declared length is.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		// Each read asks only for the bytes still expected, and the loop stops once size bytes
		// have arrived or read returns -1. For example, size 20000 is read in requests of 8192,
		// 8192 and 3616 bytes.
		while (count < size && (lenread = inputStream.read(chunk, 0, Math.min(chunk.length, size - count))) >= 0) {
			buffer.write(chunk, 0, lenread);
			count = count + lenread;
		} // while
		return buffer.toByteArray();
	} // getBytesFromClient

	/**
	 * 字符串传输(上传二进制文件时用)
	 * 
	 * @param request
	 *            ServletRequest
	 * @throws IOException
	 * @return String
	 */
	public static final String getBytesStringFromClient(
			HttpServletRequest request) throws IOException {
		return new String(getBytesFromClient(request), "UTF-8");
	} // getBytesStringFromClient

	/**
	 * @param byteRequest
	 *            byte[]
	 * @throws IOException
	 * @return String
	 */
	public static final String getBytesStringFromClient(byte[] byteRequest)
			throws IOException {
		return new String(byteRequest, "UTF-8");
	} // getBytesStringFromClient

	/**
	 * Get URL Root without servlet
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param bSlash
	 *            boolean
	 * @return String
	 */
	public static final String getURLRoot(HttpServletRequest request,
			boolean bSlash) {
		StringBuffer surl = request.getRequestURL();
		String requestUri = request.getRequestURI();
		surl.setLength(surl.length() - requestUri.length());
		surl.append(request.getContextPath());
		if (bSlash) {
			surl.append('/');
		}
		return surl.toString();
	} // getURLRoot

	/**
	 * getURLRoot
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return String
	 */
	public static final String getURLRoot(HttpServletRequest request) {
		return getURLRoot(request, false);
	} // getURLRoot

	/**
	 * 利用传来的字符串转换出hashmap
	 * 
	 * @param strReq
	 *            String
	 * @return HashMap
	 */
	public static final HashMap getHashTableForRequest(String strReq) {
		String[] sCols = null;
		String sRows[] = null;
		HashMap hashmap = null;
		
		// Empty input returns null rather than an empty map. Records are separated by two form
		// feeds and key from value by a tab. Records without a tab are skipped, pieces after the
		// second are ignored and a later duplicate key overwrites an earlier one.
		if (strReq.length() != 0) {
			hashmap = new HashMap();
			sCols = YssFun.split(strReq, "\f\f");
			for (int i = 0; i < sCols.length; i++) {
				sRows = YssFun.split(sCols[i], "\t");
				if((sRows.length>1))
				   hashmap.put(sRows[0], sRows[1]);
			}
			return hashmap;
		}
		return hashmap;

	} // end getHashTableForRequest

	/**
	 * getSessionLogInfo
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return LoggingInfo
	 * @throws YssException
	 */
	public static final LoggingInfo getSessionLogInfo(
			HttpServletRequest request) throws YssException {
		LoggingInfo logInfo = null;
		try {
			Object obj = request.getSession().getAttribute("user_loggin_info");
			if (obj == null) {
				// A missing attribute is reported as not logged in or as an expired connection.
				throw new YssException("尚未登录系统或与服务器的连接已失效，请重新登录系统！");
			}
			// An attribute of any other type skips the check, and null is returned.
			if (obj instanceof LoggingInfo) {
				logInfo = (LoggingInfo) obj;
				// 判断session有效性则先看ctx中有无此在线用户
				Context context = ContextFactory.getContext();
				// The session object alone is not accepted; the user must also still be listed as
				// online in the shared context.
				if (context.getOnlineUserByCode(logInfo.getLoggingUserCode()) == null)
					throw new YssException("尚未登录系统或与服务器的连接已失效，请重新登录系统！");
			}
		} catch (Exception ex) {
			// Every failure, including the YssException thrown above, is wrapped in a new
			// YssException.
			throw new YssException(ex);
		}
		return logInfo;
	} // end getSessionLogInfo

	/**
	 * 提供一个静态方法来获取session中缓存的权限组机构代码。
	 * 
	 * @return String authOrgCode
	 */
	public static final String getSessionAuthOrgCode() {
		try {
			HttpServletRequest hr = AppContext.getInstance().getRequest();
			if (hr == null) {
				return null;
			}
			UCOSession ucoSession = null;
			LoggingInfo logininfo = null;
			// With the global user cache enabled, login info is read through UCOSession. Otherwise
			// it comes from the HTTP session, falling back to the log info held by the application
			// context.
			if (ContextFactory.getContext().isUserGlobalCache()) {
				ucoSession = UCOSession.getInstance(hr);
				logininfo = (LoggingInfo) ucoSession.getAttribute("user_loggin_info",
						LoggingInfo.class);

			} else {
				if (hr != null && hr.getSession() != null
						&& hr.getSession().getAttribute("user_loggin_info") != null) {
					logininfo = (LoggingInfo) hr.getSession()
							.getAttribute("user_loggin_info");
				} else {
					AppContext context = (AppContext) ContextFactory
							.getContext();
					logininfo = context.getLogInfo();
				}
			}
			// Both a missing login and an empty organization code give null.
			if (logininfo == null || StringUtil.IsNullOrEmpty(logininfo.getAuthOrgCode())) {
				logger.debug("未获取到当前登录人的权限组织机构");
				return null;
			}
			return logininfo.getAuthOrgCode();
		} catch (Exception ex) {
			logger.debug("获取到当前登录人的权限组织机构异常：", ex);
			return null;
		}
	}

	/**
	 * 获取session中的消息缓存，没有则新建
	 * 
	 * @param {@link
	 * 			HttpServletRequest} request
	 * @return MsgCache msgcache
	 */
	public static final MsgCache getMsgCache(HttpServletRequest request)
			throws YssException {
		MsgCache cache = null;
		try {
			Object obj = request.getSession().getAttribute(
					"UserSessionBusinessMsgs");// 消息缓存取出
			// The cache is created and stored in the session on first access, so later calls
			// return the same object.
			if (obj == null) {
				obj = new MsgCache();
				request.getSession().setAttribute("UserSessionBusinessMsgs",
						obj);
			}
			if (obj instanceof MsgCache) {
				cache = (MsgCache) obj;
			}
		} catch (Exception ex) {
			throw new YssException(ex);
		}
		return cache;
	}// getMsgCache

	/**
	 * 利用传来的字符串转换出二维数组
	 * 
	 * @param strReq
	 *            String
	 */
	public static final String[][] lientData(String strReq) {
		boolean fLag = false;
		String sData[][] = null;
		String sCols[] = null;
		String sRows[] = null;
		if (strReq.length() != 0) {
			sCols = YssFun.split(strReq, "\f\f");
			// The last piece of the outer split is skipped, and so is the last piece of each inner
			// split, so the input is expected to end each record and the whole string with a
			// separator.
			for (int i = 0; i < sCols.length - 1; i++) {
				sRows = YssFun.split(sCols[i], "\t");
				// 首行时按其列数创建数组
				if (!fLag) {
					fLag = true;
					// The array width is taken from the first record. A longer later row gets a
					// fresh inner array, and cells a shorter row does not fill stay null.
					sData = new String[sCols.length - 1][sRows.length - 1];
				}
				// Records that split into one piece or fewer leave their row as first allocated,
				// filled with nulls.
				if(sRows.length > 1){
					if (sRows.length - 1 > sData[i].length) {
						sData[i] = new String[sRows.length - 1];
					}
					for (int j = 0; j < sRows.length - 1; j++) {
						sData[i][j] = sRows[j].toString();
					}
				} 

			}
			return sData;
		}
		return sData;

	} // end lientData

	/**
	 * 设置系统变量
	 * 
	 * @param req
	 */
	public static final void setSysProp(HttpServletRequest req)
			throws YssException {
		String[] propertiesPath = null;
		String realPath = "";
		String logsPath = "logs";
		String fileSeparator = null;
		try {
			// The separator is "/" when file.separator is "/" and a backslash otherwise.
			fileSeparator = System.getProperty("file.separator").equalsIgnoreCase("/") ? "/" : "\\";
			// 拿到部署项目的根物理路径
			realPath = req.getSession().getServletContext().getRealPath(
					req.getContextPath().length() > 0 ? req.getContextPath().substring(1) : "/");
			if (realPath == null) {
				realPath = req.getSession().getServletContext().getResource("/").getPath();
			}
			// 按不同中间件的部署目录截取日志根路径
			propertiesPath = realPath.split("webapps");
			if(propertiesPath.length==1){
				propertiesPath = realPath.split("user_projects");
			}
			if(propertiesPath.length==1){
				propertiesPath = realPath.split("installedApps");
			}
			if(propertiesPath.length==1){
				propertiesPath = realPath.split("tmp");
				// For the tmp case the folder name becomes log instead of logs.
				logsPath = "log";
			}
			if(propertiesPath.length==1){
				// With no marker, only the text before the first colon is kept and a colon is
				// added back. For example, D:\apps\x gives D: and logsDir D:\ with no folder name.
				propertiesPath = realPath.split(":");
				String s = propertiesPath[0];
				propertiesPath[0] = s + ":";
				logsPath = "";
			}
			// 拿到logs的路径
			System.setProperty("logsDir", propertiesPath[0] + fileSeparator + logsPath);
			// createFold joins its arguments without a separator, so the trailing separator is
			// added here.
			createFold(System.getProperty("logsDir") + fileSeparator , "Ysstech_lOGS");
			return;

		} catch (Exception e) {
			// Any failure is replaced by this fixed message, and the original exception is not
			// attached.
			throw new YssException("获取log4j.properties文件路径出错！！！");
		}

	} // end setSysProp

	/**
	 * Returns true only when the folder was created by this call. It returns false when the folder
	 * already exists, when mkdir fails (for example because the parent is missing) or when an
	 * exception occurs.
	 */
	public static boolean createFold(String path, String folder) {
		File dirFile = null;
		try {
			// 创建文件夹
			dirFile = new File(path + folder);
			if (dirFile.exists()) {
				logger.debug("The folder exists.");
				return false;
			} else {
				logger.debug("The folder do not exist,now trying to create a one...");
				if (dirFile.mkdir()) {
					logger.debug("Create successfully!");
					return true;
				} else {
					logger
							.debug("Disable to make the folder,please check the disk is full or not.");
					return false;
				}
			}
		} catch (Exception ex) {
			logger.log("创建文件目录失败：", ex);
			return false;
		}
	}

	/**
	 * 数据回收时拼装sql
	 * 
	 * @param querySql
	 *            String
	 * @param tableName
	 *            String
	 * @return String
	 */
	public static String reloadRecycleQuery(String querySql, String tableName) {
		String recycleSql = "";
		try {
			// String.replace substitutes every literal occurrence of tableName in the SQL text.
			recycleSql = querySql.replace(tableName,
					getRecycleTableName(tableName));
		} catch (Exception ex) {
			// 失败时返回空串
		}
		return recycleSql;
	}

	/**
	 * 获取回收站表名
	 * 
	 * @param tableName
	 *            String
	 * @return String
	 */
	public static String getRecycleTableName(String tableName) {
		// The first character is replaced by R and _R is appended, so TAB_X becomes RAB_X_R; an
		// empty name throws from substring.
		return "R" + tableName.substring(1, tableName.length())
				+ "_R";
	}

	/**
	 * 返回日志html文件存放目录.<br>
	 * 未配置 yss.dayf.logfile 时使用 {@link FileStorePathUtil#getFastTempDir()} 获取文件夹
	 * 
	 * @return
	 */
	public static String getLogHtmlPath() {
		// The yss.dayf.logfile system property takes precedence when set; otherwise the fast temp
		// directory from FileStorePathUtil is used.
		String storePath = StringUtil.IsNullOrEmpty(System.getProperty("yss.dayf.logfile")) ? new FileStorePathUtil().getFastTempDir()
				: System.getProperty("yss.dayf.logfile");
		if (StringUtil.IsNullOrEmpty(storePath)) {
			throw new YssRuntimeException("日志文件存储目录获取失败！");
		}
		if (!storePath.endsWith(File.separator)) {
			storePath = storePath + File.separator;
		}
		// The ysshtmllog subfolder always ends with a separator, and mkdirs creates any missing
		// parent directories.
		String fullDir = storePath + "ysshtmllog" + File.separator;
		fullDir = PreventInjectionUtility.pathManipulation(fullDir);
		File dir = new File(fullDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return fullDir;
	}

	private static Logger logger = LogManager.getLogger(YssUtil.class);
	
	/**
	 * 生成UUID
	 * @return
	 */
	public static String randomUniqueId(){
		return UUID.randomUUID().toString() ;
	}

}
