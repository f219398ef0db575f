package com.brabelor.framework.api.common.co.bizlog;

/**
 * Outcome of a log entry. FAIL and WARNING select the errorText and warningText classes; SUCESS
 * adds none.
 */
public enum Status {
    
    /**成功**/
    SUCESS,
    /**失败**/
    FAIL,
    /**警告**/
    WARNING;

}
