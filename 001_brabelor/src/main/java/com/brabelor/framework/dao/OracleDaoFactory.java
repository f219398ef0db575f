package com.brabelor.framework.dao;

/**
 * <b>Java class <code>OracleDaoFactory</code> 本类为oracle dao的帮助工厂类
 * <p>
 * <b>Title: </b>oracle dao的帮助工厂类<br/>
 * </p>
 */
public class OracleDaoFactory extends DaoFactory {
    /**
     * Returns null for every name; no dao is built here.
     */
    @Override
    protected BaseDao<?> getDao(final String name) {
        return null;
    }
}
