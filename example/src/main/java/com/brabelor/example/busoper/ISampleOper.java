package com.brabelor.example.busoper;

import com.brabelor.framework.api.busoperservice.IBaseOper;

/**
 * 示例业务执行
 */
public interface ISampleOper extends IBaseOper {
}
