/*
 * Implements a generic data access layer that maps a bean's readable properties to table columns
 * through the SQLBuilder and DBNameResolver, and builds parameterized insert, update, delete,
 * select and count statements with one placeholder per mapped property that passes the filters.
 * The overloads without a connection take one from the pool, switch off auto-commit, delegate to
 * the overload that takes a connection, commit, and release the connection in finally. The
 * overloads that take a connection leave commit and release to the caller. Each statement walks
 * the bean's property array twice with matching filters: once to emit column text and
 * placeholders, and once to bind values, so the bound values line up with the placeholders. The
 * insert paths draw the id from a sequence named after the table. The rest of the class holds
 * dialect helpers that return SQL fragments chosen by the database type read from the pool, plus
 * result-set, statement and connection helpers that forward to DbFun.
 */
package com.brabelor.framework.api.mvc.dao.impl;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.IDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.servlet.pojo.ShowState;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.dao.CheckUniqueColumnAssistance;
import com.brabelor.framework.db.Column;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.db.YssDbFun;
import com.brabelor.framework.util.AssertUtil;
import com.brabelor.framework.util.DateUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class DaoImpl implements IDao
{

	protected int n_check;
	/**
	 * Source of every connection used here; the constructor also reads the database type and user
	 * from it, so it must be non-null before the first use.
	 */
	protected DbPool pool = null;
	/**
	 * Passed into every sqlbuilder lookup of table, recycle-table and column names, so all SQL
	 * produced by this instance resolves names through the same resolver.
	 */
	protected DBNameResolver dbNameResolver = null;
	/**
	 * Supplies the table name and the property-to-column mapping; a property whose column lookup
	 * fails or yields an empty string is left out of both the SQL text and the bindings.
	 */
	protected SQLBuilder sqlbuilder = null;
	// 自动取增效失效日期的处理类
	protected AutoDateProc autDateProc = null;
	/**
	 * Only stored and returned by the accessor pair at the end of the class; buildRelaSql takes
	 * its own ShowState argument rather than reading this field.
	 */
	protected ShowState showState;
	
	/**
	 * The default is replaced by the pool's value in the constructor; every sql* dialect helper
	 * branches on it, and types outside ORA, MSSQL and DB2 usually get an empty string back.
	 */
	private  YssConstant.DbType dbType = YssConstant.DbType.ORA; //数据库类型
	/**
	 * Read from the pool at construction and used only by the DB2 branch of tableExist as the
	 * creator filter; it is upper-cased there, so it must be non-null on DB2.
	 */
	private String dbUser = null;//数据库用户
	/**
	 * When true, the four-argument openResultSet rewrites every query to point at the recycle
	 * table before executing it; the flag stays set on this instance until it is changed.
	 */
	private boolean isMemoDb = false;//是否需要使用回收站数据库
	/**
	 * Literal text that reloadRecycleQuery replaces in a query; it must be set through
	 * setCurrentTableName before recycle queries are opened, otherwise the empty default is used
	 * as the search text.
	 */
	private String currentTableName = "";
	/**
	 * 日志组件
	 */ 
	protected Logger logger=LogManager.getLogger(this.getClass());
	
	/**
	 * 一般DAO实现需要提供数据库连接池实例和SQL语句组装器
	 * @param pool 数据库连接池实例
	 * @param sqlBuilder SQL语句组装器
	 */
	public DaoImpl(DbPool pool, SQLBuilder sqlBuilder) {
		// Delegates with a DefaultDBNameResolver, so callers that pass only a pool and a builder
		// get the default name resolution.
		this(pool,sqlBuilder,new DefaultDBNameResolver());
	}
	
	public DaoImpl(DbPool pool, SQLBuilder builder, DBNameResolver dbNameResolver) {
		super();
		this.pool = pool;
		this.sqlbuilder = builder;
		this.dbNameResolver = dbNameResolver;
		
		// Runs after pool is assigned because both setters read from it; a null pool raises an
		// exception here and the object is never constructed.
		this.setDbType();//设置数据库的类型
		this.setDbUser();//设置数据库用户
	}
	
	//根据数据库连接池，设置数据库的类型
	private void setDbType() throws DataAccessException
	{
		dbType = pool.getDbType();
	}
	/**
	 * 设置数据库用户
	 */
	private void setDbUser()
	{
		dbUser = pool.getDbUser();
	}
	
	/**
	 * 根据数据实例删除相关的数据库记录
	 * @param baseBean 需要删除的数据实例对象
	 * @throw java.lang.Exception 删除过程中出现的所有异常都以Exception方式抛出
	 */
	@Override
	public <T extends BaseBean> void delete(T baseBean) throws Exception {
		Connection conn = null;//数据库连接对象
		try{
			if(baseBean == null)
				throw new InvalidParametersException("baseBean数据实例不能为空");

			// The connection comes from loadNewConnection, so a pool failure surfaces as
			// DataAccessException; auto-commit is then turned off so the delete runs inside one
			// transaction that is committed only when delete(baseBean, conn) returns normally.
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			delete(baseBean,conn);
			conn.commit();
			conn.setAutoCommit(true);
		}
		catch(Exception ex){
			// Framework runtime exceptions are rethrown as they are; any other exception is logged
			// and wrapped with the "删除失败" prefix.
			if(ex instanceof YssRuntimeException)
				throw ex;
			logger.log("删除失败："+ex.getMessage());
			throw new DataAccessException("删除失败："+ex.getMessage(),ex);
		}finally{
			// Runs on success and on failure alike, so the pooled connection is handed back even
			// when commit is never reached.
			this.releaseConnection(conn);//释放数据库连接
		}
	}

	/**
	 * 根据数据实例列表删除相关的数据库记录
	 * @param list 需要删除的数据实例列表
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 删除过程中出现的所有异常都以DataAccessException方式抛出
	 */
	@Override
	public <T extends BaseBean> void delete(List<T> list) throws DataAccessException {
		Connection conn = null;//数据库连接对象
		try{
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// The whole list is deleted inside one transaction; a null list fails inside the
			// delegate and arrives here wrapped as DataAccessException.
			delete(list,conn);
			conn.commit();
			conn.setAutoCommit(true);
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("删除失败："+ex.getMessage());
			throw new DataAccessException("删除失败："+ex.getMessage(),ex);
		}finally{
			this.releaseConnection(conn);//释放数据库连接
		}
	}

	/**
	 * 根据baseBean实例来保存数据
	 * @param baseBean 待保存数据的baseBean实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出
	 * @return
	 */
	@Override
	public <T extends BaseBean> String insert(T baseBean) throws DataAccessException
	{
		String ciden = "";//ID字段，程序自动生成
		Connection conn = null;
		try{
			if(baseBean == null)
				throw new InvalidParametersException("数据实例不能为空");
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
		    // The connection overload draws the id from the sequence and binds it; the returned
		    // string is that sequence value, and it is the method's result once commit succeeds.
		    ciden = insert(baseBean,conn);
		    // insert(baseBean, conn) has already set the id on BasePojo beans; setting it again
		    // here gives the same value.
		    if (baseBean instanceof BasePojo) {
				((BasePojo)baseBean).setId(ciden);
			}
		    conn.commit();
		    conn.setAutoCommit(true);
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("保存失败："+ex.getMessage(),ex);
		}
		finally{
			this.releaseConnection(conn);//释放数据库连接
		}	    
		return ciden;
	}
	
	/**
	 * 根据baseBean实例来保存数据，保存成功后返回新增序列主键
	 * @param baseBean 待保存数据的baseBean实例
	 * @throws DataAccessException 与数据库交互和相关操作出错时抛出
	 * @return
	 */
	public <T extends BaseBean> String insertReturnId(T baseBean) throws DataAccessException{
		Connection conn = null;
		String returnId = "";
		try {
			if (baseBean == null)
				throw new InvalidParametersException("数据实例不能为空");
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			insert(baseBean, conn);
			
			// CURRVAL is read on the same connection right after the insert drew NEXTVAL, and
			// Oracle keeps CURRVAL per session, so this returns the id just used; getSequanceName
			// turns a table "T_ABC" into "SEQU_ABC".
			returnId = getSequenceLastNumber(conn , getSequanceName(sqlbuilder.getTableName(dbNameResolver)));//获取最后一个主键值

			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw (DataAccessException) ex;
			logger.log("保存失败：" + ex.getMessage());
			throw new DataAccessException("保存失败：" + ex.getMessage(), ex);
		} finally {
			this.releaseConnection(conn);// 释放数据库连接
		}
		return returnId;
	}
	
	/**
	 * 根据baseBean实例来保存数据，保存成功后返回新增序列主键
	 * @param baseBean 待保存数据的baseBean实例
	 * @throws DataAccessException 与数据库交互和相关操作出错时抛出
	 * @return
	 */
	public <T extends BaseBean> String insertReturnId(T baseBean, Connection conn) throws DataAccessException{
		String returnId = "";
		try {
			if (baseBean == null)
				throw new InvalidParametersException("数据实例不能为空");
			// Unlike the single-argument form, this neither commits nor releases the connection;
			// the id comes straight from insert(baseBean, conn), which already set it on BasePojo
			// beans.
			returnId = insert(baseBean, conn);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw (DataAccessException) ex;
			logger.log("保存失败：" + ex.getMessage());
			throw new DataAccessException("保存失败：" + ex.getMessage(), ex);
		} 
		return returnId;
	}
	
	/**
	 * 根据baseBean实例来保存数据列表,返回真实ciden列表
	 * @param list 待保存数据的baseBean实例列表
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出
	 * @return
	 */
	@Override
	public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException
	{
		List<String> cidenList = new ArrayList<String>();
		Connection conn = null;
		try{
			if(list == null)
				throw new InvalidParametersException("list数据不能为空");
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// Each bean goes through insert(pojo, conn) separately, so each draws its own sequence
			// value and runs its own statement; the ids are collected in list order, and one
			// failure aborts the loop before commit.
			for(T pojo : list)
			{
				// Only ParamPojo beans get their modify date stamped with the current time, using
				// the pattern shown, before their columns are read, so the stamped value is part
				// of the insert.
				if (pojo instanceof ParamPojo) {
					((ParamPojo)pojo).setModifyDate(com.brabelor.framework.util.DateUtil
							.getNow("yyyyMMdd HH:mm:ss"));//设置最后修改日期
				}
				String ciden = insert(pojo,conn);
				cidenList.add(ciden);
			}
			conn.commit();
		    conn.setAutoCommit(true);
		    return cidenList;
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("保存失败："+ex.getMessage(),ex);
		}
		finally{
			this.releaseConnection(conn);//释放数据库连接
		}
	}
	
	public <T extends BaseBean> void insertNoSequence(List<T> list) throws DataAccessException{
		Connection conn = null;
		String auditCode="";
		String auditTime="";
		int auditState=0;
		try{
			if(list == null)
				throw new InvalidParametersException("list数据不能为空");
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			int iList = 0;
			for(T pojo : list)
			{
				// The operator, audit date and audit state of the first auditable bean are copied
				// onto every later auditable bean; iList counts only auditable beans, so a
				// non-auditable bean at the head of the list does not count as the first.
				if (pojo instanceof AuditableParamPojo) {
					AuditableParamPojo auditPojo = (AuditableParamPojo)pojo;
					if(iList==0){
						auditCode = auditPojo.getOperator();
						auditTime = auditPojo.getAuditDate();
						auditState = auditPojo.getAuditState();
					}else{
						auditPojo.setOperator(auditCode);
						auditPojo.setAuditDate(auditTime);
						auditPojo.setAuditState(auditState);
					}
					iList++;
				}
				// Goes through the non-sequence insert, so id and primeKey columns are written
				// from the bean's own values instead of a sequence.
				this.insertNoSequance(pojo,conn);
			}
			conn.commit();
		    conn.setAutoCommit(true);
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("保存失败："+ex.getMessage(),ex);
		}
		finally{
			this.releaseConnection(conn);//释放数据库连接
		}
	}

	/**
	 * 根据传入的实例属性查询数据表值
	 * @param baseBean 待组装成SQL的数据实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 在查询过程中出现异常时抛出
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends BaseBean> List<T> select(T baseBean) throws DataAccessException 
	{
		List<T> list = new ArrayList<T>();//查询列表
		Connection conn = null;//数据库连接对象
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The connection comes straight from the pool instead of loadNewConnection, and no
			// transaction is opened because this path only reads.
			conn = pool.getConnection();
			if(baseBean == null)
				throw new InvalidParametersException("baseBean数据实例不能为空");
			//获取当前实例的所有属性值，包括基础类型和非基础类型
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer conditions = new StringBuffer();//查询的条件
			StringBuffer showFields = new StringBuffer();//需要显示的字段名称，以英文逗号结尾
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				// Introspector reports getClass() as a property named "class"; every loop in this
				// class skips Class-typed properties so that it never becomes a column.
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				// showFields receives every mapped column whatever its value, while conditions
				// receive "column=? and " only for non-null properties; for a="x", b=null with
				// columns COL_A and COL_B you get "COL_A,COL_B," and "COL_A=? and ".
				this.buildFieldByCommaQuery(showFields,prop,baseBean);
				this.buildFieldByEqual(conditions,prop,baseBean);
			    this.buildWildcardsByAnd(conditions,prop,baseBean);
			}
			//查询SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ");
			// Drops the trailing comma that buildFieldByCommaQuery leaves after the last column.
			sqlBuffer.append(showFields.substring(0,showFields.length()-1));
			sqlBuffer.append(" from ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			if(conditions.length() > 0)//有查询条件
			{
				sqlBuffer.append(" where ");
				// Cutting four characters removes the trailing "and ", so "COL_A=? and " becomes
				// "COL_A=? ", which leaves a space before the end of the statement.
				sqlBuffer.append(conditions.substring(0,conditions.length()-4));
			}
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			int index = 1;
			//遍历每个属性
			for (int i=0;i<proDescriptors.length;i++)
			{
				PropertyDescriptor prop = proDescriptors[i];
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				// setFieldsValue skips null values with the same rules used when building
				// conditions, so index advances only for properties that produced a placeholder,
				// and the values bind in the order of the where text.
				index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
			}
			
			rs = pstmt.executeQuery();
			while(rs.next()) 
			{
				Class<?> clazz = baseBean.getClass();
				clazz.cast(baseBean);
				// A fresh instance per row is created through the no-argument constructor of the
				// runtime class, so the bean type needs an accessible one; the property list is
				// then re-read for the new row.
				T t = (T)clazz.newInstance();
				PropertyDescriptor[] propertys = getPropertyDescriptors(baseBean);
				for (int i=0;i<propertys.length;i++)
				{
					PropertyDescriptor prop = propertys[i];
					if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
					String name = prop.getName();
					String columnName = "";
					try
					{
						// A failed column lookup is only logged; columnName stays empty and the
						// property is then left unset on the row bean.
						columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
					}
					catch(Exception ex)
					{
						logger.log(ex.getMessage(),ex);
					}
					if(!"".equalsIgnoreCase(columnName)){  
						// Reads by the resolved column name, so it relies on the same sqlbuilder
						// mapping that produced the select list.
						Object resValue = rs.getObject(columnName);//以各方法查询出来的字段名称为准，相当于select的字段别名
						if(resValue != null)
						{
							// Binary column values are turned into a String using the platform
							// default charset before the setter is called.
							if (resValue.getClass() == (byte.class) || resValue.getClass() == (byte[].class)) {
								resValue = new String((byte[]) resValue);
							}
							// The Timestamp's text is parsed with the pattern shown and a new
							// Timestamp is built from the result, so what the bean receives
							// depends on how DateUtil parses that text.
							if(resValue.getClass() == java.sql.Timestamp.class){
								java.sql.Timestamp time = new java.sql.Timestamp(DateUtil
										.stringtoDate(resValue.toString(), "yyyy-MM-dd HH:mm:ss").getTime());
								resValue = time;
							}
							// Numeric column values pass through BigDecimal for int properties, so
							// a NUMBER value of 12.7 arrives as 12 because intValue truncates.
							if(int.class == prop.getPropertyType()){
								resValue = new BigDecimal(resValue.toString()).intValue();
							}
							// A value whose type does not match the setter raises
							// IllegalArgumentException, which the outer catch wraps as
							// DataAccessException.
							prop.getWriteMethod().invoke(t,resValue);//将查询出来的值，对应之前的属性名，放入实体内
						}
					}
				}
				list.add(t);
			}
			return list;
		}
		catch(Exception ex){
			// Every failure, including a null bean, is wrapped here, so callers see
			// DataAccessException only.
			throw new DataAccessException("查询失败："+ex.getMessage(),ex);
		}finally{
			this.closeResultSetFinal(rs);//关闭ResultSet结果集
			this.closeStatementFinal(pstmt);//关闭PreparedStatement对象
			this.releaseConnection(conn);//释放数据库连接
		}
	}
	
	/**
	 * 根据传入的实例属性查询数据表值(分页)
	 * @param baseBean 待组装成SQL的数据实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 在查询过程中出现异常时抛出
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseBean> List<T> select(T baseBean,PageInation page) throws DataAccessException 
	{
		List<T> list = new ArrayList<T>();//查询列表
		Connection conn = null;//数据库连接对象
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sqlStr = "";
		try {
			if(baseBean == null)
				throw new InvalidParametersException("baseBean数据实例不能为空");
			conn = pool.getConnection();
			//获取当前实例的所有属性值，包括基础类型和非基础类型
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer conditions = new StringBuffer();//查询的条件
			StringBuffer showFields = new StringBuffer();//需要显示的字段名称，以英文逗号结尾
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				this.buildFieldByCommaQuery(showFields,prop,baseBean);
				this.buildFieldByEqual(conditions,prop,baseBean);
			    this.buildWildcardsByAnd(conditions,prop,baseBean);
			}
			//查询SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ");
			sqlBuffer.append(showFields.substring(0,showFields.length()-1));
			sqlBuffer.append(" from ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			if(conditions.length() > 0)//有查询条件
			{
				sqlBuffer.append(" where ");
				sqlBuffer.append(conditions.substring(0,conditions.length()-4));
			}
			// Wraps the plain select in the rownum paging layers; the placeholders are unchanged,
			// so the binding loop below is the same as in the unpaged select.
			sqlStr = buildPagingSql(sqlBuffer,page);
			pstmt = conn.prepareStatement(sqlStr);
			int index = 1;
			//遍历每个属性
			for (int i=0;i<proDescriptors.length;i++)
			{
				PropertyDescriptor prop = proDescriptors[i];
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
			}
			
			rs = pstmt.executeQuery();
			while(rs.next()) 
			{
				Class<?> clazz = baseBean.getClass();
				clazz.cast(baseBean);
				T t = (T)clazz.newInstance();
				PropertyDescriptor[] propertys = getPropertyDescriptors(baseBean);
				for (int i=0;i<propertys.length;i++)
				{
					PropertyDescriptor prop = propertys[i];
					if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
					String name = prop.getName();
					String columnName = "";
					try
					{
						columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
					}
					catch(Exception ex)
					{
						logger.log(ex.getMessage(),ex);
					}
					if(!"".equalsIgnoreCase(columnName)){  
						Object resValue = rs.getObject(columnName);//以各方法查询出来的字段名称为准，相当于select的字段别名
						if(resValue != null)
						{
							if (resValue.getClass() == (byte.class) || resValue.getClass() == (byte[].class)) {
								resValue = new String((byte[]) resValue);
							}
							if(resValue.getClass() == java.sql.Timestamp.class){
								java.sql.Timestamp time = new java.sql.Timestamp(DateUtil
										.stringtoDate(resValue.toString(), "yyyy-MM-dd HH:mm:ss").getTime());
								// Unlike the unpaged select, a Timestamp column is stored as its
								// toString text, so bean properties filled by this path are
								// expected to be String-typed.
								resValue = time.toString();
							}
							if(int.class == prop.getPropertyType()){
								resValue = new BigDecimal(resValue.toString()).intValue();
							}
							prop.getWriteMethod().invoke(t,resValue);//将查询出来的值，对应之前的属性名，放入实体内
						}
					}
				}
				list.add(t);
			}
			return list;
		}
		catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(),ex);
		}finally{
			this.closeResultSetFinal(rs);//关闭ResultSet结果集
			this.closeStatementFinal(pstmt);//关闭PreparedStatement对象
			this.releaseConnection(conn);//释放数据库连接
		}
	}
	
	/**
	 * 根据传入的实例属性查询数据表个数(用于分页的个数)
	 * @param baseBean 待组装成SQL的数据实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 在查询过程中出现异常时抛出
	 * @return 返回满足条件的记录数量
	 */
	public <T extends BaseBean> int selectCount(T baseBean,PageInation page) throws DataAccessException 
	{
		Connection conn = null;//数据库连接对象
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sqlStr = "";
		int recCount = 0;
		try {
			if(baseBean == null)
				throw new InvalidParametersException("baseBean数据实例不能为空");
			conn = pool.getConnection();
			//获取当前实例的所有属性值，包括基础类型和非基础类型
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer conditions = new StringBuffer();//查询的条件
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				this.buildFieldByEqual(conditions,prop,baseBean);
			    this.buildWildcardsByAnd(conditions,prop,baseBean);
			}
			//查询SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			// Only the where clause is built here, from the same non-null properties as select, so
			// the count matches the unpaged select for the same bean.
			sqlBuffer.append("select Count(*) AS cnt ");
			sqlBuffer.append(" from ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			if(conditions.length() > 0)//有查询条件
			{
				sqlBuffer.append(" where ");
				sqlBuffer.append(conditions.substring(0,conditions.length()-4));
			}
			sqlStr = sqlBuffer.toString();
			pstmt = conn.prepareStatement(sqlStr);
			int index = 1;
			//遍历每个属性
			for (int i=0;i<proDescriptors.length;i++)
			{
				PropertyDescriptor prop = proDescriptors[i];
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
			}
			
			rs = pstmt.executeQuery();
			while(rs.next()) 
			{
				// COUNT(*) returns one row; the loop keeps the value of the last row read, and
				// recCount stays 0 if none is read.
				recCount=rs.getInt("cnt");
			}
			return recCount;
		}
		catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(),ex);
		}finally{
			this.closeResultSetFinal(rs);//关闭ResultSet结果集
			this.closeStatementFinal(pstmt);//关闭PreparedStatement对象
			this.releaseConnection(conn);//释放数据库连接
		}
	}
	
	/**
	 * 根据数据实例更新相关记录
	 * @param baseBean 携带更新数据的数据实例
	 * @param condition 查询条件实例，一般为相同类型的数据实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 在保存过程中出现异常时抛出
	 */
	@Override
	public <T extends BaseBean> void update(T baseBean,T condition)
			throws DataAccessException 
	{
		Connection conn = null;//数据库连接对象
		try{
			if(baseBean == null)
				throw new InvalidParametersException("数据实例不能为空");

			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// A null condition is passed through; the connection overload then builds no where
			// clause.
			update(baseBean,condition,conn);
			conn.commit();
			conn.setAutoCommit(true);
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("更新失败："+ex.getMessage());
			throw new DataAccessException("更新失败："+ex.getMessage(),ex);
		}finally{
			this.releaseConnection(conn);//释放数据库连接
		}
	}
	
	/**
	 * 根据传入的数据实例删除相关的数据库记录
	 * @param baseBean 需要删除记录的数据实例
	 * @param conn 数据库连接对象
	 * @throw java.lang.Exception 删除过程中出现的所有异常都以Exception方式抛出
	 */
	@Override
	public <T extends BaseBean> void delete(T baseBean,Connection conn) throws Exception 
	{
		PreparedStatement pstmt = null;//预处理数据库交互对象
		try
		{
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer conditions = new StringBuffer();//查询条件语句
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				// Only simple property types accepted by SysUtil.isBaseType become delete
				// conditions; nested or collection properties are ignored.
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
				{
					this.buildFieldByEqual(conditions,prop,baseBean);
				    this.buildWildcardsByAnd(conditions,prop,baseBean);
				}
			}
			//删除SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("delete from ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" where ");
			// A bean whose mapped base-type properties are all null would otherwise produce
			// "delete from TABLE where " with nothing after it, so that case raises
			// InvalidDataException before anything runs.
			if(conditions.length() > 0)//有删除条件
				sqlBuffer.append(conditions.substring(0,conditions.length()-4));
			else
				throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			int index = 1;
			//遍历每个属性
			for (int i=0;i<proDescriptors.length;i++)
			{
				PropertyDescriptor prop = proDescriptors[i];
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				// The same base-type filter as the condition loop keeps the placeholder count
				// equal to the number of bound values.
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
					index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
			}
			pstmt.executeUpdate();
		}
		catch(Exception ex)
		{
			throw new DataAccessException("删除失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
	}
	
	/**
	 * 根据数据实例列表删除相关的数据库记录
	 * @param list 需要删除记录的数据实例列表
	 * @param conn 数据库连接对象
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 删除过程中出现的所有异常都以DataAccessException方式抛出
	 */
	@Override
	public <T extends BaseBean> void delete(List<T> list, Connection conn) throws DataAccessException
	{
		PreparedStatement pstmt = null;//预处理数据库交互对象
		// Consecutive beans with identical condition text share one PreparedStatement and batch;
		// the condition text is the cache key.
		boolean sqlIsWaiting = false;//是否SQL语句待命
		String lastConditions = "";//当前PreparedStatement对应的条件
		try
		{
			for(T baseBean : list)
			{
				PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
				StringBuffer conditions = new StringBuffer();
				//遍历每个属性
				for (PropertyDescriptor prop:proDescriptors)
				{
					if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
					if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
					{
						this.buildFieldByEqual(conditions,prop,baseBean);
					    this.buildWildcardsByAnd(conditions,prop,baseBean);
					}
				}
				// A new statement is prepared for the first bean or whenever the condition text
				// changes; for beans {a=1}, {a=2}, {a=3,b=4} the first two batch under "COL_A=?"
				// and the third flushes that batch and prepares "COL_A=? and COL_B=?".
				if(!sqlIsWaiting || !lastConditions.equals(conditions.toString())) //条件与已准备的PreparedStatement不一致时，重新组装SQL
				{
					if(sqlIsWaiting)
					{
						// The pending batch is run before its statement is closed and replaced, so
						// earlier beans' deletes are not lost when the condition shape changes.
						pstmt.executeBatch();
						closeStatementFinal(pstmt);
					}
					pstmt = this.doPstmt(conn, baseBean, conditions);
					lastConditions = conditions.toString();
					sqlIsWaiting = true;
				}
				int index = 1;
				//遍历每个属性
				for (int i=0;i<proDescriptors.length;i++)
				{
					PropertyDescriptor prop = proDescriptors[i];
					if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
					if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
				}
				pstmt.addBatch();
			}
			// Runs whatever is still queued on the last statement; earlier statements were run
			// when they were replaced.
			pstmt.executeBatch();
		}
		catch(Exception ex)
		{
			throw new DataAccessException("删除失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
	}
	/**
	 * 组装删除SQL语句并实例化@PreparedStatement
	 * @param conn Connection 数据库连接对象
	 * @param baseBean 需要删除记录的数据实例
	 * @param conditions SQL语句条件
	 * @return 返回删除SQL语句的PreparedStatement对象
	 * @throws SQLException
	 */
	private <T extends BaseBean> PreparedStatement doPstmt(Connection conn,
			T baseBean, StringBuffer conditions) throws SQLException {
		// Builds the same delete text as delete(T, conn) and applies the same empty-condition
		// guard, so batched and single deletes behave alike.
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("delete from ");
		sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
		sqlBuffer.append(" where ");
		if(conditions.length() > 0)//有删除条件
			sqlBuffer.append(conditions.substring(0,conditions.length()-4));
		else
			throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
		return conn.prepareStatement(sqlBuffer.toString());
	}
	
	/**
	 * 根据baseBean实例来保存数据
	 * @param baseBean 待保存数据的baseBean实例
	 * @param conn 数据库连接对象的实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出
	 * @return
	 */
	@Override
	public <T extends BaseBean> String insert(T baseBean,Connection conn) throws DataAccessException
	{
		String ciden = "";//ID字段，程序自动生成
		PreparedStatement pstmt = null;
		try{
			//如果实例为有效期实例，则需要自动处理入库的有效时间
			if (baseBean instanceof IEffectivable) {
				autDateProc = new AutoDateProc(dbNameResolver, sqlbuilder, conn);
				autDateProc.effectiveData((ParamPojo) baseBean,
						CheckFuncGroup.Add.toString());
			}
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer fieldNames = new StringBuffer();
			StringBuffer wildcards = new StringBuffer();
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				//ID字段不做处理
				if("id".equalsIgnoreCase(prop.getName())) continue;
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
				{
					if("primeKey".equalsIgnoreCase(prop.getName()))//主键
					{
						continue;
					}
					this.buildFieldByComma(fieldNames,prop,baseBean);
				    this.buildWildcardsByComma(wildcards,prop,baseBean);
				}
			}
			//插入SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("insert into ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			// NEXTVAL is drawn only when at least one column is present; a bean with no usable
			// values raises InvalidDataException without consuming a sequence value.
			if(wildcards.length() > 0)//字段条件
			{
				ciden = getSequenceNextNumber(conn,getSequanceName(sqlbuilder.getTableName(dbNameResolver)));//获取下一个主键值
				sqlBuffer.append(" (");
				// The id column leads the column list and its "?" leads the values list, which is
				// why the id binds to parameter 1 and the other properties start at 2.
				sqlBuffer.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id")).append(", ");
				sqlBuffer.append(fieldNames.substring(0,fieldNames.length()-1));
				sqlBuffer.append(")");
				sqlBuffer.append(" values ");
				sqlBuffer.append(" (");
				sqlBuffer.append("?").append(",");
				sqlBuffer.append(wildcards.substring(0,wildcards.length()-1));
				sqlBuffer.append(")");				
			}
			else
				throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			pstmt.setString(1, ciden);
			int index = 2;
			//遍历每个属性
			for (int i=0;i<proDescriptors.length;i++)
			{
				PropertyDescriptor prop = proDescriptors[i];
				// Properties rejected by DaoAssistance.isAppendEffectDate were left out of the
				// column list, so they are skipped before binding to keep parameter positions
				// aligned.
				if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName()))
					continue;
				if (prop.getPropertyType().isAssignableFrom(Class.class))
					continue;
				//ID字段不做处理
				if ("id".equalsIgnoreCase(prop.getName()))
					continue;
				
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
				{
					if("primeKey".equalsIgnoreCase(prop.getName()))//主键
					{
						continue;
					}
					
					index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
				}
			}
			// For id=null, code="A", name=null the executed text is "insert into TABLE (ID_COL,
			// COL_CODE) values  (?,?)", with the sequence value in position 1.
			pstmt.executeUpdate();
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
		// Only reached when the insert succeeded; a failure throws out of the catch first, so the
		// bean's id stays unchanged.
		if(baseBean instanceof BasePojo){
			((BasePojo) baseBean).setId(ciden);
		}
		return ciden;
	}
	
	/**
	 * 根据baseBean实例来保存数据（不使用序列生成主键）
	 * @param baseBean 待保存数据的baseBean实例
	 * @param conn 数据库连接对象的实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出
	 */
	public <T extends BaseBean> void insertNoSequance(T baseBean,Connection conn) throws DataAccessException
	{
		PreparedStatement pstmt = null;
		try{
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer fieldNames = new StringBuffer();
			StringBuffer wildcards = new StringBuffer();
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				// Unlike insert(T, conn), id and primeKey are not excluded, so the bean must carry
				// its own key values, and the statement has no leading id placeholder.
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
				{
					this.buildFieldByComma(fieldNames,prop,baseBean);
				    this.buildWildcardsByComma(wildcards,prop,baseBean);
				}
			}
			//插入SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("insert into ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			if(wildcards.length() > 0)//字段条件
			{
				sqlBuffer.append(" (");
				sqlBuffer.append(fieldNames.substring(0,fieldNames.length()-1));
				sqlBuffer.append(")");
				sqlBuffer.append(" values ");
				sqlBuffer.append(" (");
				sqlBuffer.append(wildcards.substring(0,wildcards.length()-1));
				sqlBuffer.append(")");				
			}
			else
				throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			int index = 1;
			//遍历每个属性
			for (int i=0;i<proDescriptors.length;i++)
			{
				PropertyDescriptor prop = proDescriptors[i];
				if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
					index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
			}
			pstmt.executeUpdate();
		}
		catch(Exception ex){
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
	}
	
	/**
	 * 根据baseBean实例列表批量保存数据
	 * @param list 待保存数据的baseBean实例列表
	 * @param conn 数据库连接对象的实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出 ,返回真实ciden列表
	 * @return
	 */
	@Override
	public <T extends BaseBean> List<String> insertBatch(List<T> list ,Connection conn) throws DataAccessException
	{	
		List<String> cidenList = new ArrayList<String>();
		PreparedStatement pstmt = null;
		// The statement is prepared once, from the first bean, and reused for every later bean;
		// this works because the column list below keeps null properties.
		boolean sqlIsWaiting = false;//SQL语句待命，即预处理的Statement是否已经建立
		String auditCode="";//审核人
		String auditTime="";//审核时间
		int auditState=0;//审核状态
		try{
			int iList = 0;
			if(list != null && list.size() >0){
				for(T baseBean : list){
					//如果实例为有效期实例，则需要自动处理入库的有效时间
					if (baseBean instanceof IEffectivable) {
						autDateProc = new AutoDateProc(dbNameResolver,sqlbuilder,conn);
						autDateProc.effectiveData((ParamPojo)baseBean, CheckFuncGroup.Add.toString());
					}
					
					// Audit fields of the first auditable bean are copied onto every later
					// auditable bean, so a batch is stored as audited by one operator with one
					// date and state.
					if(baseBean instanceof AuditableParamPojo){
						AuditableParamPojo auditPojo = (AuditableParamPojo)baseBean;
						if(iList==0){
							auditCode = auditPojo.getOperator();
							auditTime = auditPojo.getAuditDate();
							auditState = auditPojo.getAuditState();
						}else{
							auditPojo.setOperator(auditCode);
							auditPojo.setAuditDate(auditTime);
							auditPojo.setAuditState(auditState);
						}
						iList++;
					}
					
					PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
					StringBuffer fieldNames = new StringBuffer();
					StringBuffer wildcards = new StringBuffer();
					//遍历每个属性
					for (PropertyDescriptor prop:proDescriptors)
					{
						if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
						//ID字段不做处理
						if("id".equalsIgnoreCase(prop.getName())) continue;
						if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						{
							if("primeKey".equalsIgnoreCase(prop.getName()))//主键
							{
								continue;
							}
							// Passing false keeps null-valued properties in the column list, so
							// every bean of the same class yields the same columns and
							// placeholders, and the single prepared statement fits them all.
							this.buildFieldByComma(fieldNames,prop,baseBean,false);
						    this.buildWildcardsByComma(wildcards,prop,baseBean,false);
						}
					}
					// Each bean draws its own NEXTVAL on the batch connection before the statement
					// exists, and the id is recorded even though the row is written only when the
					// batch runs.
					String ciden = getSequenceNextNumber(conn,getSequanceName(sqlbuilder.getTableName(dbNameResolver)));//获取下一个主键值
					cidenList.add(ciden);
					if(!sqlIsWaiting) //如果PreparedStatement已经准备好，就不再组装SQL了
					{
						pstmt = doInsertListPstmt(conn, baseBean, fieldNames,wildcards);
						sqlIsWaiting = true;
					}
					
					int index = 2;
					//遍历每个属性
					for (int i=0;i<proDescriptors.length;i++)
					{
						PropertyDescriptor prop = proDescriptors[i];
						if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName()))
							continue;
						if (prop.getPropertyType().isAssignableFrom(Class.class)) continue;
						//ID字段使用序列值
						if ("id".equalsIgnoreCase(prop.getName())){
							// The sequence value is bound to parameter 1 when the loop reaches the
							// id property; the bean's own id value is never bound.
							pstmt.setString(1, ciden);
					    	continue;
						}
						if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						{
							if("primeKey".equalsIgnoreCase(prop.getName()))//主键
							{
								continue;
							}
							// With ignoreNullValue false, nulls are bound as SQL nulls, so every
							// placeholder produced by the null-keeping column list receives a
							// value.
							index = this.setFieldsValue(prop, baseBean, index, pstmt,false);//设置SQL中的？值
						}
					}
					pstmt.addBatch();//添加一条数据记录
				}
				// One executeBatch writes every row; a null or empty list skips everything and
				// returns an empty list without preparing a statement.
				pstmt.executeBatch();//保存入库
			}
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.error("插入失败!", ex);
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
		return cidenList;
	}
	
	/**
	 * 根据baseBean实例列表批量保存数据
	 * @param list 待保存数据的baseBean实例列表
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出 ,返回真实ciden列表
	 * @return
	 */
	@Override
	public <T extends BaseBean> List<String> insertBatch(List<T> list) throws DataAccessException
	{		
		List<String> cidenList = new ArrayList<String>();
		Connection conn = null;
		try{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Same connection handling as the single insert: one transaction for the whole batch,
			// committed only after insertBatch(list, conn) returns.
			cidenList = insertBatch(list, conn);
			conn.commit();
		    conn.setAutoCommit(true);
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.error("插入失败!", ex);
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}
		finally
		{
			this.releaseConnection(conn);
		}
		return cidenList;
	}
	
	/**
	 * 根据baseBean实例列表保存数据
	 * @param list 待保存数据的baseBean实例列表
	 * @param conn 数据库连接对象的实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出 
	 * @return
	 */
	@Override
	@Deprecated
	public <T extends BaseBean> List<String> insert(List<T> list ,Connection conn) throws DataAccessException
	{	
		String lastFieldNames = "";//当前PreparedStatement对应的字段
		List<String> cidenList = new ArrayList<String>();
		PreparedStatement pstmt = null;
		boolean sqlIsWaiting = false;//SQL语句待命，即预处理的Statement是否已经建立
		String auditCode="";//审核人
		String auditTime="";//审核时间
		int auditState=0;//审核状态
		try{
			int iList = 0;
			if(list != null && list.size() >0){
				for(T baseBean : list){
					//如果实例为有效期实例，则需要自动处理入库的有效时间
					if (baseBean instanceof IEffectivable) {
						autDateProc = new AutoDateProc(dbNameResolver,sqlbuilder,conn);
						autDateProc.effectiveData((ParamPojo)baseBean, CheckFuncGroup.Add.toString());
					}
					
					if(baseBean instanceof AuditableParamPojo){
						AuditableParamPojo auditPojo = (AuditableParamPojo)baseBean;
						if(iList==0){
							auditCode = auditPojo.getOperator();
							auditTime = auditPojo.getAuditDate();
							auditState = auditPojo.getAuditState();
						}else{
							auditPojo.setOperator(auditCode);
							auditPojo.setAuditDate(auditTime);
							auditPojo.setAuditState(auditState);
						}
						iList++;
					}
					
					PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
					StringBuffer fieldNames = new StringBuffer();
					StringBuffer wildcards = new StringBuffer();
					//遍历每个属性
					for (PropertyDescriptor prop:proDescriptors)
					{
						if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
						//ID字段不做处理
						if("id".equalsIgnoreCase(prop.getName())) continue;
						if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						{
							if("primeKey".equalsIgnoreCase(prop.getName()))//主键
							{
								continue;
							}
							this.buildFieldByComma(fieldNames,prop,baseBean);
						    this.buildWildcardsByComma(wildcards,prop,baseBean);
						}
					}
					String ciden = getSequenceNextNumber(conn,getSequanceName(sqlbuilder.getTableName(dbNameResolver)));//获取下一个主键值
					cidenList.add(ciden);
					// Here the null-skipping builders are used, so the column list varies with
					// which properties are set; a bean whose list differs from the previous one
					// flushes the pending batch and prepares a new statement, for example {a,b}
					// then {a} then {a}.
					if(!sqlIsWaiting || !lastFieldNames.equals(fieldNames.toString())) //字段与已准备的PreparedStatement不一致时，重新组装SQL
					{
						if(sqlIsWaiting)
						{
							pstmt.executeBatch();
							closeStatementFinal(pstmt);
						}
						pstmt = doInsertListPstmt(conn, baseBean, fieldNames,wildcards);
						lastFieldNames = fieldNames.toString();
						sqlIsWaiting = true;
					}
					
					int index = 2;
					//遍历每个属性
					for (int i=0;i<proDescriptors.length;i++)
					{
						PropertyDescriptor prop = proDescriptors[i];
						if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName()))
							continue;
						if (prop.getPropertyType().isAssignableFrom(Class.class)) continue;
						//ID字段使用序列值
						if ("id".equalsIgnoreCase(prop.getName())) 
					    	 {
					    		pstmt.setString(1, ciden);
					    		 continue;
					    	 }
						if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						{
							if("primeKey".equalsIgnoreCase(prop.getName()))//主键
							{
								continue;
							}
							// This overload skips nulls when binding, matching the null-skipping
							// column list built for the same bean.
							index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
						}
					}
					pstmt.addBatch();//添加一条数据记录
				}
				pstmt.executeBatch();//保存入库
			}
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.error("插入失败："+ex.getMessage(), ex);
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
		return cidenList;
	}
	
	/**
	 * 组装插入SQL并实例化@PreparedStatement
	 * @param conn Connection 数据库连接对象
	 * @param baseBean 待插入的数据实例
	 * @param fieldNames SQL中的字段列表
	 * @param wildcards SQL中的字段参数列表
	 * @return 返回准备好的PreparedStatement对象
	 * @throws SQLException
	 */
	private <T extends BaseBean> PreparedStatement doInsertListPstmt(
			Connection conn,T baseBean,
			StringBuffer fieldNames,StringBuffer wildcards) throws SQLException {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("insert into ");
		sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
		if(wildcards.length() > 0)//字段条件
		{
			sqlBuffer.append(" (");
			// The id column and its "?" are always placed first, so callers must bind the sequence
			// value at index 1 and start property binding at index 2.
			sqlBuffer.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id")).append(", ");
			sqlBuffer.append(fieldNames.substring(0,fieldNames.length()-1));
			sqlBuffer.append(")");
			sqlBuffer.append(" values ");
			sqlBuffer.append(" (");
			sqlBuffer.append("?").append(",");
			sqlBuffer.append(wildcards.substring(0,wildcards.length()-1));
			sqlBuffer.append(")");				
		}
		else
			throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
		return conn.prepareStatement(sqlBuffer.toString());
	}

	/**
	 * 根据实例为参数来更新数据库记录
	 * @param baseBean 携带更新数据的baseBean实例
	 * @param condition 作为更新条件的baseBean实例
	 * @param conn 数据库连接对象的实例
	 * @throw com.brabelor.framework.api.exception.DataAccessException 
	 * 与数据库交互和相关操作出错时抛出
	 */
	@Override
	public <T extends BaseBean> void update(T baseBean,T condition,Connection conn)
			throws DataAccessException 
	{
		PreparedStatement pstmt = null;//预处理数据库交互对象
		StringBuffer wheres = new StringBuffer();//查询更新语句中的where条件语句
		try
		{
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer sets = new StringBuffer();//更新的字段表达式
			//遍历每个属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				if (prop.getPropertyType().isAssignableFrom(Class.class)) continue;
				if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
				{
					if("primeKey".equalsIgnoreCase(prop.getName()))//主键
					{
						continue;
					}
					// Each non-null property contributes "column=" and then "?,", so a="x", b=null
					// yields "COL_A=?,", and the trailing comma is cut off below.
					this.buildFieldByEqual(sets,prop,baseBean);
				    this.buildWildcardsByComma(sets,prop,baseBean);
				}
			}
			//更新SQL语句的组装
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("update ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" set ");
			if(sets.length() > 0)//存在更新字段
			{
				sqlBuffer.append(sets.substring(0,sets.length()-1));//去除最后的","符号
				if(condition != null)//有更新条件
				{
					PropertyDescriptor[] whereFields = getPropertyDescriptors(condition);
					//遍历更新条件中的每个属性字段
					for (PropertyDescriptor prop:whereFields)
					{
						// Whether a condition property is used is decided by calling
						// isAppendEffectDate with baseBean, not with condition, so both beans are
						// expected to be of the same type.
						if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName()))
							continue;
						if (prop.getPropertyType().isAssignableFrom(Class.class)) continue;
						if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						{
							if("primeKey".equalsIgnoreCase(prop.getName()))//主键
							{
								continue;
							}
							this.buildFieldByEqual(wheres,prop,condition);
						    this.buildWildcardsByAnd(wheres,prop,condition);
						}
					}
					// When condition is null or all its mapped properties are null, no where
					// clause is added and the update applies to every row of the table.
					if(wheres.length() > 0)//有条件
					{
						sqlBuffer.append(" where ");
						sqlBuffer.append(wheres.substring(0,wheres.length()-4));
					}
					pstmt = conn.prepareStatement(sqlBuffer.toString());
				}
				// Covers the null-condition path, where no statement was prepared inside the
				// condition branch.
				if(pstmt == null)
					pstmt = conn.prepareStatement(sqlBuffer.toString());
				// Set values bind first and where values after them, in the same property order
				// used to build the text, so positions run continuously from the set clause into
				// the where clause.
				int index = 1;
				//遍历每个属性
				for (int i=0;i<proDescriptors.length;i++)
				{
					PropertyDescriptor prop = proDescriptors[i];
					if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
					if("primeKey".equalsIgnoreCase(prop.getName())) continue;//主键
					if(SysUtil.isBaseType(prop.getPropertyType()))//只对基础类型做处理
						index = this.setFieldsValue(prop, baseBean, index, pstmt);//设置SQL中的？值
				}
				if(wheres.length() > 0)//有条件
				{
					PropertyDescriptor[] whereFields = getPropertyDescriptors(condition);
					//遍历更新条件中的每个属性字段
					for (int i=0;i<whereFields.length;i++)
					{
						PropertyDescriptor prop = whereFields[i];
						if(prop.getPropertyType().isAssignableFrom(Class.class)) continue;
						if(!DaoAssistance.isAppendEffectDate(baseBean, prop.getName()) || !SysUtil.isBaseType(prop.getPropertyType())
								|| "primeKey".equalsIgnoreCase(prop.getName())) continue;
						index = this.setFieldsValue(prop, condition, index, pstmt);//设置SQL中的？值
					}
				}
			
				pstmt.executeUpdate();
			}
			else
				throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");

		}
		catch(Exception ex){
			// A DataAccessException from a helper passes through unchanged; anything else is
			// wrapped with the "更新失败" prefix.
			if(ex instanceof DataAccessException )
				throw (DataAccessException)ex;
			throw new DataAccessException("更新失败："+ex.getMessage(),ex);
		}
		finally
		{
			closeStatementFinal(pstmt);//关闭PreparedStatement对象
		}
	}
	
	/**
	 * 获取某个bean属性描述对象，及其对应的类型、属性名称、方法等
	 * @param baseBean BaseBean对象
	 * @return 返回PropertyDescriptor[]
	 * @throws DataAccessException
	 */
	protected <T extends BaseBean> PropertyDescriptor[] getPropertyDescriptors(T baseBean)
			throws DataAccessException 
	{
		PropertyDescriptor[] proDescriptors = {};
		try
		{
			// Introspector.getBeanInfo lists every bean property of the runtime class, including
			// the read-only "class" property, which is why callers skip Class-typed properties.
			BeanInfo beanInfo = Introspector.getBeanInfo(baseBean.getClass());
			proDescriptors = beanInfo.getPropertyDescriptors();
			List<PropertyDescriptor> listProps = new ArrayList<PropertyDescriptor>();
			//过滤没有读方法或标注了NoColumnName的属性
			for (PropertyDescriptor prop:proDescriptors)
			{
				// Write-only properties are dropped because every builder reads values through the
				// getter; putting NoColumnName on a getter removes the property from all SQL built
				// here.
				if(prop.getReadMethod() == null)continue;
				if(prop.getReadMethod().isAnnotationPresent(NoColumnName.class)) continue;
				listProps.add(prop);
			}
			proDescriptors = new PropertyDescriptor[listProps.size()];
			for(int i = 0; i < listProps.size(); i++){
				proDescriptors[i] = listProps.get(i);
			}
		}
		catch(IntrospectionException e)
		{
			throw new DataAccessException("获取对象属性失败："+baseBean.getClass(),e);
		}
		return proDescriptors;
	}
	
	/**
	 * 查询根据对象的各个属性,给SQL中的参数赋值(排除空值处理)
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @param index 字段位置索引
	 * @param pstmt 待赋值的PreparedStatement
	 * @return 返回字段位置索引
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws SQLException
	 */
	protected <T extends BaseBean> int setFieldsValue(PropertyDescriptor prop,
			T baseBean, int index, PreparedStatement pstmt)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SQLException 
	{
		// Defaults to skipping null values, matching the null-skipping builders it is paired with.
		return this.setFieldsValue(prop,baseBean,index,pstmt,true);
	}

	/**
	 * 查询根据对象的各个属性,给SQL中的参数赋值
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @param index 字段位置索引
	 * @param pstmt 待赋值的PreparedStatement
	 * @param ignoreNullValue 为true，则忽略该对象中属性的空值
	 * @return 返回字段位置索引
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws SQLException
	 */
	protected <T extends BaseBean> int setFieldsValue(PropertyDescriptor prop,
			T baseBean, int index, PreparedStatement pstmt,boolean ignoreNullValue)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SQLException 
	{
		// The skip checks below run in the same order as in the builders, so a property that
		// emitted no placeholder never consumes a parameter position.
		Object value = prop.getReadMethod().invoke(baseBean);
		if(value == null && ignoreNullValue) return index;
		if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName()))
			return index;
		if(!this.isNeedField(baseBean,prop.getName())) return index;
		
		String columnName = "";
		try
		{
			columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
		}
		catch(Exception ex)
		{
			logger.error(ex.getMessage(),ex);
		}
		// An empty column name means no placeholder was emitted for this property, so nothing is
		// bound and index is returned unchanged.
		if(!"".equalsIgnoreCase(columnName)){  
			if(value != null)
			{
				//1 日期类型字段以 "D_" 打头的对象属性
				if (prop.getName().toUpperCase().startsWith("D_")) {
					if (java.sql.Date.class == prop.getPropertyType()) {
						pstmt.setObject(index, value);
					} else if (java.util.Date.class == prop.getPropertyType()) {
						pstmt.setObject(index, new java.sql.Date(
								((java.util.Date) value).getTime()));
					} else if (java.sql.Timestamp.class == prop.getPropertyType()) {
						pstmt.setObject(index, value);
					} else if (value.toString().equalsIgnoreCase("")) {
						pstmt.setDate(index, null);
					} else {
						pstmt.setDate(index, new java.sql.Date(
								DateUtil.stringtoDate(value.toString(),"yyyy-MM-dd").getTime()));
					}
				//2 数值类型字段以 "N_" 打头的对象属性
				} else if (prop.getName().toUpperCase().startsWith("N_")) {
					if (BigDecimal.class.isAssignableFrom(prop.getPropertyType())) {
						pstmt.setObject(index, ((BigDecimal)value).stripTrailingZeros().toPlainString());
					} else {
						pstmt.setObject(index, value);
					}
				// 3 其它对象属性则统一采用 pstmt.setObject 方式
				} else if (value.getClass() == java.util.Date.class) {// util.Date格式转换为Date
					pstmt.setObject(index, new java.sql.Date(
							((java.util.Date) value).getTime()));
				} else {  
					pstmt.setObject(index, value);
				} 
				
			} 
			else 
			{
				// Reached only when ignoreNullValue is false; the null is bound with setObject so
				// the placeholder still receives a value.
				pstmt.setObject(index, value);
			}
			index++;
		}
		return index;
	}

	/**
	 * 根据对象中的属性，来组装SQL更新/插入表达式中的参数部分
	 * 如：?,?,
	 * @param wildcards SQL语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	protected <T extends BaseBean> void buildWildcardsByComma(
			StringBuffer wildcards, PropertyDescriptor prop, T baseBean)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		// Defaults to skipping null values, so insert and update text includes only properties
		// that currently hold a value.
		this.buildWildcardsByComma(wildcards,prop,baseBean,true);
	}

	/**
	 * 根据对象中的属性，来组装SQL更新/插入表达式中的参数部分
	 * 如：?,?,
	 * @param wildcards SQL语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @param ignoreNullValue 为true忽略空值属性
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	protected <T extends BaseBean> void buildWildcardsByComma(
			StringBuffer wildcards, PropertyDescriptor prop, T baseBean, boolean ignoreNullValue)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		Object value = prop.getReadMethod().invoke(baseBean);
		if(value == null && ignoreNullValue) return;
		String name = prop.getName();
		if (!DaoAssistance.isAppendEffectDate(baseBean, name))
			return;
		if(!this.isNeedField(baseBean,name)) return;
		
		String columnName = "";
		try
		{
			columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
		}
		catch(Exception ex)
		{
			logger.error("组装SQL表达式中的字段对应参数(即问号？)，并以逗号结尾异常！" + ex.getMessage(), ex);
		}
		if(!"".equalsIgnoreCase(columnName)){  
			// Emits one "?," per accepted property; the caller removes the last comma, and the
			// same filters in setFieldsValue keep the bound values aligned with these
			// placeholders.
			wildcards.append("?").append(",");
		}
	}

	/**
	 * 根据对象中的属性，来组装SQL条件表达式中的参数部分
	 * 如：?
	 * @param wildcards SQL条件语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private <T extends BaseBean> void buildWildcardsByAnd(StringBuffer wildcards,
			PropertyDescriptor prop, T baseBean)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		// Condition placeholders always skip null values, so a null property never becomes a
		// condition, and this helper does not consult isNeedField.
		if(prop.getPropertyType().isAssignableFrom(Class.class)) return;
		Object value = prop.getReadMethod().invoke(baseBean);
		if(value == null) return;
		String name = prop.getName();
		if (!DaoAssistance.isAppendEffectDate(baseBean, name))
			return;
		String columnName = "";
		try
		{
			columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
		}
		catch(Exception ex)
		{
			logger.log(ex.getMessage(),ex);
		}
		if(!"".equalsIgnoreCase(columnName)){  
			wildcards.append("?").append(" and ");
		}
	}

	/**
	 * 根据对象中的属性，来组装SQL查询表达式中的字段部分，以逗号结尾
	 * @param fieldNames SQL语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	protected <T extends BaseBean> void buildFieldByCommaQuery(StringBuffer fieldNames,
			PropertyDescriptor prop, T baseBean)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		// The property's value is not read here, so every mapped column appears in the select list
		// even when the bean's value is null; only the effective-date filter and isNeedField can
		// remove one.
		String name = prop.getName();
		if (!DaoAssistance.isAppendEffectDate(baseBean, name))
			return;
		if(!this.isNeedField(baseBean,name)) return;
		
		String columnName = "";
		try
		{
			columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
		}
		catch(Exception ex)
		{
			logger.log("getColumnNameByProperty:{} failed,caused by:{}",name,ex);
		}
		if(!"".equalsIgnoreCase(columnName)){  
		    fieldNames.append(columnName).append(",");
		}
	}
	/**
	 * 根据对象中的属性，来组装SQL表达式中的字段部分，以逗号结尾
	 * @param fieldNames SQL语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	protected <T extends BaseBean> void buildFieldByComma(StringBuffer fieldNames,
			PropertyDescriptor prop, T baseBean)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		this.buildFieldByComma(fieldNames,prop,baseBean,true);
	}
	
	/**
	 * 根据对象中的属性，来组装SQL表达式中的字段部分，以逗号结尾
	 * @param fieldNames SQL语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @param ignoreNullValue 为true忽略空值属性
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	protected <T extends BaseBean> void buildFieldByComma(StringBuffer fieldNames,
			PropertyDescriptor prop, T baseBean, boolean ignoreNullValue)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		// The value is read first so nulls can be skipped when ignoreNullValue is true; with
		// false, every mapped property is listed.
		Object value = prop.getReadMethod().invoke(baseBean);//获取属性值
		if(value == null && ignoreNullValue) return;
		String name = prop.getName();//获取属性名称
		if (!DaoAssistance.isAppendEffectDate(baseBean, name))
			return;
		if(!this.isNeedField(baseBean,name)) return;
		//根据baseBean实例对象，获取数据表中某个属性名所对应的字段名
		String columnName = "";
		try
		{
			columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
		}
		catch(Exception ex)
		{
			logger.error("组装SQL表达式中的字段名，并以逗号结尾时异常："+ex.getMessage(),ex);
		}
		if(!"".equalsIgnoreCase(columnName)){  
			fieldNames.append(columnName).append(",");
		}
	}

	/**
	 * A hook that returns true here; an overriding subclass can drop a property from column lists,
	 * set clauses and bindings at once, because the builders and setFieldsValue all consult it.
	 */
	protected <T extends BaseBean> boolean isNeedField(T pojo,String propName)
	{
		return true;
	}

	/**
	 * 根据对象中的属性，来组装SQL表达式中的字段部分，以"="符号结尾
	 * @param fieldNames SQL语句的StringBuffer对象
	 * @param prop 某个属性描述符
	 * @param baseBean 当前数据实例
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	protected <T extends BaseBean> void buildFieldByEqual(StringBuffer fieldNames,
			PropertyDescriptor prop, T baseBean)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException 
	{
		//判断bean上的属性是否为空，是就不再添加查询条件
		Object value = prop.getReadMethod().invoke(baseBean);
		// Null properties never produce "column=", which matches buildWildcardsByAnd and the
		// null-skipping setFieldsValue so the text and bindings stay aligned.
		if(value == null) return;
		//根据baseBean实例对象，获取数据表中某个属性名所对应的字段名
		String name = prop.getName();
		if (!DaoAssistance.isAppendEffectDate(baseBean, name))
			return;
		if(!this.isNeedField(baseBean,name)) return;
		
		String columnName = "";
		try
		{
			columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
		}
		catch(Exception ex)
		{
			logger.log(ex.getMessage(),ex);
		}
		if(!"".equalsIgnoreCase(columnName)){  
			fieldNames.append(columnName).append("=");
		}
	}

	/**
	 * 从连接池获取一个数据库连接
	 */
	public Connection loadNewConnection() throws DataAccessException 
	{
		try
		{
			// A failure from the pool is wrapped as DataAccessException unless it is already a
			// framework runtime exception.
			return pool.getConnection();
		}
		catch(Exception ex){
			if(ex instanceof YssRuntimeException)
				throw (DataAccessException)ex;
			logger.log("获取数据库连接出错："+ex.getMessage());
			throw new DataAccessException("获取数据库连接出错："+ex.getMessage(),ex);
		}
	}
	
	public Connection createNewConnection() throws Exception 
	{
		try
		{
			// Uses the pool's createConnection rather than getConnection; exceptions are rethrown
			// unchanged.
			return pool.createConnection();
		}
		catch(Exception ex){
			throw ex;
		}
	}
	
	// 打开查询语句
	public java.sql.Statement openStatement(boolean updatable, Connection conn) throws DataAccessException {
		try {
			// With DB2 and updatable set, the cursor is forward-only; every other case is
			// scroll-insensitive, and concurrency follows the updatable flag.
			return conn.createStatement(dbType == YssConstant.DbType.DB2 &&
					updatable ? ResultSet.TYPE_FORWARD_ONLY: ResultSet.TYPE_SCROLL_INSENSITIVE, 
					updatable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY);
		} catch (Exception ex) {
			throw new DataAccessException("打开statement出错："+ex.getMessage(),ex);
		}			
	}
	
	public java.sql.Statement openStatement(Connection conn) throws DataAccessException {
		try {
			return conn.createStatement();
		} catch (Exception ex) {
			throw new DataAccessException("打开statement出错："+ex.getMessage(),ex);
		}
	}
	
	public PreparedStatement openPreparedStatement(String sql, Connection conn) throws DataAccessException {
		try {
			return conn.prepareStatement(sql);
		} catch (Exception ex) {
			throw new DataAccessException("打开preparedstatement出错："+ex.getMessage(),ex);
		}
	}
	
	/**
	 * 设置是否使用回收站数据库中的表
	 * @param memoDbFlag 是否使用回收站数据库的标识，默认为false
	 * 
	 */
	public void setMemoDb(boolean memoDbFlag) {
		// The flag lives on this instance, so it affects every later openResultSet call made
		// through it until it is changed.
		this.isMemoDb  = memoDbFlag;
	}
	
	/**
	 * 设置当前查询的表名，用于替换为回收站表名
	 * @param currentTableName 当前表名
	 */
	public void setCurrentTableName(String currentTableName){
		// Supplies the literal text that reloadRecycleQuery searches for; set it to the table name
		// exactly as it is written in the query.
		this.currentTableName= currentTableName;
	}

	/**
	 * 将查询语句中的表名，转化为回收站表名
	 * @param querySql 查询语句
	 * @param tableName 需要替换的表名称
	 * @return 返回替换后的查询语句
	 * 
	 */
	private String reloadRecycleQuery(String querySql,String tableName ) {
		String recycleSql = "";
		try {
			// String.replace swaps every occurrence of the literal text, so a table name that also
			// appears inside another identifier is replaced there too.
			recycleSql = querySql.replace(tableName, sqlbuilder.getRecycleTableName(dbNameResolver));
		} catch (Exception e) {
		};	
		return recycleSql;
    }
    
    public ResultSet openResultSet(String query, int rsType, int rsConcur,
			Connection conn) throws DataAccessException {
		ResultSet rs = null;
		try {
			// All the openResultSet overloads below end here, so with isMemoDb set every query
			// they open is redirected to the recycle table.
			if (isMemoDb) {
				query = reloadRecycleQuery(query, currentTableName);
			}
			rs = conn.createStatement(rsType, rsConcur).executeQuery(query);
			return rs;
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw (DataAccessException) ex;
			logger.log("\r\n查询数据的SQL语句出现问题\r\n" + ex.getMessage());
			// The wrapped exception carries the full query text in its message, while the log line
			// carries only the driver message.
			throw new DataAccessException("\r\n查询数据的SQL语句出现问题\r\n" + query, ex);
		}
	}
    
	/**
	 * 打开resultset
	 * 
	 * @param query
	 *            查询语句
	 * @param updatable
	 *            是否可更新
	 * @return
	 * @throws SQLException
	 * @throws DataAccessException
	 */
	public final ResultSet openResultSet(String query, boolean updatable,
			Connection conn) throws SQLException, DataAccessException {
		// Picks the same cursor type and concurrency as openStatement(boolean, Connection) for the
		// same flag and database type.
		return openResultSet(query, dbType == 
							YssConstant.DbType.DB2 && updatable ? ResultSet.TYPE_FORWARD_ONLY : ResultSet.TYPE_SCROLL_INSENSITIVE,
							updatable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY, conn);
	}

	/**
	 * 按照指定的方式打开结果集
	 * 
	 * @param query
	 *            查询语句
	 * @param rsType
	 * @return
	 * @throws SQLException
	 * @throws DataAccessException
	 */
	public final ResultSet openResultSet(String query,
			int rsType, Connection conn) throws SQLException, DataAccessException {
		return openResultSet(query, rsType, ResultSet.CONCUR_READ_ONLY, conn);
	}


	/**
	 * 打开可滚动只读的resultset
	 * 
	 * @param query
	 *            查询语句
	 * @param conn
	 *            数据库链接
	 * @return 结果集
	 * @throws SQLException
	 * @throws DataAccessException
	 */
	public final ResultSet openResultSet_antReadonly(String query,
			Connection conn) throws SQLException, DataAccessException {
		return openResultSet(query, ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY, conn);

	}
	
	/**
	 * 以只进只读方式打开结果集
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 * @throws DataAccessException
	 */
	public final ResultSet openResultSet(String query, Connection conn)
			throws SQLException, DataAccessException {
		return openResultSet(query, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, conn);
	}
	
	/**
	 * 以只进只读方式打开结果集
	 * @param query 查询的语句
	 * @param isRecycle 是否使用回收站版本
	 * @return
	 * @throws SQLException
	 * @throws DataAccessException
	 */	
	public final ResultSet openResultSet(String query,Connection conn, boolean isRecycle)
			throws SQLException, DataAccessException {
		// The rewrite is done here only when isMemoDb is false, because the core overload already
		// rewrites when it is true; either way the query is redirected once.
		if (isRecycle && !isMemoDb) {
			query = reloadRecycleQuery(query, currentTableName);
		}
		return openResultSet(query, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, conn);
	}
   /**
    *  转化为回收站版本的表名
    * @param tableName
    * @return
    */
	public static String getRecycleTableName(String tableName) {
		String recycleTableName = "";
		// Replaces the first character with "R" and appends "_R", so "TAB_X" becomes "RAB_X_R"; an
		// empty name throws StringIndexOutOfBoundsException.
		recycleTableName = "R" + tableName.substring(1, tableName.length())
				+ "_R";
		return recycleTableName;
	}
	
	
	/**
	 * 关闭rs的ResultSet
	 */
	public final void closeResultSetFinal(ResultSet rs) {
		DbFun.closeResultSetFinal(rs, null, null, null);
	}
	
	/**
	 * 关闭两个ResultSet
	 */
	public final void closeResultSetFinal(ResultSet rs1, ResultSet rs2) {
		DbFun.closeResultSetFinal(rs1, rs2, null, null);
	}
	
	public final void closeResultSetFinal(ResultSet rs1, ResultSet rs2,
			ResultSet rs3) {
		DbFun.closeResultSetFinal(rs1, rs2, rs3, null);
	}
	
	/**
	 * 关闭多个ResultSet
	 */
	public final void closeResultSetFinal(ResultSet rs1, ResultSet rs2,
			ResultSet rs3, ResultSet rs4) {
		DbFun.closeResultSetFinal(rs1, rs2, rs3, rs4);
	}
	
	/**
	 * 关闭Statement
	 */
	public final void closeStatementFinal(Statement st) {
		DbFun.closeStatementFinal(st, null);
	}

	public final void closeStatementFinal(Statement st1, Statement st2) {
		DbFun.closeStatementFinal(st1, st2);
	}
	
	public final void endTransFinal(Connection con,boolean bTrans) {
		DbFun.endTransFinal(con,bTrans);
	}
	
	/**
	 * 释放数据库连接
	 * @param conn 数据库连接对象
	 */
	public final void releaseConnection(Connection conn) {
		DbFun.releaseConnection(conn);
	}
	
	/**
	 * 用于执行SQL语句
	 * @param query 待执行的SQL语句
	 * @return
	 * @throws DataAccessException
	 */
	public int executeSql(String query) throws DataAccessException {
		Statement st = null;
		Connection conn = null;
		try {
			// Opens and releases its own connection; the statement is closed before the connection
			// is released in finally.
			conn=loadNewConnection();
			st = conn.createStatement();
			return st.executeUpdate(query);
		} catch (Exception ex) {
			throw new DataAccessException("执行SQL语句出错！", ex);
		} finally {
			closeStatementFinal(st);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 用于执行SQL语句
	 * @param query 待执行的SQL语句
	 * @return
	 * @throws DataAccessException
	 */
	public int executeSql(String query, Connection conn) throws DataAccessException {
		Statement st = null;
		try {
			// The statement text is logged before execution; the caller's connection stays open
			// and its transaction state is untouched.
			logger.log(query);			
			st = conn.createStatement();
			return st.executeUpdate(query);
		} catch (Exception ex) {
			throw new DataAccessException("执行SQL语句出错！", ex);
		} finally {
			closeStatementFinal(st);
		}
	}
	
	/**
	 * 判断查询返回集是否有指定字段 
	 * @param rs 数据库查询返回的ResultSet对象
	 * @param sField 需要判断的字段名称
	 * @return
	 * @throws SQLException
	 */
	public boolean isFieldExist(ResultSet rs, String sField)
			throws java.sql.SQLException {
		java.sql.ResultSetMetaData rm = rs.getMetaData();
		int iCount = rm.getColumnCount();
		int i = 1;
		// The loop stops at the first column whose name matches, ignoring case; if none matches, i
		// ends at iCount + 1, which the check below turns into false.
		for (; i <= iCount; i++) {
			if (rm.getColumnName(i).equalsIgnoreCase(sField)) {
				break;
			}
		}
		if (i <= iCount)
			return true;
		return false;
	}

	/**
	 * 生成返回查询表的所有字段的语句
	 * @param sTab 表名或别名（仅ORACLE使用）
	 * @return
	 */
	public String sqlStar(String sTab) {
		// Only Oracle gets the qualified form "alias.*"; other types return a bare "*", so sTab is
		// ignored there.
		if (dbType == YssConstant.DbType.ORA)
			return sTab + ".*";
		else
			return "*";
	}

	/**
	 * 生成返回指定字符串从哪个位置开始的查询语句
	 * @param sStr1 来源字符串，源数据
	 * @param sStr2 待判断的字符串
	 * @param sStart 启始位置
	 * @return
	 */
	public String sqlInstr(String sStr1, String sStr2, String sStart) {
		// The argument order differs per dialect: Oracle instr takes the source first, MSSQL
		// charindex and DB2 LOCATE take the search string first; DB2 ignores sStart, and other
		// types get an empty string.
		if (dbType == YssConstant.DbType.ORA)
			return "instr(" + sStr1 + "," + sStr2 + (sStart.length() == 0 ? "" : "," + sStart) + ")";
		else if (dbType == YssConstant.DbType.MSSQL)
			return "charindex(" + sStr2 + "," + sStr1 + (sStart.length() == 0 ? "" : "," + sStart) + ")";
		else if (dbType == YssConstant.DbType.DB2) 
			return "LOCATE(" + sStr2 + "," + sStr1 + ")";
			
		return "";
	}
	
	/**
	 * 生成返回指定字符串的查询语句
	 * @param sStr1 来源字符串
	 * @param sStr2 待查询的字符串
	 * @return
	 */
	public String sqlInstr(String sStr1, String sStr2) {
		return sqlInstr(sStr1, sStr2, "");
	}

	/**
	 * 返回截取指定字符串某个到另一个索引之间的字符语句
	 * @param sStr 需截取的字符串
	 * @param sStart 启始索引位置
	 * @param sLen 截取字符串的长度
	 * @return
	 */
	public String sqlSubStr(String sStr, String sStart, String sLen) {
		if (dbType == YssConstant.DbType.MSSQL) {
			return "SubString(" + sStr + "," + sStart + "," + sLen + ")";
		} else if (dbType == YssConstant.DbType.DB2 ){
			// DB2 positions start at 1, so a start of "0" becomes 1; sStart is parsed as an
			// integer on DB2 only, so non-numeric text throws NumberFormatException there.
			if (sStart.equalsIgnoreCase("0")){ //起始位置为0时转化为从1开始
				return "SUBSTR(" + sStr + "," + String.valueOf(Integer.parseInt(sStart) + 1) + "," + sLen + ")";
			}else {
				return "SUBSTR(" + sStr + "," + String.valueOf(Integer.parseInt(sStart)) + "," + sLen + ")";
			}
		}
		else {
			return "SUBSTR(" + sStr + "," + sStart + "," + sLen + ")";
		}
	}

	/**
	 * 返回某个索引以后的字符的SQL语句
	 * @param sStr 需截取的字符串
	 * @param sStart 启始索引位置
	 * @return
	 */
	public String sqlSubStr(String sStr, String sStart) {
		if (dbType == YssConstant.DbType.MSSQL) {
			return "SubString(" + sStr + "," + sStart + ")";
		}
		else {
			return "SUBSTR(" + sStr + "," + sStart + ")";
		}
	}

	/**
	 * 返回左边某个索引位置的字符语句
	 * @param sStr 需截取的字符串
	 * @param sLen 索引位置
	 * @return
	 */
	public String sqlLeft(String sStr, String sLen) {
		// Oracle has no LEFT function, so a SubStr from position 1 is used instead.
		if (dbType == YssConstant.DbType.ORA)
			return "SubStr(" + sStr + ",1," + sLen + ")";
		else {
				return "LEFT(" + sStr + "," + sLen + ")";

		}
	}

	/**
	 * 返回左边某个索引位置的字符语句
	 * @param sStr 需截取的字符串
	 * @param iLen 索引位置
	 * @return
	 */
	public String sqlLeft(String sStr, int iLen) {
		return sqlLeft(sStr, String.valueOf(iLen));
	}

	/**
	 * 返回右边某个索引位置的字符语句
	 * @param sStr 需截取的字符串
	 * @param sLen 索引位置
	 * @return
	 */
	public String sqlRight(String sStr, String sLen) {
		// A length of 0 returns an empty string in the Oracle and default branches; on Oracle
		// substr with position -0 would start at position 0, which returns the whole string.
		if (dbType == YssConstant.DbType.ORA)
			return "decode(" + sLen + ",0,'',substr(" + sStr + ",-("
					+ sLen + ")))";
		else if (dbType == YssConstant.DbType.MSSQL)
			return "right(" + sStr + "," + sLen + ")";
		else
			return "case " + sLen + " when 0 then '' else right(" + sStr + ","
					+ sLen + ") end";
	}

	/**
	 * 返回右边某个索引位置的字符语句
	 * @param sStr 需截取的字符串
	 * @param iLen 索引位置
	 * @return
	 */
	public String sqlRight(String sStr, int iLen) {
		return sqlRight(sStr, String.valueOf(iLen));
	}

	/**
	 * 返回字符串长度
	 * @param sStr 需截取的字符串
	 * @return
	 */
	public String sqlLen(String sStr) {
		// MSSQL uses len and every other type uses length.
		if (dbType == YssConstant.DbType.MSSQL) {
			return "len(" + sStr + ")";
		} else {
			return "length(" + sStr + ")";
		}
	}

	/**
	 * 返回标准日期格式的SQL语句
	 * @param sDate 时间
	 * @return
	 */
	public String sqlDate(String sDate) {

		if (dbType == YssConstant.DbType.ORA) {

			// Oracle text that DateUtil.isDate rejects yields an empty string; valid text is
			// reformatted to yyyy-MM-dd inside to_date.
			if (!DateUtil.isDate(sDate))
				return "";

			java.util.Date ddate = DateUtil.stringtoDate(sDate,"yyyy-MM-dd");

			return "to_date('" + DateUtil.dateToString(ddate, "yyyy-MM-dd") 
						+ "','"+ "yyyy-MM-dd" + "')";
		} else if (dbType == YssConstant.DbType.MSSQL) {
			return "'" + sDate + "'";
		}else if (dbType == YssConstant.DbType.DB2) {
			// Slashes are replaced only when the first '/' appears after position 0, so "2x/1/3"
			// style text becomes dash-separated before DATE() is applied.
			return "DATE('" + (sDate.indexOf('/') > 0?sDate.replace('/', '-'):sDate) + "')";
		} else {
			return "";
		}
	}
	

	/**
	 * 返回标准日期或时间的查询语句，以某些的方式显示
	 * @param sDate 时间
	 * @param sFormat 显示的格式
	 * @return
	 */
	public String sqlDateS(String sDate, String sFormat) {
		if (dbType == YssConstant.DbType.ORA) {
			return "to_date(" + sDate + ",'" + sFormat + "')";
		} else if (dbType == YssConstant.DbType.MSSQL) {
			return "cast(" + sDate + " as datetime)";
		} else if (dbType == YssConstant.DbType.DB2) {
			// A ':' in the format selects TIMESTAMP, otherwise DATE; a '/' in the format wraps the
			// value in replace() so slashes become dashes before conversion.
			return (sFormat.indexOf(':') > 0?"TIMESTAMP":"DATE") + "(" + (sFormat.indexOf('/') > 0?"replace(" + sDate + ",'/','-')":sDate) + ")";
		} else{
			return "";
		}
	}

	/**
	 * 返回标准日期的查询语句，以yyyy/MM/dd格式解析
	 * @param sDate 时间
	 * @return
	 */
	public String sqlDateS(String sDate) {
		return sqlDateS(sDate, "yyyy/MM/dd");
	}

	/**
	 * 格式化日期
	 * @param sDate 需要格式化的日期
	 * @param format 格式类型
	 * @return
	 */
	public String sqlFormat(String sDate, String format) {
		// MSSQL and other types return the expression unchanged; DB2 ignores the format and
		// returns Char(Date(...)).
		if(dbType == YssConstant.DbType.ORA)
			return "to_char(" + sDate + ",'" + format + "')";
		else if(dbType == YssConstant.DbType.DB2)
			return "Char(Date(" + sDate + "))";
		else 
			return sDate;
	}
	
	/**
	 * 返回字符串语句，加有''的方式
	 * @param sStr
	 * @return
	 */
	public String sqlString(String sStr) {
		// Doubles each single quote and wraps the result in quotes, so it's becomes 'it''s'; a
		// null argument throws NullPointerException.
		return "'" + sStr.replaceAll("'", "''") + "'";
	}

	/**
	 * 返回布尔值对应的数值，true为1，false为0
	 * @param b
	 * @return
	 */
	public int sqlBoolean(boolean b) {
		if (b)
			return 1;
		else
			return 0;
	}

	/**
	 * 返回标准日期或时间的查询语句，以xxxx-xx-xx或xxxx-xx-xx xx:xx:xx的方式显示
	 * @param bTime 是否需要获取时间
	 * @param dDate 日期
	 * @return
	 */
	public String sqlDate(java.util.Date dDate, boolean bTime) {
		// The Java pattern gains " HH:mm:ss" when bTime is set; DB2 then uses TIMESTAMP instead of
		// DATE.
		String dformat = "yyyy-MM-dd" + (bTime?" HH:mm:ss":"");
		if (dbType == YssConstant.DbType.ORA) {
			return "to_date('"
					+ DateUtil.dateToString(dDate, dformat)
					+ "','"+ "yyyy-MM-dd" + (bTime?"hh24:mi:ss":"") + "')";
		} else if ( dbType == YssConstant.DbType.MSSQL) {
			return "'" + DateUtil.dateToString(dDate, dformat) + "'";
		} else if ( dbType == YssConstant.DbType.DB2) {
			return (bTime?"TIMESTAMP":"DATE") + "('" +  DateUtil.dateToString(dDate, dformat) + "')";
		} else{
			return "";
		}		
	}

	/**
	 * 返回标准日期的查询语句，以xxxx-xx-xx的方式显示
	 * @param dDate 日期
	 * @return
	 */
	public String sqlDate(java.util.Date dDate) {
		return sqlDate(dDate, false);
	}
	
	/**
	 * 返回数据库时间求增减的单位
	 * @return
	 */
	public String sqlDateAddUnit() {
		if (dbType == YssConstant.DbType.DB2) {
			return " days ";
		} else {
			return "";
		}
	}
	
	/**
	 * 返回时间加减后的SQL语句
	 * @param sDate 日期
	 * @param sDays 间隔天数
	 * @return
	 */
	public String sqlDateAdd(String sDate, String sDays) {
		if (dbType == YssConstant.DbType.DB2) {
			// For non-DB2 types the caller's sDays must carry its own operator, since only a space
			// is inserted: ("d", "+1") gives "d +1".
			return sDate + " " + sDays + " days ";
		} else {
			return sDate + " " + sDays;
		}
	}
	
	/**
	 * 返回加上字段天数结果的SQL语句
	 * @param sDateFiled 日期字段名称
	 * @param sDays 间隔天数
	 * @return
	 */
	public String SqlDateFiledAdd(String sDateFiled, String sDays) {
		if (dbType == YssConstant.DbType.DB2) {
			// DB2 adds days through Days() and converts back with Date(); other types rely on
			// date-plus-number arithmetic.
			return "Date(Days(" + sDateFiled + ") + " + sDays +")";
		} else {
			return sDateFiled + "+" + sDays;
		}
	}
	
	/**
	 * 返回减去字段天数结果的SQL语句
	 * @param sDateFiled 日期字段名称
	 * @param sDays 间隔天数
	 * @return
	 */
	public String sqlDateFiledSub(String sDateFiled, String sDays) {
		if (dbType == YssConstant.DbType.DB2) {
			return "Date(Days(" + sDateFiled + ") - " + sDays +")";
		} else {
			return sDateFiled + "-" + sDays;
		}
	}
	
	/**
	 * 返回日期增加n天(月/年）的SQL语句 	 
	 * @param sDate 日期
	 * @param sNumber 间隔数量
	 * @param dateType
	 * @return
	 */
	public String sqlDays(String sDate,String sNumber,String dateType) {
		// A dateType that matches none of the branches on DB2 or Oracle falls through to a lone
		// space; MSSQL passes dateType straight into dateadd.
		if (dbType == YssConstant.DbType.DB2) {
			if(dateType.equalsIgnoreCase("Year"))
				return " " + sDate + " + " + sNumber + " years ";
			else if(dateType.equalsIgnoreCase("Month"))
				return " " + sDate + " + " + sNumber + " months ";
			else if(dateType.equalsIgnoreCase("day"))
				return " " + sDate + " + " + sNumber + " days ";
		}else if (dbType == YssConstant.DbType.MSSQL) {
			return " dateadd(" + dateType + "," +  sNumber + "," + sDate + " ) ";
		} else if (dbType == YssConstant.DbType.ORA) {
			if (dateType.equalsIgnoreCase("day"))
				return " " + sDate + " + " + sNumber + " ";
			else if (dateType.equalsIgnoreCase("month"))
				return "add_months(" + sDate + "," + sNumber + ")";
			else if (dateType.equalsIgnoreCase("year"))
				return "add_months(" + sDate + "," + sNumber + "*12)";
		}
		// Also the result for database types other than DB2, MSSQL and Oracle.
		return " ";
	}
	
	/**
	 * 返回两个日期差的SQL语句
	 * @param sDate1 日期1
	 * @param sDate2 日期2
	 * @return
	 */
	public String sqlDateDiff(String sDate1, String sDate2) {
		if (dbType == YssConstant.DbType.DB2) {
			// DB2 subtracts day counts; other types subtract the dates directly, which on Oracle
			// yields a day difference.
			return "days(" + sDate1 + ")-days(" + sDate2 + ")";
		} else {
			return sDate1 + "-" + sDate2;
		}
	}
	
	/**
	 * 返回日期的年份的SQL语句
	 * @param sDate 时间
	 * @return
	 */
	public String sqlYear(String sDate) {
		if (dbType == YssConstant.DbType.ORA) {
			return "to_number(to_char(" + sDate + "," 
							+ "'yyyy'))";
		} else {
			return "YEAR(" + sDate + ")";
		}
	}
	
	/**
	 * 返回日期的月份的SQL语句
	 * @param sDate 时间
	 * @return
	 */
	public String sqlMonth(String sDate) {
		if (dbType == YssConstant.DbType.ORA) {
			return "to_number(to_char(" + sDate + "," 
							+ "'mm'))";
		} else {
			return "month(" + sDate + ")";
		}
	}
	
	/**
	 * 返回日期的天的SQL语句
	 * @param sDate 时间
	 * @return
	 */
	public String sqlDay(String sDate) {		
		if (dbType == YssConstant.DbType.ORA) {
			return "to_number(to_char(" + sDate + "," 
							+ "'dd'))";
		} else {
			return "day(" + sDate + ")";
		}
	}

	/**
	 * 返回除去两边空格的查询语句
	 * @param sStr 需要查询的字符串
	 * @return
	 */
	public String sqlTrim(String sStr) { // TRIM 不是标准函数,要去两头空所以用rtrim(ltrim(sStr))
		// Non-Oracle types get RTrim(LTrim(...)) for a two-sided trim.
		if (dbType == YssConstant.DbType.ORA)
			return "Trim(" + sStr + ")";
		else
			return "RTrim(LTrim(" + sStr + "))";
	}

	/**
	 * 返回去除两侧空格后判断是否为空的SQL语句
	 * @param sStr 需要查询的字符串
	 * @return
	 */
	public String sqlTrimNull(String sStr) {
		// Oracle stores empty strings as null, so trim(x) is null covers blank text there; MSSQL
		// and DB2 compare the trimmed length with 0.
		if (dbType == YssConstant.DbType.MSSQL)
			return "len(" + sqlTrim(sStr) + ") = 0";
		else if (dbType == YssConstant.DbType.DB2)
			return "length(" + sqlTrim(sStr) + ") = 0";
		else
			return "trim(" + sStr + ") is null";
	}

	/**
	 * 判断字符串为空，如果为空则返回另一个字符串
	 * @param str1 需要判断的字符串
	 * @param str2 代替的字符串
	 * @return
	 */
	public String sqlIsNull(String str1, String str2) {		
		// Dialects without a dedicated null-substitution function fall back to a CASE expression
		// that repeats str1.
		if (dbType == YssConstant.DbType.ORA) {
			return "NVL(" + str1 + "," + str2 + ")";
		}
		else if (dbType == YssConstant.DbType.MSSQL) {
			return "IsNull(" + str1 + "," + str2 + ")";
		}
		else if (dbType == YssConstant.DbType.DB2) {
			return "value(" + str1 + "," + str2 + ")";
		}
		else {
			return "(case when " + str1 + " is null then " + str2
			       		+ " else " + str1 + " end)";
		}
	}

	/**
	 * 判断字符串是否为null，是就返回0
	 * @param str1 需要判断的字符串
	 * @return
	 */
	public String sqlIsNull(String str1) {
		return sqlIsNull(str1, "0");
	}

	/**
	 * 两个字符串相除取整的SQL语句
	 * 如10/3=3
	 * @param sStr1 需要相除的字符串
	 * @param sStr2  需要除的字符串
	 * @param bAbs  值是否是绝对值
	 * @return
	 */
	public String sqlIntDiv(String sStr1, String sStr2, boolean bAbs) {
		if (dbType == YssConstant.DbType.ORA) { 
			// Oracle divides the absolute values, floors, then restores the sign when bAbs is
			// false, which truncates toward zero: -7 and 2 give floor(3.5) * -1 * 1 = -3.
			return "floor(abs(" + sStr1 + ")/abs("
					+ sStr2 + ")) "
					+ (bAbs ? "" : "* sign(" + sStr1 + ") * sign(" + sStr2 + ")");
		}
		else {
			// Non-Oracle types emit a plain division and leave integer behavior to the database;
			// bAbs wraps the whole quotient in abs().
			return (bAbs ? "abs(" : "") + "(" + sStr1 + ") / (" + sStr2 + ")"
					+ (bAbs ? ")" : "");
		}
	}
	
	/**
	 * 截取日期
	 * @param cloumn_date 日期字段
	 * @param i 截取起始位置
	 * @param j 截取的长度
	 * @return
	 */
	public String sqlSubstr(String cloumn_date, int i, int j){
		String sResult = "";
		if (dbType == YssConstant.DbType.ORA) {   
			// The date is first rendered as yyyy-mm-dd text, so i and j index into that
			// 10-character form; DB2 uses char() and MSSQL uses CONVERT style 120.
			sResult= "subStr(to_char(" + cloumn_date + ",'yyyy-mm-dd')," + i + "," + j + ")";
		}
		else if (dbType == YssConstant.DbType.DB2) {
			sResult= "subStr(char(" + cloumn_date + ")," + i + "," + j + ")";
		}
		else {
			sResult= "SUBSTRING(CONVERT(VARCHAR(10)," + cloumn_date + ",120)," + i + "," + j + ")";
		}
		return sResult;
	}

	/**
	 * 两个字符串相除取整的SQL语句，不取绝对值
	 * 如10/3=3
	 * @param sStr1 需要相除的字符串
	 * @param sStr2  需要除的字符串
	 * @return
	 */
	public String sqlIntDiv(String sStr1, String sStr2) {
		return sqlIntDiv(sStr1, sStr2, false);
	}

	/**
	 * 求两个字符串取余
	 * 如10%3=1
	 * @param sStr1 需要相除的字符串
	 * @param sStr2  需要除的字符串
	 * @param bAbs  值是否是绝对值
	 * @return
	 */
	public String sqlMod(String sStr1, String sStr2, boolean bAbs) {		
		if (dbType == YssConstant.DbType.ORA) {   
			// Only MSSQL uses the % operator; Oracle and the other types use mod().
			return (bAbs ? "abs(" : "") + "mod(" + sStr1 + "," + sStr2 + ")"
					+ (bAbs ? ")" : "");
		}
		else if (dbType == YssConstant.DbType.MSSQL) {
			return (bAbs ? "abs(" : "") + "(" + sStr1 + ") % (" + sStr2 + ")"
					+ (bAbs ? ")" : "");
		}
		else {
			return (bAbs ? "abs(" : "") + "mod(" + sStr1 + ", " + sStr2 + ")"
					+ (bAbs ? ")" : "");
		}
	}

	/**
	 * 取余
	 * @param sStr1
	 * @param sStr2 
	 * @return
	 */
	public String sqlMod(String sStr1, String sStr2) {
		return sqlMod(sStr1, sStr2, false);
	}

	/**
	 * 两个或多个字符串连接
	 * @return
	 */
	public String sqlJN() {
		// MSSQL concatenates with +; every other type uses ||.
		if (dbType == YssConstant.DbType.MSSQL)
			return " + ";
		else
			return " || ";

	}
	
	/**
	 * 两个或多个字符串连接
	 * @return
	 */
	public String sqlJoinString() {
		return sqlJN();
	}

	/**
	 * 改变数据类型
	 * @param sType 需要转化的字段
	 * @return
	 */
	public String sqlCastType(String sType) { // 类型的标准化
		// Input is lower-cased and trimmed, so unmapped Oracle and DB2 types come back lower-case;
		// money maps to a 19,4 decimal type and unknown databases get an empty string.
		sType = sType.toLowerCase().trim();
		if (dbType == YssConstant.DbType.ORA) {
			if (sType.equalsIgnoreCase("money"))
				return "number(19,4)";
			else if (sType.equalsIgnoreCase("nvarchar"))
				return "varchar2";			
			else{
				return sType;
			}
		}
		else if (dbType == YssConstant.DbType.DB2) {
			if (sType.equalsIgnoreCase("money"))
				return "decimal(19,4)";
			else if (sType.equalsIgnoreCase("nvarchar"))
				return "varchar";
			else {
				return sType;
			}
		}
		else if (dbType == YssConstant.DbType.MSSQL) {
			return sType;
		}
		else {
			return "";
		}
	}

	/**
	 * 将以,为分割的参数转化为条件分支语句
	 * sAllParam:第一个参数,第一个条件,第一个条件为真返回此值,第二个条件,第二个条件为真返回此值,第N个条件,第N个条件为真返回此值,其他情况返回此值 
	 * 例如：transform(dept,
	 *              'A',A部门,
	 *              'B',B部门,
	 *              ‘C’,C部门,
	 *              其他部门)
	 */
	public String sqlCase(String sAllParam) {
		String[] sarr = null;
		StringBuffer caseBody = new StringBuffer(99);
		if (sAllParam.length() == 0)
			return "";
		// Oracle decode accepts the same comma list directly, so it is passed through unchanged;
		// other dialects rebuild it as a CASE expression.
		if (dbType == YssConstant.DbType.ORA)
			return "decode(" + sAllParam + ")";
		else {
			sarr = this.splitParam(sAllParam);
			int lloop;
			// Only complete when/then pairs after the first item are used: "d,'A',x,'B',y,z"
			// splits into 6 parts, (6-1)/2*2 = 4, giving "when 'A' then x when 'B' then y".
			for (lloop = 1; lloop <= (sarr.length - 1) / 2 * 2; lloop++) // 只处理成对的 when/then
				caseBody.append((lloop % 2 == 0 ? " then " : " when ") + sarr[lloop]);
			// After the loop, lloop is one past the last pair; if exactly one item remains it is
			// the default, so the example gains " else z", while "d,'A',x" has no default.
			if (sarr.length - 1 == lloop) // 有缺省选项:end case 前有else
				 caseBody.append(" else " + sarr[lloop] );
			return " case " + sarr[0] + caseBody.toString() + " end";
		}
	}

	/**
	 * 生成CUBE分组的SQL片段
	 * @param sCube 分组字段
	 * @return
	 */
	public String sqlCube(String sCube) {
		// Oracle: Group by a ,cube(b,c);
		if (dbType == YssConstant.DbType.MSSQL)
			return " " + sCube + " with cube";
		else
			return " cube" + sCube + " ";
	}

	/**
	 * 返回将字符串转化为数字的SQL语句
	 * @param sStr 需要转化的字符串
	 * @return
	 */
	public String sqlToNumber(String sStr) {
		String sResult = "";
		// Only Oracle gets a conversion; other types receive an empty string.
		if (dbType == YssConstant.DbType.ORA)
			sResult = "to_number(" + sStr + ")";
		return sResult;
	}

	/**
	 * 对一字符串进行正则匹配
	 * @param field 待比较的字符串
	 * @param sStr  用于对比的语句
	 * @return
	 */
	public String sqlREGEXP_LIKE(String field, String sStr) {
		String sResult = "";
		// Oracle only; other types receive an empty string.
		if (dbType == YssConstant.DbType.ORA)
			sResult =  "REGEXP_LIKE(" + field +"," + sStr + ")";
		return sResult;
	}
	
	/**
	 * 正则表达式替换字符串的函数
	 * @param field 需要替代的字符串
	 * @param sStr 定位的表达式
	 * @param sValue 替换内容
	 * @return
	 */
	public String sqlREGEXP_REPLACE(String field, String sStr,String sValue) {
		String sResult = "";
		if (dbType == YssConstant.DbType.ORA)
			sResult =  "REGEXP_REPLACE(" + field +"," + sStr + "," + sValue + ")";
		return sResult;
	}
	
	/**
	 * 将数据转换字符串的语句
	 * @param sStr 待转换的数据
	 * @return
	 */
	public String sqlToChar(String sStr) {
		String SResult = sStr;
		// Only DB2 wraps the value in Digits; other types return the input unchanged.
		if (dbType == YssConstant.DbType.DB2)
		    SResult = "Digits(" + sStr + ")";
		return SResult;
	}

	/**
	 * 按 , 分割 sSql参数串，
	 * 注意：逗号包含在括号内时不做分割
	 * @param sParam 需要分割的字符串
	 * @return
	 */
	private String[] splitParam(String sParam) {
		int l标记下标初始点 = 0;//当前片段的开始下标
		int l括号数 = 0;
		int l循环内变量 = 0;
		Vector vect = new Vector(5,2);
		String[] sarr = null;
		// Tracks parenthesis depth so commas inside calls are kept: "f(a,b),c" yields ["f(a,b)",
		// "c"]; quotes are not tracked, so parentheses inside string literals still change the
		// depth.
		for(; l循环内变量 < sParam.length(); l循环内变量++) {
			char c一字符 = sParam.charAt(l循环内变量);
			if (c一字符 == '(')
				l括号数++;
			if (c一字符 == ')')
				l括号数--;
			if (c一字符 == ',' && l括号数 == 0) {
				vect.add(sParam.substring(l标记下标初始点, l循环内变量));
				l标记下标初始点 = l循环内变量 + 1;
			}
		}
		// The last piece is always added, so "a," yields ["a", ""] and an empty input yields one
		// empty element.
		vect.add(sParam.substring(l标记下标初始点, l循环内变量));
		sarr = new String[vect.size()];
		vect.copyInto(sarr);
		return sarr;
	}

	public boolean yssTableExist(String sTable) throws DataAccessException {
		return tableExist(sTable, false);
	}

	public boolean yssViewExist(String sView) throws DataAccessException {
		return tableExist(sView, true);
	}
	
	/**
	 * 判断对象是否存在
	 * @param sTable 判断的对象名称
	 * @param bView 是否是视图
	 * @return
	 */
	private boolean tableExist(String sTable, boolean bView) throws DataAccessException {
		boolean ret = false;
		ResultSet rsTab = null;
		String sql = null;
		// A null name returns false without querying.
		if (sTable == null)
			return ret;
		if (dbType == YssConstant.DbType.ORA) {
			// Oracle looks in user_objects by upper-cased name whatever bView is, so tables and
			// views both match.
			sql = "SELECT Object_Name FROM user_Objects where Object_Name='"
					+ sTable.toUpperCase().replace("'", "''") + "'";
		} else if (dbType == YssConstant.DbType.MSSQL) {
			sql = "select top 1 name from sysobjects where name='" + sTable.replace("'", "''")
					+ "' and type=" + (bView ? "'V'" : "'U'");
		} else if (dbType == YssConstant.DbType.DB2) {
			// DB2 selects the catalog view by bView and filters by the upper-cased dbUser as
			// creator.
			sql = (bView ? "select name from sysibm.sysviews"
					: "select name from sysibm.systables")
					+ " where creator='" + dbUser.toUpperCase()
					+ "' and name='" + sTable.toUpperCase().replace("'", "''") + "'";
		} else {
			return false;
		}
		Connection conn = null;
		try {
			conn = loadNewConnection();
			rsTab = openResultSet(sql,false,conn );
			// Any returned row means the object exists; no row leaves ret false.
			if (rsTab.next()) {
				ret = true;
			}
			closeResultSetFinal(rsTab);
		} catch (SQLException ex) {
			throw new DataAccessException("访问数据库出错！", ex);
		} finally {
			closeResultSetFinal(rsTab);
			releaseConnection(conn);
		}
		return ret;
	}

	public boolean yssTableNull(String sView) throws DataAccessException {
		return tableNull(sView);
	}

	private boolean tableNull(String sTable) throws DataAccessException {
		boolean ret = false;
		ResultSet rsTab = null;
		String sql = null;
		if (dbType == YssConstant.DbType.ORA) {
			// Returns true when the table has at least one row; database types other than Oracle
			// return false without querying.
			sql = "select * from " + sTable;
			Connection conn = null;
			try {
				conn = loadNewConnection();
				rsTab = openResultSet(sql,false,conn );
				if (rsTab.next()) {
					ret = true;
				}
				closeResultSetFinal(rsTab);
			} catch (SQLException se) {
				throw new DataAccessException("访问数据库出错！", se);
			} finally {
				closeResultSetFinal(rsTab);
				releaseConnection(conn);
			}
			return ret;
		}

		else {
			return false;
		}
	}

	/**
	 * Lines are read one at a time and joined with \r\n, so both \n and \r\n in the CLOB come out
	 * as \r\n; "a\nb" becomes "a\r\nb".
	 */
	public String clobStrValue(Clob clob) throws DataAccessException {
		String sResult = "";		
		BufferedReader in = null;
		StringBuffer buf = null;
		String str = "";
		try {
			// A null CLOB yields an empty string rather than an exception.
			if (clob == null) {
				return "";
			}
			if (dbType == YssConstant.DbType.ORA) {
				in = new BufferedReader(clob.getCharacterStream());
				buf = new StringBuffer();

				while (str != null) {
					str = in.readLine(); // one line read
					if (str != null) {
						buf.append(str).append("\r\n");
					}
				}
			} else {
				in = new BufferedReader(clob.getCharacterStream());
				buf = new StringBuffer();
				while (str != null) {
					str = in.readLine(); // one line read
					if (str != null) {
						buf.append(str).append("\r\n");
					}
				}
			}
			sResult = buf.toString();
			if ( sResult.length() !=0 ) { // 去除最后的换行符
				// Removes the two-character \r\n appended after the final line; an empty CLOB
				// yields an empty string.
				sResult = sResult.substring(0, sResult.length() - 2); 
			}			
			return sResult;
		} catch (Exception ex) {
			throw new DataAccessException(ex.getMessage(), ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					logger.log(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 转化为使用Merge形式的SQL语句（更新动作）
	 * @param table_A 目标表名称
	 * @param exprB 数据来源
	 * @param conditions 匹配条件
	 * @param mergeSql 匹配时执行的语句
	 * @param notMergeSql 不匹配时执行的语句
	 * @return
	 */
	public String sqlMerge(String table_A, String exprB, String conditions,
			String mergeSql, String notMergeSql) {
		// Oracle only; a blank matched or not-matched statement drops its WHEN clause, and other
		// types get an empty string.
		if (dbType == YssConstant.DbType.ORA)
			return "MERGE INTO " + table_A + " USING "
					+ exprB + " ON ("
					+ conditions + ")"
					+ ((mergeSql == null || mergeSql.trim().length() == 0) ? ""
							: " WHEN MATCHED THEN " + mergeSql)
					+ ((notMergeSql == null || notMergeSql.trim().length() == 0) ? ""
							: " WHEN NOT MATCHED THEN " + notMergeSql);
		else
			return "";
	}

	public ArrayList<String> getPrimaryKeyColumnName(String tableName)
			throws DataAccessException {
		ArrayList<String> col = new ArrayList();
		String strSql = null;
		ResultSet rs = null;
		ResultSet rsTmp = null;
		Connection conn = null;
		try {
			conn = loadNewConnection();
			// Only Oracle is handled; other types return an empty list, as does an Oracle name not
			// found in user_objects.
			if (dbType == YssConstant.DbType.ORA) {
				strSql = "select Object_Type"
						+ " from User_Objects where object_name="
						+ this.sqlString(tableName.toUpperCase());
				rsTmp = openResultSet(strSql,conn);
				if (rsTmp.next()) {
					// A plain table reads its primary-key columns from user_cons_columns, ordered
					// by position within the key.
					if (rsTmp.getString("Object_Type").startsWith("TABLE")) {
						strSql = "select COLUMN_NAME"
								+ " from user_cons_columns where position>0"
								+ " and table_Name =  upper('" + tableName.replace("'", "''")
								+ "')"
								+ " and constraint_name in (select constraint_name from user_constraints"
								+ " where constraint_type = 'P' and table_name = upper('" + tableName.replace("'", "''") + "'))"
								+ " order by position";
					} else if (rsTmp.getString("Object_Type").equalsIgnoreCase(
							"SYNONYM")) {
						// A synonym is resolved through user_synonyms to the owning schema's
						// table, and its primary-key columns are read from the all_ views, ordered
						// by position.
						strSql = "select cons.COLUMN_NAME"
								+ " from all_cons_columns cons,all_constraints c,user_synonyms a, "
								+ " (select object_name from user_objects where object_name="
								+ this.sqlString(tableName.toUpperCase()) + ") b "
								+ " where a.SYNONYM_NAME = b.object_name"
								+ " and cons.OWNER = a.TABLE_OWNER "
								+ " and cons.TABLE_NAME =a.TABLE_NAME"
								+ " and c.OWNER = cons.OWNER and c.CONSTRAINT_NAME = cons.CONSTRAINT_NAME"
								+ " and c.CONSTRAINT_TYPE = 'P'"
								+ " and cons.POSITION>0" + " order by cons.POSITION";
					} else {
						return col;
					}
					rs = openResultSet(strSql,conn);
					while (rs.next()) {
						col.add(rs.getString("COLUMN_NAME"));
					}
				}
			}  
			return col;
		} catch (SQLException se) {
			throw new DataAccessException("访问数据库出错！", se);
		} finally {
			closeResultSetFinal(rs, rsTmp);
			releaseConnection(conn);
		}
	}

	/**
	 * 获取列属性
	 */
	public List<Column> getColumnInfo(String tableName)
			throws DataAccessException {
		List<Column> list = new ArrayList<Column>();
		Column col = null;
		String sqlStr = "";
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = loadNewConnection();
			if (dbType == YssConstant.DbType.ORA) {
				// The always-false predicate returns no rows but still exposes column metadata, so
				// no table data is read.
				sqlStr = "SELECT * FROM " + tableName + " WHERE 1=2";
				rs = openResultSet(sqlStr,conn);
				ResultSetMetaData rsMd = rs.getMetaData();
				for (int i = 0; i < rsMd.getColumnCount(); i++) {
					col = new Column();
					col.setTable_Name(tableName.toUpperCase());
					col.setColumn_Name(rsMd.getColumnName(i + 1));
					col.setNull_Able((rsMd.isNullable(i + 1) != 0));
					col.setData_Type(rsMd.getColumnTypeName(i + 1));
					// DATE columns get -1 for length, precision and scale; NUMBER uses precision
					// for both length and precision; everything else uses display size as its
					// length.
					if (rsMd.getColumnTypeName(i + 1).equalsIgnoreCase("DATE")) { // 日期型
						col.setData_Length(-1);
						col.setData_Precision(-1);
						col.setData_Scale(-1);
					} else if (rsMd.getColumnTypeName(i + 1).equalsIgnoreCase(
							"NUMBER")) { // 数字型
						col.setData_Length(rsMd.getPrecision(i + 1));
						col.setData_Precision(rsMd.getPrecision(i + 1));
						col.setData_Scale(rsMd.getScale(i + 1));
					} else { // 字符型
						col.setData_Length(rsMd.getColumnDisplaySize(i + 1));
						col.setData_Precision(-1);
						col.setData_Scale(-1);
					}
					list.add(col);
				}
				return list;
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询表【" + tableName + "】字段信息出错！",
					ex);
		} finally {
			closeResultSetFinal(rs);
			releaseConnection(conn);
		}
		// Reached for non-Oracle types, which get an empty list.
		return list;
	}

	/**
	 * 构造分页查询SQL语句（基于ORACLE的rownum）
	 * @param strSql 查询语句
	 * @param page 分页类
	 * @return
	 * @throws Exception
	 */
	protected String buildPagingSql(StringBuffer strSql ,PageInation page) throws Exception {
		StringBuffer sPageSql  = new StringBuffer();
		int begin = 0;
		int end = 100;
		int pageSize = 0;

		pageSize = page.getPageSize();
		// Rows are numbered from 1: with page 3 and page size 20, begin is 41 and end is 60, which
		// the outer filters keep inclusively.
		begin = (page.getCurrPage()-1)*pageSize+1;
		end = page.getCurrPage()*pageSize;
		
		try{
			// rownum is captured as rn1 in the innermost wrapper so that the outer layers can
			// filter on both bounds; the page is applied after any ordering in the inner query.
			sPageSql.append("  select a3.* from (select a2.* from  (select  a1.*, rownum rn1 from (");
			sPageSql.append(strSql).append(") a1");
			sPageSql.append(") a2").append(" where rn1 <= ").append(end);
			sPageSql.append(" ) a3 where rn1 >= ").append(begin);
		}catch(Exception e){
			throw new Exception("拼接分页查询语句出现异常");
		}

		return sPageSql.toString();
	}
	
	/**
	 * 构造分页查询SQL语句（基于ORACLE的rownum）
	 * @param strSql 查询语句
	 * @param page 分页类
	 * @throws Exception
	 */
	protected String buildPagingSql(String strSql ,PageInation page) throws Exception {
		StringBuffer sPageSql  = new StringBuffer();
		int begin = 0;
		int end = 100;
		int pageSize = 0;

		pageSize = page.getPageSize();
		begin = (page.getCurrPage()-1)*pageSize+1;
		end = page.getCurrPage()*pageSize;
		
		try{
			sPageSql.append("  select a3.* from (select a2.* from  (select  a1.*, rownum rn1 from (");
			sPageSql.append(strSql).append(") a1");
			sPageSql.append(") a2").append(" where rn1 <= ").append(end);
			sPageSql.append(" ) a3 where rn1 >= ").append(begin);
		}catch(Exception e){
			throw new Exception("拼接分页查询语句出现异常");
		}

		return sPageSql.toString();
	}
	
	/**
	 * 构造指定范围查询SQL语句
	 * @param strSql 查询语句
	 * @param beginRow 起始行号
	 * @param readNum 从起始行号开始读取的记录数
	 * @return
	 * @throws Exception
	 */
	protected String buildSpecifiedRangeSql(String strSql ,int beginRow, int readNum) throws Exception {
		StringBuffer sPageSql  = new StringBuffer();
		int begin = beginRow;
		// beginRow 41 with readNum 20 gives end 60, both inclusive.
		int end = beginRow + readNum - 1;

		try{
			sPageSql.append("  select a3.* from (select a2.* from  (select  a1.*, rownum rn1 from (");
			sPageSql.append(strSql).append(") a1");
			sPageSql.append(" where rownum < =").append(end);
			sPageSql.append(") a2").append(" ) a3 where rn1 >= ").append(begin);
		}catch(Exception e){
			throw new Exception("拼接分页查询语句出现异常");
		}

		return sPageSql.toString();
	}
	
	/**
	 * 组装出状态数据的sql语句，默认直接返回原语句
	 * @param strSql 查询的语句
	 * @param tableName 需要显示的表名称
	 * @return  返回查询语句
	 */
	protected String buildStateSql(String strSql ,String tableName) {
		// A hook that returns the query unchanged; subclasses can override it to add state data.
		return strSql;
	}

	/**
	 * 组装出带入口标识的sql语句
	 * @param strSql 需要组装的语句
	 * @param tableName 需要组装的表名称
	 * @return
	 */
	protected String buildRelaSql(String strSql ,String tableName,ShowState showState) {
		// Keeps only rows of the query that have a record in the form data-id table for this table
		// (and form code, when one is set), joined to their state; quotes in the table name and
		// form code are doubled.
		String result = "";
		StringBuffer sPageSql  = new StringBuffer();
		sPageSql.append(" select t.* from ( ");
		sPageSql.append(strSql).append(" ) t ");
		sPageSql.append(" left join (select a.*, b.n_state from  ");
		sPageSql.append(" (select * from t_s_form_data_id ");
		sPageSql.append(" where c_table_name = '"+tableName.toUpperCase().replace("'", "''") +"' ");
		String c_FORM_CODE = showState.getC_FORM_CODE();
		if(AssertUtil.isNotEmpty(c_FORM_CODE)){
			sPageSql.append(" and c_form_code = '"+c_FORM_CODE.replace("'", "''") +"'");
		}
		sPageSql.append(" ) a ");
		sPageSql.append(" left join t_s_form_data_state b ");
		sPageSql.append(" on a.c_record_id = b.c_real_id) c ");
		sPageSql.append(" on t.c_iden = c.c_real_id ");
		sPageSql.append(" where c.c_record_id is not null ");
		// Rows are ordered by state, then by record id cast to an integer, newest first, so record
		// ids must be numeric text.
		sPageSql.append(" order by c.n_state , cast(c.c_record_id as int) desc ");
		result = sPageSql.toString();
		return result;
	}
	
	
	protected String getSequanceName(String tableName)
	{
		
		// Drops the first character of the table name and prefixes "SEQU": "T_ABC" becomes
		// "SEQU_ABC"; the insert paths and insertReturnId rely on this naming.
		return "SEQU" + tableName.substring(1);
		
	}
	
	protected String getStateTableName(String tableName) {
		return tableName + "_STATE";
	}
	
	protected String getSequanceSql(String sequenceName)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ");
		buf.append(sequenceName);
		buf.append(".NEXTVAL as seq FROM DUAL ");
		return buf.toString();
	}

	protected String getRecycleSequanceName(String tableName)
	{
		// The prefix is the database user of the pool registered as "logUser"; the table name is
		// appended after "SEQ_".
		String dbUserName = DbPoolFactory.getInstance().getPool("logUser").getDbUser();
		return dbUserName + ".SEQ_" + tableName;
	}
	
	/**
	 * 将长字符串条件换一种形式放入where条件中(针对Oracle)
	 * @param conds 需要转化的条件
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	@Deprecated
	public Array sqlOverLongCondition(String conds) throws Exception {
		Array array = null;
		try {
			OraDbTool dbTool = OraDbTool.newInstance();
			// The comma-separated text is split into an array and handed to OraDbTool; any failure
			// is rethrown wrapped in a plain Exception.
			array = dbTool.sqlOverLongCondition(conds.split(","));
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}
	
	
	/**
	 * 将长字符串条件换一种形式放入where条件中(针对Oracle,形参为字符串数组)
	 * @param conds: 条件数组
	 * @param conn : 数据库连接
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	public Array sqlOverLongCondition(String[] conds, Connection conn) throws Exception{
		Array array = null;
		try {
			OraDbTool dbTool = OraDbTool.newInstance();
			// Uses the caller's connection; failures are wrapped in a plain Exception.
			array = dbTool.sqlOverLongCondition(conds, conn);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}
	
	/**
	 * 将长字符串条件换一种形式放入where条件中(针对Oracle,形参为字符串)
	 * @param cond: 以逗号为分割的字符串
	 * @param conn : 数据库连接
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	public Array sqlOverLongCondition(String cond, Connection conn) throws Exception{
		Array array = null;
		try {
			OraDbTool dbTool = OraDbTool.newInstance();
			array = dbTool.sqlOverLongCondition(cond.split(","), conn);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}
	
	/**
	 * 将长字符串条件换一种形式放入where条件中(针对Oracle,形参为字符串数组)
	 * @param conds: 条件数组
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	@Deprecated
	public Array sqlOverLongCondition(String[] conds) throws Exception {
		Array array = null;
		try {
			OraDbTool dbTool = OraDbTool.newInstance();
			array = dbTool.sqlOverLongCondition(conds);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}
	

	/**
	 * 将长字符串条件换一种形式放入where条件中(针对Oracle,形参为字符串)
	 * @param conds: 以逗号为分割的字符串
	 * @param connType 数据库连接方式
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	@Deprecated 
	public Array sqlOverLongCondition(String conds, DbConnectType connType) throws Exception {
		Array array = null;
		String serviceName ="";
		try {	
			OraDbTool dbTool = OraDbTool.newInstance();
			// The service name depends on the connect type: dbService uses the fixed name shown
			// and logService reads the name from the pool, and it is set on the tool before the
			// conversion.
			switch (connType){
			  case dbService:
				  serviceName =  "dbservice001";
				  break;
			  case logService: 
				  serviceName = pool.getDbLogServiceName();
				  break;
			}
			dbTool.set(serviceName);
			array = dbTool.sqlOverLongCondition(conds.split(","));
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}
	
	/**
	 * 获取序列的当前  最后一个值
	 * @param sequenceName 序列名称
	 * @return
	 */
	public String getSequenceLastNumber(Connection conn, String sequenceName) throws Exception
	{
		String lastNumber = "";	
		ResultSet rs = null;
		PreparedStatement ptmt = null;
		StringBuffer buf = new StringBuffer();
		try{
			buf.append("SELECT ");
			buf.append(sequenceName);
			// CURRVAL is valid only after NEXTVAL has been drawn in the same session, so this must
			// run on the connection that did the insert.
			buf.append(".CURRVAL as seq FROM DUAL ");
			ptmt = conn.prepareStatement(buf.toString());
		    rs = ptmt.executeQuery();//获取数据主键值
			while(rs.next())
			{
				// The last row read wins; an empty result leaves the empty string.
				lastNumber = rs.getString("seq");
			}
			return lastNumber;
		}catch(Exception e)
		{
			throw e;
		}
		finally 
		{
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
		}
	}

	// 获取序列的下一个值
	public String getSequenceNextNumber(Connection conn, String sequenceName) throws Exception
	{
		String nextNumber = "";	//下一个主键值	
		ResultSet rs = null;
		PreparedStatement ptmt = null;
		StringBuffer buf = new StringBuffer();
		try{
			buf.append("SELECT ");
			buf.append(sequenceName);
			// Each call consumes one sequence value, even when the insert that follows fails.
			buf.append(".NEXTVAL as seq FROM DUAL ");
			ptmt = conn.prepareStatement(buf.toString());
		    rs = ptmt.executeQuery();//获取数据主键值
			while(rs.next())
			{
				nextNumber =rs.getString("seq");
				
			}
			return nextNumber;
		}catch(Exception e){
			// Wrapped with the "查询序列失败" prefix; the insert paths then pass it on as
			// DataAccessException.
			throw new DataAccessException("查询序列失败："+e.getMessage(),e);
		}
		finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
		}
	}
	

	/**
	 * 检查ParamPojo中的数据是否违反唯一性约束
	 *  1、获取表的唯一列信息
	 *  2、只有一组唯一列时直接返回错误信息；有多组时逐组检查，
	 *     发现冲突的一组即返回对应的错误信息
	 * @param <T>
	 * @param pojo   参数实例
	 * @return 错误信息，无冲突时为空字符串
	 */
	public <T extends BasePojo> String checkUniqueColumn(T pojo) {
		YssDbFun dbFun = new YssDbFun();
		CheckUniqueColumnAssistance uniqueCheckAssist = null;
		HashMap<String,List<String>> mapColumn = null;
		Set<Map.Entry<String,List<String>>> setCol = null;
		String returns = "";
		Connection conn = null;
		
		try {
			conn = loadNewConnection();
			uniqueCheckAssist = new CheckUniqueColumnAssistance(conn,sqlbuilder,dbNameResolver);
			//construct mapping table ---> prop
			HashMap<String,PropertyDescriptor> mapMapping =DaoAssistance.getTabColMapping(pojo, sqlbuilder,dbNameResolver);
			mapColumn = dbFun.getUniqueKeyColumn(sqlbuilder.getTableName(dbNameResolver));
			setCol = mapColumn.entrySet();
			for(Iterator iterator = setCol.iterator(); iterator.hasNext();)
			{
				Map.Entry<String,List<String>> entry = (Map.Entry<String, List<String>>) iterator.next();
				List<String> values = entry.getValue();
				// With one unique-key group, the message from buildErrorMess is returned directly
				// without calling checkUniqueColumn; with several groups, each is checked and the
				// first conflicting group's message is returned.
				if(mapColumn.size() <= 1)
				{
					returns =  uniqueCheckAssist.buildErrorMess(pojo, mapMapping, values);
					return returns; 
				}
				else
				{
					if(uniqueCheckAssist.checkUniqueColumn(pojo,mapMapping,values))
					{
						returns =  uniqueCheckAssist.buildErrorMess(pojo, mapMapping, values);
						break;
					}
				}
			}
			return returns;
		} catch(Exception ex)
		{  
			// Any failure is returned as its message instead of being thrown, so callers treat a
			// non-empty result as an error either way.
			returns = ex.getMessage();
			return returns;
		}finally
		{
			this.releaseConnection(conn);
		}				
	}
	
	public ShowState getShowState() {
		return showState;
	}

	public void setShowState(ShowState showState) {
		this.showState = showState;
	}
	
	/**
	 * 
	 * 数据库连接方式
	 *
	 */
	protected enum DbConnectType{
		/**
		 * Selects where sqlOverLongCondition takes its service name: dbService uses a fixed name
		 * and logService uses the pool's log service name.
		 */
		dbService, logService
	}

}
