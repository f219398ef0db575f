/*
 * Data-access exception type that adds no state of its own; each of its three constructors passes
 * a message, a cause, or both straight to BusinessException.
 */
package com.brabelor.framework.api.exception;

import com.brabelor.framework.api.mvc.biz.BusinessException;

/**
 * 所有数据访问异常
 * 
 *
 */
public class DataAccessException extends BusinessException{
    private static final long serialVersionUID = 1166475546187355635L;

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(Exception ex) {
        super(ex);
    }

    public DataAccessException(String message, Exception ex) {
        super(message, ex);
    }
    
    
}
