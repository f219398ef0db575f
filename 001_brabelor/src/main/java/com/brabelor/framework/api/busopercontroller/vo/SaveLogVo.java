/*
 * Carries the two arguments of ILogger's controller-linked write method, the batch code and the
 * log record, as a single object with plain getters and setters.
 */
package com.brabelor.framework.api.busopercontroller.vo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * write方法的参数vo
 */
@ControllerMixArgu
public class SaveLogVo {
    private String execProcCode;
    private BEN_RECORD record;
    
    public String getExecProcCode() {
        return execProcCode;
    }
    public void setExecProcCode(String execProcCode) {
        this.execProcCode = execProcCode;
    }
    public BEN_RECORD getRecord() {
        return record;
    }
    public void setRecord(BEN_RECORD record) {
        this.record = record;
    }
}
