/*
 * Turns exceptions into display text. For the framework's YssRuntimeException and YssException,
 * whether thrown directly or as the immediate cause, the entries from getMessages are written one
 * per line. Other exceptions, LicenseException included, are logged and produce an empty string. A
 * null throwable yields the given message, or a fixed fallback text when that is null too.
 */
package com.brabelor.framework.exception;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.CloseUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * 异常辅助工具
 */
public class ExceptionSupport {

	/** 记录器对象 **/
	private static Logger logger = LogManager.getLogger(ExceptionSupport.class);

	/**
	 * 获取异常详细信息,默认需要异常信息
	 * @param e
	 * @return
	 */
	public static String getDetailMessage(Throwable e) {
		return getDetailMessage(e, null);
	}

	/**
	 * 获取异常详细信息
	 * @param e 标准异常
	 * @param message e为空时返回的异常描述
	 * @return 异常详细信息
	 */
	public static String getDetailMessage(Throwable e, String message) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		try {
			if (e != null) {
				if (e instanceof YssRuntimeException) {
					ExceptionSupport.println(pw, ((YssRuntimeException) e).getMessages());
				} else if (e instanceof YssException) {
					ExceptionSupport.println(pw, ((YssException) e).getMessages());
				} else {
					// LicenseException is logged under its own label and, like other unrecognized
					// exceptions, contributes no text.
					if (LicenseException.class.isInstance(e)) {
						logger.error("LicenseException", e);
					} else {
						// Only the immediate cause is inspected; a Yss exception wrapped deeper in
						// the chain is logged instead of rendered.
						Throwable cause = e.getCause();
						if (cause instanceof YssRuntimeException) {
							ExceptionSupport.println(pw, ((YssRuntimeException) cause).getMessages());
						} else if (cause instanceof YssException) {
							ExceptionSupport.println(pw, ((YssException) cause).getMessages());
						} else {
							logger.error("Exception", e);
						}
					}
				}
			} else if (message != null) {
				sw.write(message);
			} else {
				sw.write("空指针异常！");
			}
		} finally {
			// Closing the PrintWriter flushes buffered lines into sw before its content is read.
			CloseUtil.close(pw);
			CloseUtil.close(sw);
		}

		// A StringWriter's buffer stays readable after close, so the collected text is still
		// returned here.
		return sw.toString();
	}

	/**
	 * 向异常信息添加头
	 * @param msg
	 * @param msgHeader
	 * @return
	 */
	public static String insertMsgDetailHeder(String msg, String msgHeader) {
		// Null or empty parts become blank, so header "Import: " and msg "failed" give "Import:
		// failed", and a null header gives just "failed".
		return new StringBuilder(StringUtil.IsNullOrEmpty(msgHeader) ? "" : msgHeader).append(StringUtil.IsNullOrEmpty(msg) ? "" : msg).toString();
	}

	private static void println(PrintWriter pw, List<String> messList) {
		for (String string : messList) {
			pw.println(string);

		}
	}
}
