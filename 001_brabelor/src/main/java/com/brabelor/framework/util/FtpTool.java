/*
 * Wraps one Apache Commons Net FTPClient per instance so callers can log in to a configured host,
 * upload, download, create and delete remote files and folders, and log out. login() must run
 * first: it connects, authenticates and may switch the shared static LOCAL_CHARSET to UTF-8, and
 * every later call re-encodes remote names with LOCAL_CHARSET and SERVER_CHARSET. SERVER_CHARSET
 * and the default passive-mode flag come from runtime properties, read once in the static
 * initializer. Transfer methods change the client's working directory, so a call's outcome depends
 * on where the previous call left it.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.common.co.FtpHostCfg;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP上传下载工具类
 */
public class FtpTool {

	/**
	 * Static and public, so one login to a server that accepts "OPTS UTF8 ON" switches it to UTF-8
	 * for every instance afterwards; it is never switched back.
	 */
	public static String LOCAL_CHARSET = "GBK";

	/**
	 * Replaced by FTP.SERVER_CHARSET from runtime properties when that names a charset the JVM
	 * supports.
	 */
	public static String SERVER_CHARSET = "ISO-8859-1";

	/**
	 * Default used only when the host configuration gives no passive-mode value; set to true by
	 * the static initializer.
	 */
	private static boolean useLocalPassiveMode = false;

	private FTPClient ftp;

	private FtpHostCfg ftpCfg;

	public FtpTool(final FtpHostCfg ftpCfg) {
		this.ftpCfg = ftpCfg;
		ftp = new FTPClient();
	}

