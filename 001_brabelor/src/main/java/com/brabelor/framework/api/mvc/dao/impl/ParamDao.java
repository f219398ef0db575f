/*
 * Deletes and selects rows of one table by the creator, modifier, create date or modify date of a
 * ParamPojo bean, using the connection pool, SQL builder and name resolver held by PojoDao. Each
 * statement builds its SQL from the bean's properties: sqlbuilder and dbNameResolver supply the
 * table and column names, and the filter value is read through the property getter and bound as
 * the only parameter. The public one-argument deletes open their own connection, run a transaction
 * and hand the work to the two-argument overloads, which only run the statement on a connection
 * the caller owns. Each select opens its own connection, maps every row into a new instance of the
 * bean's runtime class through property setters, and releases its resources in finally.
 */
package com.brabelor.framework.api.mvc.dao.impl;

import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.IParamDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 通用数据基本信息管理持久接口实现类
 * 
 * 
 */
class ParamDao extends PojoDao implements IParamDao {
    /**
     * <br>
     * 构造方法
     * 
     * @param dbclient
     * @param sqlbuilder
     * @param dbNameResolver
     */
    public ParamDao(DbPool dbclient, SQLBuilder sqlbuilder, DBNameResolver dbNameResolver) {
        // All three collaborators go to PojoDao; the resolver is what every later getTableName and
        // getColumnNameByProperty call receives.
        super(dbclient, sqlbuilder, dbNameResolver);
    }

    /**
     * Overload without a resolver; what dbNameResolver holds afterwards is decided by PojoDao's
     * two-argument constructor.
     */
    public ParamDao(DbPool dbclient, SQLBuilder sqlbuilder) {
        super(dbclient, sqlbuilder);
    }

