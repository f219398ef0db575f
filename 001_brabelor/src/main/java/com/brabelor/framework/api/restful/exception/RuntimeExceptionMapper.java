/*
 * JAX-RS exception mapper that logs any RuntimeException reaching it and turns it into an HTTP 500
 * response. The JSON body is a RestfulResult with code OSGI-ERROR and the exception's message.
 */
package com.brabelor.framework.api.restful.exception;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.base.RestfulResult;

import java.util.Locale;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class RuntimeExceptionMapper implements ExceptionMapper<RuntimeException> {

	private static final Logger logger = LogManager.getLogger(RuntimeExceptionMapper.class);
	
	@Override
	public Response toResponse(RuntimeException ex) {
		logger.error("restful服务调用出错", ex);
		String contentType = "application/json; charset=UTF-8";
		Response.ResponseBuilder builder = Response.status(Response.Status.INTERNAL_SERVER_ERROR);
		builder.type(contentType);
		RestfulResult<String> errorResponse = new RestfulResult<String>();
		errorResponse.setCode("OSGI-ERROR");
		// getMessage can be null, and then msg is null in the response body.
		errorResponse.setMsg(ex.getMessage());
		
		builder.entity(errorResponse);
		builder.language(Locale.SIMPLIFIED_CHINESE);
		return builder.build();
	}

}
