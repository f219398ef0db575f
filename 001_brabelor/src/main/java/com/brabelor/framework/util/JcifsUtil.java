package com.brabelor.framework.util;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.Config;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * JcifsUtil
 * 
 * 
 */
public class JcifsUtil {
	
	/**日志*/
	private static  Logger logger = LogManager.getLogger(JcifsUtil.class);
	
	/**
	 * 复制文件
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		
		boolean result = false;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			oldPath = PreventInjectionUtility.pathManipulation(oldPath);
			newPath = PreventInjectionUtility.pathManipulation(newPath);
			//传输文件
			File oldfile = new File(oldPath);
			File newFile = new File(newPath);
			// A missing source is not an error: nothing is copied and true is still returned, so
			// callers get either true or an exception.
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldfile);
				// 复制新建文件
				if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
					newFile.getParentFile().mkdirs();
				}
				newPath = PreventInjectionUtility.pathManipulation(newPath);
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				result = true;
			} else {
				result = true;
			}
		} catch (Exception e) {
			logger.log("复制单个文件操作出错");
			throw new ServiceException("复制单个文件操作出错", e);
		} finally {
			// Runs on success and on failure, so the streams are handed to CloseUtil even when the
			// copy throws.
			CloseUtil.close(inStream, fs);
		}
		logger.log("copy file done!");
		return result;
	}

	/**
	 * 获取指令文件在平台的绝对路径 ,相对路径是指令文件在客户端的路径
	 * @param oppositePath
	 * @return
	 */
	public static String getAbsolutelyPath(String oppositePath){
		StringBuffer platformPath = new StringBuffer("");
		try{
			FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
			String path = fileStorePathUtil.getFilePath();
			
			// Keeps the stored path from its second character up to the "YSS_APP" marker. For
			// example, "/data/YSS_APP/files" gives "data/", and the result becomes
			// "data/com.brabelor.platform/WebRoot" followed by the client path. If the marker is
			// absent, indexOf returns -1, substring throws, and the catch rethrows the error as
			// ServiceException.
			platformPath.append(path.substring(1,path.indexOf("YSS_APP")));
			platformPath.append("com.brabelor.platform/");
			platformPath.append("WebRoot");
			// Only the first "//" in the client path is collapsed before it is appended.
			oppositePath = oppositePath.replaceFirst("//", "/");
			//path可能是基于客户端或者平台的绝对路径
			platformPath.append(oppositePath);
			logger.log(new StringBuilder("上传服务器文件路径：").append(platformPath).toString());
		}catch(Exception e){
			throw new ServiceException(new StringBuilder("获取指令文件绝对路径出错").append(oppositePath).toString(), e);
		}
		return platformPath.toString();
	}
	
	/**
	 * 将文件上传到共享盘 
	 * @param remoteUrl
	 * @param localFilePath 可以是相对路径，
	 * 当是指令管理文件的时候，应该是客户端的绝对路径。
	 * 其他时候应该是平台上的绝对路径
	 */
	public static void smbUploadFile(String remoteUrl, String localFilePath) {
		InputStream in = null;
		OutputStream out = null;
		File localFile = null;
		int bufferRead = 0;
		logger.info(new StringBuilder("开始上传文件到共享盘：localFilePath=").append(localFilePath).append(",")
				.append("remoteUrl=").append(hidePassword(remoteUrl)).toString());
		try {
			 
			//只能通过明文
			SmbFile remoteFile = null;
			// Set before any SmbFile is built, so jcifs may send the password in plain text.
			Config.setProperty("jcifs.smb.client.disablePlainTextPasswords", "false");
			
			localFilePath = PreventInjectionUtility.pathManipulation(localFilePath);
			localFile = new File(localFilePath);
			String fileName = localFile.getName();
			// The remote target is the share URL plus "/" plus the local file's name, so the file
			// keeps its name on the share.
			remoteFile = initSmbFile(new StringBuilder(String.valueOf(remoteUrl)).append("/").append(fileName).toString());
			in = new BufferedInputStream(new FileInputStream(localFile));
			out = new BufferedOutputStream(new SmbFileOutputStream(remoteFile));
			byte[] buffer = new byte[1024];
			while ((bufferRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bufferRead);
			} 
		} catch (Exception e) {
			 
			// Both the log line and the thrown message carry the masked URL.
			logger.log(new StringBuilder(String.valueOf(e.getMessage())).append(":").append(hidePassword(remoteUrl)).toString(), e);
			throw new ServiceException(new StringBuilder("文件上传局域网失败[").append(hidePassword(remoteUrl)).append("]").toString(), e);
		} finally {
			CloseUtil.close(in, out);
		}
		logger.log("文件上传局域网成功");
	}