    /**
     * 根据创建人，删除数据
     * 
     * @param bean
     * @throws com.brabelor.framework.api.exception.DataAccessException
     * 
     */
    public <T extends ParamPojo> void deleteByCreator(T bean) throws DataAccessException {
        Connection conn = null;
        boolean bTrans = false;
        try {
            // A null bean is rejected before a connection is taken, so finally only sees a
            // still-null conn.
            if (bean == null) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            }
            conn = loadNewConnection();
            // bTrans is still false, so this call turns auto-commit off; the flag becomes true
            // only after that succeeds, which means endTransFinal gets true only when a failure
            // happens while the transaction is open.
            conn.setAutoCommit(bTrans);
            bTrans = true;
            // The two-argument overload runs the delete on this connection without committing; the
            // commit that follows is what makes it permanent.
            deleteByCreator(bean, conn);
            conn.commit();
            // bTrans is true at this point, so auto-commit is switched back on before the flag is
            // cleared, and the connection goes back to the pool in auto-commit mode on success.
            conn.setAutoCommit(bTrans);
            bTrans = false;
        } catch (Exception ex) {
            // Failures from the connection, the transaction calls or the delegate all leave as
            // DataAccessException, with the cause chained.
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            // endTransFinal runs before releaseConnection so an open transaction is settled on
            // this same connection before it is handed back; keep this order.
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    /**
     * 根据修改人，删除数据
     * 
     * @param bean
     * @throws com.brabelor.framework.api.exception.DataAccessException
     * 
     */
    public <T extends ParamPojo> void deleteByModifier(T bean) throws DataAccessException {
        Connection conn = null;
        boolean bTrans = false;
        try {
            if (bean == null) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            }
            conn = loadNewConnection();
            // Same sequence as deleteByCreator: auto-commit off, flag on, delete, commit,
            // auto-commit on, flag off.
            conn.setAutoCommit(bTrans);
            bTrans = true;
            // Every row whose modifier column equals the bean's modifier value is removed, not
            // just one row.
            deleteByModifier(bean, conn);
            conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;
        } catch (Exception ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    /**
     * 根据创建时间，查询数据
     * 
     * @param bean
     * @return
     * @throws com.brabelor.framework.api.exception.DataAccessException
     * 
     */
    @SuppressWarnings("unchecked")
    public <T extends ParamPojo> List<T> selectByCreateDate(T bean) throws DataAccessException {
        List<T> list = new ArrayList<T>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // Here the connection is taken before the null check; selectByModifier and
            // selectByModifyDate take it only after the SQL is built. In both cases finally
            // releases it.
            conn = loadNewConnection();
            if (bean == null) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            }
            // Each descriptor is passed to buildFieldByComma, which appends column text followed
            // by a comma to showFields.
            PropertyDescriptor proDescriptors[] = getPropertyDescriptors(bean);
            StringBuffer showFields = new StringBuffer();
            for (PropertyDescriptor prop : proDescriptors) {
                buildFieldByComma(showFields, prop, bean);

            }
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select ");
            // Drops the trailing comma: a buffer of "id,name," becomes "id,name", giving "select
            // id,name from <table> where <column>=?". If nothing was appended, substring(0, -1)
            // throws and the call ends as a DataAccessException.
            sqlBuffer.append(showFields.substring(0, showFields.length() - 1));
            sqlBuffer.append(" from ");
            sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
            // The bean class must expose a createDate property with a getter; otherwise the
            // PropertyDescriptor constructor throws IntrospectionException, which is reported as a
            // query failure.
            PropertyDescriptor prop = new PropertyDescriptor("createDate", bean.getClass());
            String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
            sqlBuffer.append(" where ");
            sqlBuffer.append(columnName);
            sqlBuffer.append("=");

            sqlBuffer.append("?");
            pstmt = conn.prepareStatement(sqlBuffer.toString());
            // The filter value comes from the bean's own getter, so the caller fills in only the
            // field to match. A null value is rejected because "column = NULL" matches no row in
            // SQL.
            Object value = prop.getReadMethod().invoke(bean);
            if (value == null) {
                throw new InvalidParametersException("创建时间不能为空");
            } else {
                pstmt.setObject(1, value);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Class<T> clazz = (Class<T>) bean.getClass();
                T tObj = clazz.cast(bean);
                // Every row gets a new instance of the bean's runtime class, so that class needs
                // an accessible no-argument constructor; the bean passed in is never filled.
                tObj = clazz.newInstance();
                // The descriptors are fetched again for each row. Each one must have a setter,
                // because getWriteMethod returns null otherwise. Each resolved column must also be
                // in the result set, or the whole call fails and no partial list is returned.
                PropertyDescriptor[] propertys = getPropertyDescriptors(bean);
                for (int i = 0; i < propertys.length; i++) {
                    prop = propertys[i];
                    String name = prop.getName();
                    columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
                    // The rs.getObject value is passed to the setter unchanged, so each column's
                    // JDBC type must be assignable to the property type, or invoke throws.
                    prop.getWriteMethod().invoke(tObj, rs.getObject(columnName));
                }
                list.add(tObj);
            }
            // No match gives an empty list, not null.
            return list;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            // Resources close in reverse order of opening: result set, then statement, then the
            // connection goes back to the pool.
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 根据创建人，查询数据
     * 
     * @param bean
     * @return {@link List}
     * @throws com.brabelor.framework.api.exception.DataAccessException
     * 
     */
    @SuppressWarnings("unchecked")
    public <T extends ParamPojo> List<T> selectByCreator(T bean) throws DataAccessException {

        List<T> list = new ArrayList<T>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = loadNewConnection();
            if (bean == null) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            }
            PropertyDescriptor proDescriptors[] = getPropertyDescriptors(bean);
            StringBuffer showFields = new StringBuffer();
            for (PropertyDescriptor prop : proDescriptors) {
                buildFieldByComma(showFields, prop, bean);

            }
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select ");
            sqlBuffer.append(showFields.substring(0, showFields.length() - 1));
            sqlBuffer.append(" from ");
            sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
            // Same query shape as selectByCreateDate, filtered on the creator property instead;
            // the getter requirement now applies to creator.
            PropertyDescriptor prop = new PropertyDescriptor("creator", bean.getClass());
            String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
            sqlBuffer.append(" where ");
            sqlBuffer.append(columnName);
            sqlBuffer.append("=");

            sqlBuffer.append("?");
            pstmt = conn.prepareStatement(sqlBuffer.toString());
            Object value = prop.getReadMethod().invoke(bean);
            // A null creator is rejected after the statement is prepared but before it runs;
            // finally closes the statement.
            if (value == null) {
                throw new InvalidParametersException("创建人不能为空");
            } else {
                pstmt.setObject(1, value);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Class<T> clazz = (Class<T>) bean.getClass();
                T tObj = clazz.cast(bean);
                tObj = clazz.newInstance();
                PropertyDescriptor[] propertys = getPropertyDescriptors(bean);
                for (int i = 0; i < propertys.length; i++) {
                    prop = propertys[i];
                    String name = prop.getName();
                    columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
                    prop.getWriteMethod().invoke(tObj, rs.getObject(columnName));
                }
                list.add(tObj);
            }
            return list;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 根据修改人，查询数据
     * 
     * @param bean
     * @return {@link List}
     * @throws com.brabelor.framework.api.exception.DataAccessException
     */
    @SuppressWarnings("unchecked")
    public <T extends ParamPojo> List<T> selectByModifier(T bean) throws DataAccessException {
        List<T> list = new ArrayList<T>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            if (bean == null) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            }
            PropertyDescriptor proDescriptors[] = getPropertyDescriptors(bean);
            StringBuffer showFields = new StringBuffer();
            for (PropertyDescriptor prop : proDescriptors) {
                buildFieldByComma(showFields, prop, bean);

            }
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select ");
            sqlBuffer.append(showFields.substring(0, showFields.length() - 1));
            sqlBuffer.append(" from ");
            sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
            // Filtered on the modifier property; the bean class must expose it with a getter.
            PropertyDescriptor prop = new PropertyDescriptor("modifier", bean.getClass());
            String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
            sqlBuffer.append(" where ");
            sqlBuffer.append(columnName);
            sqlBuffer.append("=");

            sqlBuffer.append("?");
            // The connection is taken only after the SQL text is built, so a bad descriptor or
            // name-resolution failure does not take one; releaseConnection may then receive null.
            conn = loadNewConnection();
            pstmt = conn.prepareStatement(sqlBuffer.toString());
            Object value = prop.getReadMethod().invoke(bean);
            if (value == null) {
                throw new InvalidParametersException("修改人不能为空");
            } else {
                pstmt.setObject(1, value);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Class<T> clazz = (Class<T>) bean.getClass();
                T tObj = clazz.cast(bean);
                // A new instance per row, as in the other selects, so the runtime class needs a
                // no-argument constructor.
                tObj = clazz.newInstance();
                PropertyDescriptor[] propertys = getPropertyDescriptors(bean);
                for (int i = 0; i < propertys.length; i++) {
                    prop = propertys[i];
                    String name = prop.getName();
                    columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
                    prop.getWriteMethod().invoke(tObj, rs.getObject(columnName));
                }
                list.add(tObj);
            }
            return list;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 根据修改时间查询数据
     * 
     * @param bean
     * @return
     * @throws com.brabelor.framework.api.exception.DataAccessException
     * 
     */
    public <T extends ParamPojo> List<T> selectByModifyDate(T bean) throws DataAccessException {
        List<T> list = new ArrayList<T>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            if (bean == null) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            }
            PropertyDescriptor proDescriptors[] = getPropertyDescriptors(bean);
            StringBuffer showFields = new StringBuffer();
            for (PropertyDescriptor prop : proDescriptors) {
                buildFieldByComma(showFields, prop, bean);

            }
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select ");
            sqlBuffer.append(showFields.substring(0, showFields.length() - 1));
            sqlBuffer.append(" from ");
            sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
            // Filtered on the modifyDate property; like the others, the value is bound with
            // setObject, so the driver converts the getter's Java type.
            PropertyDescriptor prop = new PropertyDescriptor("modifyDate", bean.getClass());
            String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
            sqlBuffer.append(" where ");
            sqlBuffer.append(columnName);
            sqlBuffer.append("=");
            sqlBuffer.append("?");
            // As in selectByModifier, the connection is taken after the SQL is built.
            conn = loadNewConnection();
            pstmt = conn.prepareStatement(sqlBuffer.toString());
            Object value = prop.getReadMethod().invoke(bean);
            if (value == null) {
                throw new InvalidParametersException("修改时间不能为空");
            } else {
                pstmt.setObject(1, value);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                @SuppressWarnings("unchecked")
                Class<T> clazz = (Class<T>) bean.getClass();
                T tObj = clazz.cast(bean);
                // Each row is written into a fresh instance, never into the bean passed in.
                tObj = clazz.newInstance();
                PropertyDescriptor[] propertys = getPropertyDescriptors(bean);
                for (int i = 0; i < propertys.length; i++) {
                    prop = propertys[i];
                    String name = prop.getName();
                    columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
                    prop.getWriteMethod().invoke(tObj, rs.getObject(columnName));
                }
                list.add(tObj);
            }
            // Rows come back in whatever order the database returns them, since the query has no
            // order by.
            return list;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * The caller owns conn: nothing here commits, rolls back or closes it, and only the statement
     * is closed. The delete therefore joins whatever transaction the caller has open; the
     * one-argument overload is one such caller.
     */
    public <T extends ParamPojo> void deleteByCreator(T t, Connection conn) throws DataAccessException {

        PreparedStatement pstmt = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("delete from ");
            sql.append(sqlbuilder.getTableName(dbNameResolver));
            PropertyDescriptor prop = new PropertyDescriptor("creator", t.getClass());
            String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
            sql.append(" where ");
            sql.append(columnName);
            sql.append("=");
            sql.append("?");
            // The value is read before the statement is prepared, so a null creator fails without
            // touching the database.
            Object value = prop.getReadMethod().invoke(t);
            if (value == null) {
                throw new InvalidParametersException("创建人不能为空");
            }
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setObject(1, value);

            // The count of deleted rows is discarded; zero matches is not treated as an error.
            pstmt.executeUpdate();
        } catch (Exception ex) {
            // Errors are wrapped here as well, so a caller such as the one-argument overload
            // receives a DataAccessException whose cause is the DataAccessException thrown here.
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(pstmt);
        }

    }

    /**
     * Mirrors deleteByCreator(T, Connection) but matches on the modifier column; the connection
     * and transaction stay with the caller.
     */
    public <T extends ParamPojo> void deleteByModifier(T t, Connection conn) throws DataAccessException {

        PreparedStatement pstmt = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("delete from ");
            sql.append(sqlbuilder.getTableName(dbNameResolver));
            PropertyDescriptor prop = new PropertyDescriptor("modifier", t.getClass());
            String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
            sql.append(" where ");
            sql.append(columnName);
            sql.append("=");
            sql.append("?");
            // A null modifier is rejected before any statement is prepared.
            Object value = prop.getReadMethod().invoke(t);
            if (value == null) {
                throw new InvalidParametersException("修改人不能为空");
            }
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setObject(1, value);

            // Removes every row with this modifier; the affected-row count is not checked.
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(pstmt);
        }

    }

}
