/*
 * Receives a multipart POST and writes the uploaded file part to disk. The file name is the
 * submitted file name and the folder is the folderURL part; both are Base64 of UTF-8 text.
 * FileStorePathUtil built from that folder picks the base directory. The joined path passes
 * through PreventInjectionUtility before the file is written, and no response body is sent.
 */
package com.brabelor.framework.copyfile.servlet;

import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * CopyFileUtil 上传文件的接收端（/<webContent>/copyFileServlet）：
 * 文件名和目录为 UTF-8 的 Base64；带 YSS_APP 时目录在 YSS_APP 下，否则在桥接项目下。
 */
public class CopyFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Part filePart = request.getPart("file");
		String fileName = new String(Base64.decodeBase64(filePart.getSubmittedFileName()), "UTF-8");
		// The folderURL part body is read as UTF-8 text and then Base64-decoded into the folder.
		String folderURL = new String(Base64.decodeBase64(IOUtils.toString(request.getPart("folderURL").getInputStream(), "UTF-8")), "UTF-8");
		FileStorePathUtil pathUtil = new FileStorePathUtil(folderURL);
		// Only whether a YSS_APP part exists matters; its content is never read.
		String folder = request.getPart("YSS_APP") != null ? pathUtil.getFilePath() : pathUtil.getOSGIBridgeSourcePath();
		File file = new File(PreventInjectionUtility.pathManipulation(folder + "/" + fileName));
		InputStream in = filePart.getInputStream();
		try {
			// copyInputStreamToFile creates missing parent directories and overwrites any existing
			// file of the same name.
			FileUtils.copyInputStreamToFile(in, file);
		} finally {
			in.close();
		}
	}
}
