/*
 * Data-validation failure built only from a message, which it passes unchanged to
 * ServiceException.
 */
package com.brabelor.framework.api.exception;

import com.brabelor.framework.api.service.ServiceException;

/**
 * 数据验证失败异常
 * 
 *
 */
public class InvalidDataException extends ServiceException {
	private static final long serialVersionUID = -707827019600898580L;

	public InvalidDataException(String message){
        super(message);
    }
}
