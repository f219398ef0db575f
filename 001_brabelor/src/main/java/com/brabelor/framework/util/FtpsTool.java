/*
 * Works like the plain FTP tool over TLS: it wraps a FtpsClient, a subtype of FTPSClient since
 * getFtp returns it as one, built in implicit or explicit mode, and offers login, directory
 * change, upload, download, folder creation, file deletion and logout. login() must run first; it
 * validates the server certificate, may switch the static LOCAL_CHARSET to UTF-8, and sends PBSZ 0
 * and PROT P so data connections are protected. SERVER_CHARSET and the passive default come from a
 * runtime.properties file read once in the static initializer. Most methods act on the client's
 * current working directory.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.common.co.FtpHostCfg;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;

/**
 * FTPS上传下载工具类
 */
public class FtpsTool {

	private static String LOCAL_CHARSET = "GBK";

	private static String SERVER_CHARSET = "ISO-8859-1";

	/**
	 * Defaults to true, unlike the plain FTP tool; only the properties file can turn it off.
	 */
	private static boolean useLocalPassiveMode = true;

	private FtpsClient ftps;

	private FtpHostCfg ftpCfg;

	/**
	 * Uses explicit TLS only when isImplicit is exactly "false"; a null, empty or any other value
	 * selects implicit TLS.
	 */
	public FtpsTool(final FtpHostCfg ftpCfg) {
		this.ftpCfg = ftpCfg;
		if (!StringUtil.IsNullOrEmpty(ftpCfg.getIsImplicit())
				&& "false".equals(ftpCfg.getIsImplicit())) {
			// 显式模式
			ftps = new FtpsClient("TLS", false);
		} else {
			// 隐式模式
			ftps = new FtpsClient("TLS", true);
		}
	}

	public FtpsTool(final FtpHostCfg ftpCfg, final String protocol,
	                final boolean isImplicit) {
		this.ftpCfg = ftpCfg;
		ftps = new FtpsClient(protocol, isImplicit);
	}