	/**
	 * Returns true at once if already connected. A configured port of 0 or less falls back to the
	 * client's default port. Credentials are sent only when both user name and password are
	 * non-empty; otherwise it logs in as "anonymous" with an empty password.
	 */
	public boolean login() throws Exception {
		try {
			if (ftp.isConnected()) {
				return true;
			}
			if (ftpCfg.getPort() > 0) {
				ftp.connect(ftpCfg.getHostIp(), ftpCfg.getPort());
			} else {
				ftp.connect(ftpCfg.getHostIp());
			}
			logger.debug("连接到ftp服务器：" + ftpCfg.getHostIp() + " 成功,开始登录....");
			if (!StringUtil.IsNullOrEmpty(ftpCfg.getUserName())
					&& !StringUtil.IsNullOrEmpty(ftpCfg.getPassword())) {
				ftp.login(ftpCfg.getUserName(), ftpCfg.getPassword());
			} else {
				ftp.login("anonymous", "");
			}
			// The reply checked here is the one for the login command; on a negative reply the
			// socket is closed before throwing, so a later login() starts a fresh connect.
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				logger.debug("登录FTP服务器失败!");
				throw new Exception("登录FTP服务器失败!");
			}
			if (FTPReply.isPositiveCompletion(ftp.sendCommand("OPTS UTF8", "ON"))) {
				LOCAL_CHARSET = "UTF-8";
			}
			ftp.setControlEncoding(LOCAL_CHARSET);
			logger.debug("登录成功!");
			return true;
		} catch (Exception e) {
			logger.error("FTP登录失败：", e);
			throw e;
		}
	}

	/**
	 * A configured "true" or "false" (exact case) wins. Any other non-empty value changes nothing.
	 * With no value, passive mode is entered only when the static default is set.
	 */
	private void setLocalMode() {
		if (!StringUtil.IsNullOrEmpty(ftpCfg.getLocalPassiveMode())) {
			if ("true".equals(ftpCfg.getLocalPassiveMode())) {
				ftp.enterLocalPassiveMode();
			} else if ("false".equals(ftpCfg.getLocalPassiveMode())) {
				ftp.enterLocalActiveMode();
			}
		} else {
			if (useLocalPassiveMode) {
				ftp.enterLocalPassiveMode();
			}
		}
	}

	/**
	 * Stores the stream under remotePath with the given name and throws if the server rejects it.
	 * The stream is not closed here; the caller keeps ownership.
	 */
	public void upload(InputStream input, String remotePath, String fileName)
			throws Exception {
		logger.debug("上传文件  >>>>>>>>>   targetFile=" + remotePath + fileName);
		// Encoding with LOCAL_CHARSET and decoding as SERVER_CHARSET turns each byte into one
		// char. With ISO-8859-1, a two-character GBK name (four bytes) becomes four chars.
		ftp.changeWorkingDirectory(new String(remotePath
				.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
		boolean result = false;
		ftp.setFileTransferMode(FTP.BINARY_FILE_TYPE);
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		this.setLocalMode();
		ftp.setBufferSize(10000);
		result = ftp.storeFile(new String(fileName.getBytes(LOCAL_CHARSET),
				SERVER_CHARSET), input);
		if (!result) {
			throw new Exception("文件上传失败!");
		} else {
			logger.debug("文件上传成功!");
		}
	}

	/**
	 * Unlike the stream overload, this throws when the directory change fails and closes the local
	 * file in the finally block.
	 */
	public void upload(String srcFile, String remotePath, String fileName)
			throws Exception {
		FileInputStream input = null;
		try {
			logger.debug("上传文件  >>>>>>>>>  srcFile=" + srcFile
					+ " targetFile=" + remotePath + fileName);
			srcFile = PreventInjectionUtility.pathManipulation(srcFile);
			File file = new File(srcFile);
			input = new FileInputStream(file);
			boolean success = ftp.changeWorkingDirectory(new String(remotePath
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
			if (!success) {
				throw new Exception("ftp 改变路径失败,路径--->" + remotePath);
			}
			boolean result = false;
			ftp.setFileTransferMode(FTP.BINARY_FILE_TYPE);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			this.setLocalMode();
			ftp.setBufferSize(10000);
			result = ftp.storeFile(new String(fileName
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET), input);
			if (!result) {
				throw new Exception("文件上传失败!");
			} else {
				logger.debug("文件上传成功!!!");
			}
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}

	/**
	 * 在rootDir下创建多级目录
	 * 
	 * @param rootDir
	 * @param subDir
	 * @throws Exception
	 */
	public void mkdirs(String rootDir, String subDir) throws Exception {
		// The whole of rootDir must already exist, or this throws before anything is created.
		boolean success = ftp.changeWorkingDirectory(new String(rootDir
				.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
		if (!success) {
			throw new Exception("ftp 改变路径失败,路径--->" + rootDir);
		}
		// If subDir is already reachable from rootDir, nothing is created.
		if (ftp.changeWorkingDirectory(new String(subDir
				.getBytes(LOCAL_CHARSET), SERVER_CHARSET))) {
			return;
		}
		// Example: "/a/b" becomes "a/b" and splits into ["a","b"]. Each segment is entered, or
		// created and then entered, so the next one is made inside it.
		if (subDir.startsWith("/")) {
			subDir = subDir.substring(1, subDir.length());
		}
		String[] dirs = subDir.split("/");
		for (String dir : dirs) {
			if (ftp.changeWorkingDirectory(new String(dir
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET))) {
				continue;
			} else {
				if (ftp.makeDirectory(dir)) {
					ftp.changeWorkingDirectory(new String(dir
							.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
				} else {
					throw new Exception("创建目录失败");
				}
			}
		}
	}

	/**
	 * Lists the working directory and copies every name matching fileName, ignoring case, to
	 * localPath/name. With no match nothing is written and it still returns true. IOExceptions are
	 * logged and rethrown.
	 */
	public boolean downFile(String remotePath, String fileName,
			String localPath) throws Exception {
		boolean success = false;
		try {
			ftp.changeWorkingDirectory(new String(remotePath
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
			ftp.setFileTransferMode(FTP.BINARY_FILE_TYPE);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			this.setLocalMode();
			ftp.setBufferSize(10000);
			FTPFile[] files = ftp.listFiles();
			for (FTPFile remoteFile : files) {
				if (remoteFile.getName().equalsIgnoreCase(fileName)) {
					File localFile = new File(localPath + "/"
							+ remoteFile.getName());
					OutputStream os = new FileOutputStream(localFile);
					// The path is remotePath plus the name with no separator added, so remotePath
					// needs a trailing "/": "/in/" and "a.txt" give "/in/a.txt".
					ftp.retrieveFile(new String((remotePath + remoteFile
							.getName()).getBytes(LOCAL_CHARSET), SERVER_CHARSET), os);
					os.flush();
					os.close();
				}
			}
		} catch (IOException e) {
			logger.error("FTP下载文件失败：", e);
			throw e;
		}
		success = true;
		return success;
	}

	/**
	 * Disconnects in the finally block even when the logout command throws. Disconnect errors are
	 * ignored, so the method never throws.
	 */
	public void logout() {
		try {
			if (ftp.isConnected()) {
				ftp.logout();
			}
		} catch (IOException e) {
			logger.error("FTP退出登录失败：", e);
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
				}
			}
		}
	}

	public FtpHostCfg getFtpCfg() {
		return ftpCfg;
	}

	/**
	 * Exposes the live client, so direct calls share its connection, mode and working directory
	 * with this tool.
	 */
	public FTPClient getFtp() {
		return ftp;
	}

	/**
	 * <p>
	 * Discription:[删除文件]
	 * </p>
	 * 
	 * @param remotePath
	 *            - 要删除文件路径
	 * @param fileName
	 *            - 要删除的文件名
	 * @throws Exception
	 */
	public boolean deleteFile(String remotePath, String fileName)
			throws Exception {
		boolean result = false;
		try {
			ftp.changeWorkingDirectory(new String(remotePath
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
			// The path is remotePath + fileName as written, so remotePath should end with "/".
			// Returns the server's yes/no result.
			result = ftp.deleteFile(new String((remotePath.equals("/") ? remotePath
					+ fileName : remotePath + fileName)
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
		} catch (IOException e) {
			logger.error("FTP删除文件失败：", e);
			throw e;
		}
		return result;
	}

	/**
	 * <p>
	 * Discription:[删除文件夹]
	 * </p>
	 * 
	 * @param remote
	 *            - ftp文件夹路径
	 * @throws Exception
	 */
	public boolean deleteDirectory(String remote) throws Exception {
		remote = new String(remote.getBytes(LOCAL_CHARSET), SERVER_CHARSET);
		try {
			if (ftp.changeWorkingDirectory(remote)) {
				FTPFile[] files = ftp.listFiles();
				for (FTPFile f : files) {
					if (f.isFile()) {
						if (!ftp.deleteFile(new String((remote.equals("/") ? remote
								+ f.getName()
								: remote + "/" + f.getName())
										.getBytes(LOCAL_CHARSET), SERVER_CHARSET))) {
							return false;
						}
					} else if (!f.getName().equals(".")
							&& !f.getName().equals("..")) {
						if (!deleteDirectory(remote.equals("/") ? remote
								+ f.getName() : remote + "/" + f.getName())) {
							return false;
						}
					}
				}
				if (ftp.changeWorkingDirectory("../")) {
					if (!ftp.removeDirectory(remote)) {
						return false;
					}
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			logger.error("FTP删除文件夹失败：", e);
			throw e;
		}
		return true;
	}

	/**
	 * <p>
	 * Discription:[获取文件大小]
	 * </p>
	 * 
	 * @param filename
	 *            - 文件名
	 * @return
	 */
	public String getFileSize(String filename) {
		// Sends SIZE. Reply 213 (file status) yields the text after the code: "213 1024" gives
		// "1024". Any other reply or any Throwable yields "0".
		try {
			StringBuffer command = new StringBuffer("size ");
			command.append(filename);
			ftp.sendCommand(new String(command.toString()
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
			if (ftp.getReplyCode() != 213)
				return "0";
			return ftp.getReplyString().substring(4).trim();
		} catch (Throwable e) {
			logger.error("FTP获取文件大小失败：", e);
			return "0";
		}
	}

	/**
	 * Declared before the static block, so it is already set when that block runs.
	 */
	private static Logger logger = LogManager.getLogger(FtpTool.class);

	static {
		// Errors while loading properties are swallowed, leaving the defaults above.
		try {
			final PropertiesUtil pUtil = new PropertiesUtil();
			final Properties properties = pUtil.getRuntimeProperties();
			if (properties != null) {
				final String charset = properties
						.getProperty("FTP.SERVER_CHARSET");
				if (!StringUtil.IsNullOrEmpty(charset)) {
					try {
						// Checks that the name is supported before accepting it; an unknown
						// charset keeps ISO-8859-1.
						Charset.forName(charset);
						SERVER_CHARSET = charset;
					} catch (final Exception e) {
					}
				}
				final String localPassiveMode = properties
						.getProperty("FTP.LocalPassiveMode");
				// Case-insensitive here; only a "true" value enables the passive default.
				if ("true".equalsIgnoreCase(localPassiveMode)) {
					useLocalPassiveMode = true;
				}
			}
		} catch (final Exception e) {
		}
	}
}