	/**
	 * 根据地址删除共享盘的文件
	 * @param remoteUrl
	 */
	public static String deleteSmbFile(String remoteUrl)  {
		String result = "";
		try {
			// The trailing slash makes the URL name a directory, which jcifs needs before it can
			// list the entries.
			remoteUrl = remoteUrl.endsWith("/") ? remoteUrl :new StringBuilder(remoteUrl).append("/").toString(); 
			logger.log(hidePassword(remoteUrl));
			SmbFile fileDir = initSmbFile(remoteUrl);
			 
			if (fileDir.listFiles().length != 0) { 
				SmbFile[] files = fileDir.listFiles();
				// Deletes each listed entry; the directory itself is left in place.
				for (SmbFile file : files) { 
					file.delete();
				}
			}
		} catch (Exception e) {
			result = "Failed";
			logger.log(e.getMessage());
			throw new ServiceException("删除共享文件失败",e);
		}
		// Reached only when nothing was thrown, so the returned value is always "Success";
		// failures surface as ServiceException.
		result = "Success";
		logger.log(new StringBuilder("目录【").append(hidePassword(remoteUrl)).append("】删除完成").toString());
		return result;
	}
	
	/**
	 * 根据地址获取共享盘文件名称列表
	 * @param smbMachine
	 */
	public static List<String> getFileNamesFromSmb(String smbMachine)  {
		SmbFile[]   files = null;
		try {
			SmbFile file = initSmbFile(smbMachine);
			files = file.listFiles();
		} catch (Exception e) {
			// Errors are logged and swallowed, so files stays null and an empty list is returned.
			logger.log(e.getMessage(), e);
		}
		List<String> fileNames = new ArrayList<String>();
		if (files != null) {
			for (SmbFile smbFile : files) {
				fileNames.add(smbFile.getName());
			}
		}
		return fileNames;
	}
	 
	/**
	 * 统一初始化SmbFIle 兼容格式为
	 * smb://用户名:密码@ip/路径/
	 * @return
	 * @throws Exception 
	 */
	private static SmbFile initSmbFile(String remoteUrl) throws Exception {
		if (remoteUrl == null || ! remoteUrl.startsWith("smb://")) {
			throw new YssRuntimeException(new StringBuilder("smb路径有误，应是smb://开头，实际为").append(remoteUrl).toString());
		}
		
		SmbFile smbFile = null;
		
		// The last "@" separates the credentials from the host, so everything before it is taken
		// as user and password.
		int index = remoteUrl.lastIndexOf("@");
		
		if (index > 0) {
			 
			String userInfo = remoteUrl.substring(0, index).replace("smb://", "");
			 
			String[] array = userInfo.split(":");
			// Exactly one colon must appear, so a user name or password containing ":" is
			// rejected, and so is a part with no colon.
			if (array.length != 2) {
				throw new YssRuntimeException(new StringBuilder("用户名密码应该用冒号分隔，实际却为:").append(hidePassword(remoteUrl)).toString());
			}
	
			String userName = array[0];
			String pwd = array[1];   
			remoteUrl = remoteUrl.replace(new StringBuilder("smb://").append(userName).append(":").append(pwd).append("@").toString(), "smb://");
			
			NtlmPasswordAuthentication auth 
				= new NtlmPasswordAuthentication(new StringBuilder(userName)
						.append(":").append(pwd).toString());
			smbFile = new SmbFile(remoteUrl, auth);
			
		} else {
			// Without an "@", no authentication object is passed.
			smbFile = new SmbFile(remoteUrl);
		}
		 
		return smbFile;
	}

	/**
	 * 隐藏地址中的密码，用于日志输出
	 */
	private static String hidePassword(String remoteUrl) {
		return remoteUrl == null ? null : remoteUrl.replaceFirst("(smb://[^:/@]*:).*@", "$1******@");
	}
}
