/*
 * Parameter error that carries just a message and passes it to YssRuntimeException, so it is
 * logged when created.
 */
package com.brabelor.framework.api.exception;

/**
 * 参数异常
 * 
 *
 */
public class InvalidParametersException extends YssRuntimeException {
	private static final long serialVersionUID = -707827019600898580L;

	public InvalidParametersException(String message){
        super(message);
    }
}
