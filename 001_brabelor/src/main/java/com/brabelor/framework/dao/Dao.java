package com.brabelor.framework.dao;

import java.util.List;

/**
 * <b>Java interface <code>Dao</code>定义了各种操作的方法接口
 * <p>
 * <p><b>主要功能:</b>
 * <li>主要功能为对数据的各种基本操作处理
 * </p>
 * <p>
 * <b>Title: </b>基础Dao类<br/>
 * </p>
 */
interface Dao<T> {
    /**
     * 保存单个实体对象对应的实例数据
     *
     * @param t java Bean对象
     * @throws Exception 异常
     */
    void insert(T t) throws Exception;

    /**
     * 保存多个实体对象对应的实例数据
     *
     * @param list java Bean对象
     * @throws Exception 异常
     */
    <P extends T> void insert(List<P> list) throws Exception;

    /**
     * 删除单个实体对象对应的实例数据
     *
     * @param t java Bean对象
     * @throws Exception 异常
     */
    void delete(T t) throws Exception;

    <S extends T> void delete(List<S> list) throws Exception;

    /**
     * 获取符合某种条件的实体对象对应的所有实例数据
     *
     * @param condition java Bean对象
     * @throws Exception 异常
     */
    <S extends T> List<S> select(S condition) throws Exception;
}
