package com.brabelor.framework.dao;

/**
 * <b>Java abstract class <code>DaoFactory</code>定义了baseDao的工厂接口
 * <p>
 * <p><b>主要功能:</b>
 * <li>主要功能为得到与DB类型匹配的基础dao类
 * </p>
 * <p>
 * <b>Title: </b>基础DaoFactory类<br/>
 * </p>
 */
public abstract class DaoFactory {

    /**
     * Supported database kinds; only ORA is mapped to a factory.
     */
    enum DBType {
        ORA, DB2, SQL
    }

    /**
     * 获取具体的Dao
     *
     * @param name beanName
     * @return dao实例
     */
    protected abstract BaseDao<?> getDao(String name);

    /**
     * 获取DaoFactory
     *
     * @param type 数据库类型
     * @return dao的工厂
     */
    public static DaoFactory getDaoFactory(DBType type) {
        DaoFactory factory = null;
        // Any type but ORA gives null; a null type throws NullPointerException at the switch.
        switch (type) {
            case ORA:
                factory = new OracleDaoFactory();
                break;
            default:
                break;
        }
        return factory;
    }
}
