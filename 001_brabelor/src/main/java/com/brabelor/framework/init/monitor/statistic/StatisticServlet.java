/*
 * Serves the startup report over HTTP inside an OSGi bundle. GET requests are refused with the
 * text from getUnStartedInfo until StartInfoCollectUtil reports that everything has started. After
 * that, the path suffix picks either the full HTML report or just its body section, each with a
 * UTF-8 or a GB2312 mail variant. Every variant first calls genHtml and then reads the file back
 * from the bundle's WebRoot/statistic folder. A POST to the download path zips that whole folder
 * and streams the archive.
 */
package com.brabelor.framework.init.monitor.statistic;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.Zip4jUtil;
import com.brabelor.framework.init.monitor.StartInfoCollectUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;

public class StatisticServlet  extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final String UTF8 = "UTF-8";
	/**
	 * Only the mail variants use it.
	 */
	private static final String GB2312 = "GB2312";

	private Logger logger =  LogManager.getLogger(this.getClass());
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter pw = null;
		try {
			request.setCharacterEncoding(UTF8);
			response.setCharacterEncoding(UTF8);
			// Checked before routing, so no path is served while startup is still running; the
			// early return skips every branch below.
			if (!StartInfoCollectUtil.getInstacne().isAllStated()) {
				response.setContentType("text/html; charset=utf-8");
				pw = response.getWriter();
				pw.write("系统还未启动完成，请稍后再试<br>");
				pw.write(StartInfoCollectUtil.getInstacne().getUnStartedInfo());
				pw.flush();
				return;
			}
			// Strips the context path so routing compares only the servlet-relative part;
			// replaceFirst treats the context path as a regular expression.
			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");
			// Suffix matching keeps report and report/mail apart because endsWith compares the
			// whole tail, e.g. /app/start/report/mail does not end with /start/report.
			if (realUrl != null && realUrl.endsWith("/start/report")) {
				request.setCharacterEncoding(UTF8);
				response.setCharacterEncoding(UTF8);
				StartInfoCollectUtil.getInstacne().genHtml();
				response.setContentType("text/html; charset=utf-8");
				pw = response.getWriter();
				pw.write(FileUtils.readFileToString(new File(getOutPath()), UTF8));
				pw.flush();
			} else if (realUrl != null && realUrl.endsWith("/start/report/mail")) {
				request.setCharacterEncoding(GB2312);
				response.setCharacterEncoding(GB2312);
				StartInfoCollectUtil.getInstacne().genHtml();
				response.setContentType("text/html; charset=" + GB2312);
				pw = response.getWriter();
				pw.write(FileUtils.readFileToString(new File(getMailPath()), GB2312));
				pw.flush();
			} else if (realUrl != null && realUrl.endsWith("/start/data")) {
				request.setCharacterEncoding(UTF8);
				response.setCharacterEncoding(UTF8);
				StartInfoCollectUtil.getInstacne().genHtml();
				response.setContentType("text/html; charset=utf-8");
				pw = response.getWriter();
				String htmlStr = FileUtils.readFileToString(new File(getOutPath()), UTF8);
				String result = "";
				try {
					// Adding 6 skips past the opening tag and adding 7 keeps the closing tag, so
					// <html><body>x</body> yields x</body>. If a tag is missing, indexOf gives -1
					// and the shifted offsets can form a bad range; that throws, is logged and
					// leaves the result empty.
					int begin = htmlStr.indexOf("<body>") + 6;
					int end = htmlStr.indexOf("</body>") + 7;
					result = htmlStr.substring(begin, end);
				} catch (Exception ex) {
					logger.error("解析启动报告内容失败", ex);
				}
				pw.write(result);
				pw.flush();
			} else if (realUrl != null && realUrl.endsWith("/start/data/mail")) {
				request.setCharacterEncoding(GB2312);
				response.setCharacterEncoding(GB2312);
				StartInfoCollectUtil.getInstacne().genHtml();
				response.setContentType("text/html; charset=" + GB2312);
				pw = response.getWriter();
				String htmlStr = FileUtils.readFileToString(new File(getMailPath()), GB2312);
				String result = "";
				try {
					// Same body extraction as the UTF-8 branch, applied to the GB2312 mail file.
					int begin = htmlStr.indexOf("<body>") + 6;
					int end = htmlStr.indexOf("</body>") + 7;
					result = htmlStr.substring(begin, end);
				} catch (Exception ex) {
					logger.error("解析启动报告内容失败", ex);
				}
				pw.write(result);
				pw.flush();
				}
			else {
				request.setCharacterEncoding(UTF8);
				response.setCharacterEncoding(UTF8);
				pw = response.getWriter();
				response.setContentType("text/html; charset=utf-8");
				pw.write("无效请求");
			}
		} finally {
			// closeQuietly accepts a null writer, which is the case when an exception occurs
			// before getWriter.
			IOUtils.closeQuietly(pw);
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");
		// Each request works in its own UUID-named folder under the temp store path. The bundle's
		// statistic folder is copied into it and zipped to statistic.zip beside the copy, and the
		// whole folder is deleted in the finally block.
		if (realUrl != null && realUrl.endsWith("/statistic/download")) {
			FileStorePathUtil util = new FileStorePathUtil("temp");
			String srcPath = getDownloadSrcPath();
			srcPath = PreventInjectionUtility.pathManipulation(srcPath);
			File path = new File(srcPath);
			String tempStorePath = util.getFilePath();
			tempStorePath = PreventInjectionUtility.pathManipulation(tempStorePath);
			File targetPath = new File(tempStorePath, UUID.randomUUID().toString());
			FileUtils.copyDirectory(path, new File(targetPath.getAbsolutePath(), "statistic"));

			String destPath = targetPath.getAbsolutePath() + "/" + "statistic.zip";
			Zip4jUtil.zip(targetPath.getAbsolutePath() + "/statistic", destPath);

			InputStream inputStream = null;
			ServletOutputStream ouputStream = null;
			try {
				File file = new File(destPath);
				if (file.exists()) {
					response.setContentType(this.getServletContext().getMimeType("statistic.zip"));
					response.setHeader("Content-Disposition", "attachment;filename=\"statistic.zip\"");
					inputStream = new FileInputStream(file);
					ouputStream = response.getOutputStream();
					// Streams the archive in 1024-byte chunks; read returns -1 at end of file.
					byte[] b = new byte[1024];
					int n;
					while ((n = inputStream.read(b)) != -1) {
						ouputStream.write(b, 0, n);
					}
				} else {
					pw = response.getWriter();
					pw.write("文件不存在！！！");
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				IOUtils.closeQuietly(ouputStream);
				IOUtils.closeQuietly(inputStream);
				IOUtils.closeQuietly(pw);
				FileUtils.deleteDirectory(targetPath);
			}

		} else {
			// Any other POST path gets a plain refusal message in the JSON-typed response.
			pw = response.getWriter();
			pw.write("无效请求");
		}
	}

	private String getDownloadSrcPath() throws IOException {
		// The cast requires that the class was loaded by the Equinox bundle class loader, which is
		// how the owning Bundle is reached.
		Bundle bundle = ((DefaultClassLoader) this.getClass().getClassLoader()).getBundle();
		URL url = bundle.getEntry("WebRoot/statistic");
		// FileLocator.toFileURL turns the bundle entry URL into a file URL, so the folder can be
		// read through java.io.File.
		return FileLocator.toFileURL(url).getPath();
	}

	private String getOutPath() throws IOException {
		Bundle bundle = ((DefaultClassLoader) this.getClass().getClassLoader()).getBundle();
		URL url = bundle.getEntry("WebRoot/statistic/index.html");
		return FileLocator.toFileURL(url).getPath();
	}
	
	private String getMailPath() throws IOException {
		Bundle bundle = ((DefaultClassLoader) this.getClass().getClassLoader()).getBundle();
		URL url = bundle.getEntry("WebRoot/statistic/report4mail.html");
		return FileLocator.toFileURL(url).getPath();
	}

}
