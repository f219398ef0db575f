/*
 * Handles an exception raised for a servlet request by logging it at most once, then marking the
 * response with an error header and clearing its buffered body.
 */
package com.brabelor.framework.exception;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExceptionResolver {

	private Logger logger = LogManager.getLogger(getClass());

	public void resolveException(HttpServletRequest request, HttpServletResponse response, Exception ex) {

		if (ex instanceof YssException) {
			YssException yssex = (YssException) ex;
			resolveYssException(request, response, yssex);
		} else {
			logger.log(null, ex);
		}

		// Runs for every exception type, whether or not it was logged.
		response.setHeader("A401", "error");
		// Drops unwritten body content but keeps headers and status, so the header set above
		// survives.
		response.resetBuffer();
	}

	private void resolveYssException(HttpServletRequest request, HttpServletResponse response, YssException ex) {
		// A YssException already marked as logged is skipped to avoid a second entry.
		if (ex.isLoged() == false)
			logger.log(null, ex);
	}
}
