package com.brabelor.datacheck.service;

import java.util.List;

/**
 * 数据质检数据库操作基础类
 */
public interface IDataCheckBaseService {
    /**
     * 调用存储过程
     * @param paraList
     * @return
     */
    public String callProcWithReturnString(List<?> paraList);

    /**
     * 调用存储过程
     * @param procName
     * @param paraList
     * @return
     */
    public String callProcWithReturnString(String procName, List<?> paraList);
}