	/**
	 * 登录并设置本地连接模式
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean login() throws Exception {
		try {
			if (ftps.isConnected()) {
				return true;
			}
			// Installed before connect, so the TLS handshake already checks the server
			// certificate.
			ftps.setTrustManager(TrustManagerUtils.getValidateServerCertificateTrustManager());
			if (ftpCfg.getPort() > 0) {
				ftps.connect(ftpCfg.getHostIp(), ftpCfg.getPort());
			} else {
				ftps.connect(ftpCfg.getHostIp());
			}
			logger.debug("连接到ftpS服务器：" + ftpCfg.getHostIp() + " 成功,开始登录....");
			// Unlike the plain FTP tool there is no anonymous fallback: with a missing credential
			// no login is sent, and the reply checked below is the last one received from the
			// connect.
			if (!StringUtil.IsNullOrEmpty(ftpCfg.getUserName())
					&& !StringUtil.IsNullOrEmpty(ftpCfg.getPassword())) {
				ftps.login(ftpCfg.getUserName(), ftpCfg.getPassword());
			}
			int reply = ftps.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftps.disconnect();
				logger.debug("登录FTPS服务器失败!");
				throw new Exception("登录FTPS服务器失败!");
			}
			if (FTPReply.isPositiveCompletion(ftps.sendCommand("OPTS UTF8",
					"ON"))) {
				LOCAL_CHARSET = "UTF-8";
			}
			// Buffer size 0 and protection level "P" (private) must follow login and precede any
			// transfer, or data connections would not be protected.
			ftps.execPBSZ(0L);
			ftps.execPROT("P");
			ftps.setControlEncoding(LOCAL_CHARSET);
			this.setLocalMode();
			logger.debug("登录成功!");
			return true;
		} catch (Exception e) {
			logger.log("FTPS登录失败：", e);
			throw e;
		}
	}

	private void setLocalMode() {
		if (!StringUtil.IsNullOrEmpty(ftpCfg.getLocalPassiveMode())) {
			if ("true".equals(ftpCfg.getLocalPassiveMode())) {
				ftps.enterLocalActiveMode();
			} else if ("false".equals(ftpCfg.getLocalPassiveMode())) {
				ftps.enterLocalPassiveMode();
			}
		} else {
			if (useLocalPassiveMode) {
				ftps.enterLocalPassiveMode();
			}
		}
	}

	/**
	 * 改变目录
	 * 
	 * @param remotePath
	 * @return
	 * @throws Exception
	 */
	public boolean changeWorkingDirectory(String remotePath) throws Exception {
		// Throws rather than returning false when there is no connection.
		if (!ftps.isConnected()) {
			logger.debug("Ftps Not Login");
			throw new Exception("ftps服务未登录!");
		}
		return ftps.changeWorkingDirectory(new String(remotePath
				.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
	}

	/**
	 * 上传文件
	 * 
	 * @param srcFile
	 * @param remotePath
	 * @param fileName
	 * @throws Exception
	 */
	public void upload(String srcFile, String remotePath, String fileName)
			throws Exception {
		// Checks the connection before opening the local file, so nothing is opened when logged
		// out.
		FileInputStream input = null;
		try {
			if (!ftps.isConnected()) {
				logger.debug("Ftps Not Login");
				throw new Exception("ftps服务未登录!");
			}
			logger.debug("上传文件  >>>>>>>>>  srcFile=" + srcFile
					+ " targetFile=" + remotePath + fileName);
			File file = new File(srcFile);
			input = new FileInputStream(file);
			boolean success = ftps.changeWorkingDirectory(new String(remotePath
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET));
			if (!success) {
				throw new Exception("ftps 改变路径失败,路径--->" + remotePath);
			}
			boolean result = false;
			ftps.setFileTransferMode(FTP.BINARY_FILE_TYPE);
			ftps.setFileType(FTP.BINARY_FILE_TYPE);
			this.setLocalMode();
			ftps.setBufferSize(10000);
			result = ftps.storeFile(new String(fileName
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET), input);
			if (!result) {
				throw new Exception("文件上传失败!");
			} else {
				logger.debug("文件上传成功!!!");
			}
		} finally {
			if (input != null) {
				try {
					// A failure closing the input is only logged, so it never hides the upload's
					// own exception.
					input.close();
				} catch (IOException e) {
					logger.log("关闭流失败：", e);
				}
			}
		}

	}

	/**
	 * 
	 * <p>
	 * Discription:[下载文件]
	 * </p>
	 * 
	 * @param srcFilePath
	 *            -- ftps文件对象路径相对于根目录
	 * @param dstFilePath
	 *            -- 需要输出文件路径（直接新建到指定路径）
	 */
	public boolean download(String srcFilePath, String dstFilePath) {
		// Never throws: no connection, a refused transfer or any exception yields false. The local
		// file is created before the transfer starts, so it may be left empty on failure.
		FileOutputStream fos = null;
		try {
			if (!ftps.isConnected()) {
				logger.debug("Ftps Not Login");
				return false;
			}
			ftps.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);

			fos = new FileOutputStream(dstFilePath);
			// srcFilePath is resolved against the current working directory unless it is absolute.
			boolean bResult = ftps.retrieveFile(new String(srcFilePath
					.getBytes(LOCAL_CHARSET), SERVER_CHARSET), fos);
			if (!bResult) {
				throw new Exception("ftps对象retrieveFlie失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		return true;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param remotePath
	 * @throws Exception
	 */
	public void mkdirs(String remotePath) throws Exception {
		// Sends a single MKD for the whole path; parent folders are not created first.
		ftps.makeDirectory(new String(remotePath.getBytes(LOCAL_CHARSET),
				SERVER_CHARSET));
	}

	/**
	 * 下载文件
	 * 
	 * @param remotePath
	 * @param fileName
	 * @param localPath
	 * @return
	 * @throws Exception
	 */
	public boolean downFile(String remotePath, String fileName,
	                        String localPath) throws Exception {
		boolean success = false;
		OutputStream os = null;
		try {
			ftps.changeWorkingDirectory(remotePath);
			FTPFile[] files = ftps.listFiles();
			for (FTPFile remoteFile : files) {
				if (remoteFile.getName().equals(fileName)) {
					File localFile = new File(localPath + "/"
							+ remoteFile.getName());
					os = new FileOutputStream(localFile);
					ftps.retrieveFile(remoteFile.getName(), os);
					os.close();
				}
			}
			success = true;
		} catch (IOException e) {
			logger.log("FTP下载文件失败：", e);
			throw e;
		} finally {
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (IOException e) {
					logger.log("关闭流失败：", e);
				}
			}
		}
		return success;
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		try {
			if (ftps.isConnected()) {
				ftps.logout();
			}
		} catch (IOException e) {
			logger.log("FTP退出登录失败：", e);
		} finally {
			if (ftps.isConnected()) {
				try {
					ftps.disconnect();
				} catch (IOException e) {
				}
			}
		}
	}

	public FtpHostCfg getFtpCfg() {
		return ftpCfg;
	}

	public FTPSClient getFtp() {
		return ftps;
	}

	/**
	 * 删除文件
	 * 
	 * @param remotePath
	 *            -- 远程文件夹路径
	 * @param fileName
	 *            -- 需要删除文件名
	 * @throws Exception
	 */
	public int deleteFile(String remotePath, String fileName) throws Exception {
		int result = 0;
		try {
			ftps.changeWorkingDirectory(remotePath);
			result = ftps.dele(fileName);
		} catch (IOException e) {
			logger.log("FTP删除文件失败：", e);
			throw e;
		}
		return result;
	}

	private static Logger logger = LogManager.getLogger(FtpsTool.class);

	static {
		// Reads runtime.properties from the "global" store path only when the file exists; any
		// error keeps the defaults.
		final FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		final String fileName = fileUtil.getFilePath() + "runtime.properties";
		final File file = new File(fileName);
		if (file.exists()) {
			try {
				final PropertiesUtil pUtil = new PropertiesUtil();
				final Properties properties = pUtil.Properties(fileName);
				if (properties != null) {
					final String charset = properties
							.getProperty("FTPS.SERVER_CHARSET");
					if (!StringUtil.IsNullOrEmpty(charset)) {
						try {
							Charset.forName(charset);
							SERVER_CHARSET = charset;
						} catch (final Exception e) {
						}
					}
					final String localPassiveMode = properties
							.getProperty("FTPS.LocalPassiveMode");
					// Only the exact value "false" turns the passive default off.
					if ("false".equals(localPassiveMode)) {
						useLocalPassiveMode = false;
					}
				}
			} catch (final Exception e) {
			}
		}
	}
}
