/*
 * Transfers files over SFTP with JSch, using the host, port and credentials in an FtpHostCfg.
 * login opens a password-authenticated SSH session and an sftp channel and stores the channel in
 * the sftp field. That field is the state every other method shares, so upload and downFile need a
 * successful login first. Each transfer changes into the remote directory, does its work and then
 * changes back to the directory it started in. logout disconnects the channel and its session.
 */
package com.brabelor.framework.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.brabelor.framework.api.common.co.FtpHostCfg;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class SftpTool {
	private FtpHostCfg ftpCfg;
	private Logger logger = LogManager.getLogger(SftpTool.class);
	private ChannelSftp sftp;

	public SftpTool(FtpHostCfg ftpCfg) {
		this.ftpCfg = ftpCfg;
		// This placeholder channel is never connected, so the first login call does not take the
		// early-return path and opens a real session.
		this.sftp = new ChannelSftp();
	}

	public ChannelSftp getSftp() {
		return sftp;
	}

	/**
	 * Either returns true or rethrows after logging the error. When the current channel is still
	 * connected, it is reused without reconnecting.
	 */
	public boolean login() throws Exception {
		try {
			if (sftp.isConnected()) {
				return true;
			} else {

				JSch jsch = new JSch();
				jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
				Session sshSession = null;
				// A negative port uses the getSession overload without a port, which means JSch's
				// default SSH port.
				if (ftpCfg.getPort() < 0) {
					sshSession = jsch.getSession(ftpCfg.getUserName(), ftpCfg.getHostIp());
				} else {
					sshSession = jsch.getSession(ftpCfg.getUserName(), ftpCfg.getHostIp(), ftpCfg.getPort());
				}
				sshSession.setPassword(ftpCfg.getPassword());

				Properties sshConfig = new Properties();
				// With strict checking on, the server's host key must already be listed in the
				// known_hosts file set above, otherwise connect fails.
				sshConfig.put("StrictHostKeyChecking", "yes");

				sshConfig.put("userauth.gssapi-with-mic", "no");
				sshSession.setConfig(sshConfig);
				int connTimer = 60000;
				sshSession.setTimeout(connTimer);

				sshSession.connect();

				Channel channel;
				try {
					channel = sshSession.openChannel("sftp");
					channel.connect();
				} catch (Exception e) {
					// If the channel cannot open, the already-connected session is closed before
					// the error is rethrown.
					sshSession.disconnect();
					throw e;
				}
				
				sftp = (ChannelSftp) channel;
			}
		} catch (Exception e) {
			logger.log("登陆失败：" + e.getMessage(), e);
			throw e;
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		FtpHostCfg cfg = new FtpHostCfg();
		cfg.setHostIp("192.168.18.163");
		cfg.setPort(24);
		cfg.setPassword("<password>");
		cfg.setUserName("test");

		SftpTool tool = new SftpTool(cfg);
		tool.login();
		ChannelSftp sftp = tool.getSftp();
		sftp.pwd();
		sftp.cd("test");
	}

	/**
	 * The caller owns the input stream, and this method does not close it.
	 */
	public void upload(InputStream input, String remotePath, String fileName) throws Exception {

		logger.debug("上传文件  >>>>>>>>>   targetFile=" + remotePath + fileName);
		String now = sftp.pwd();

		sftp.cd(remotePath);

		sftp.put(input, fileName);

		sftp.cd(now);

	}

	public void upload(String srcName, String remotePath, String fileName) throws Exception {

		InputStream is = null;
		try {
			logger.debug("SFTP上传文件  >>>>>>>>>  srcFile=" + srcName + " targetFile=" + remotePath + fileName);
			String now = sftp.pwd();

			sftp.cd(remotePath);
			
			// The local source path goes through pathManipulation before the file is opened.
			srcName = PreventInjectionUtility.pathManipulation(srcName);

			is = new FileInputStream(srcName);

			sftp.put(is, fileName);

			sftp.cd(now);
			logger.debug("SFTP文件上传成功!!!");
		} catch (Exception e) {
			logger.log("SFTP文件上传失败：", e);
			// Any failure is logged with its cause and then replaced by a generic Exception. The
			// local stream is closed in the finally block in either case.
			throw new Exception("SFTP文件上传失败!");
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					logger.log("SFTP文件流关闭异常：", e2);
				}
			}

		}

	}

	public void logout() {
		try {
			if (this.sftp != null) {
				this.sftp.disconnect();
				this.sftp.getSession().disconnect();
			}
		} catch (Exception e) {
			logger.log("登出异常：", e);
		}
	}

	/**
	 * localPath is the full path of the local file to write. The method returns true, or else
	 * throws, so it never returns false.
	 */
	public boolean downFile(String remotePath, String fileName, String localPath) throws Exception {
		boolean success = false;
		FileOutputStream out = null;
		try {

			String now = sftp.pwd();

			sftp.cd(remotePath);

			localPath = PreventInjectionUtility.pathManipulation(localPath);

			out = new FileOutputStream(localPath);

			this.sftp.get(fileName, out);

			success = true;

			sftp.cd(now);
		} catch (Exception e) {
			throw e;
		} finally {

			if (out != null) {
				try {
					out.close();
				} catch (Exception e2) {
					logger.log("关闭流失败：", e2);
				}
			}

		}

		return success;
	}

}
