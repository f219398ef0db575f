/*
 * Wraps JDBC access behind one cached connection per thread and pool. Every query, update, execute
 * and batch method takes the CurrentConnection from a static map, runs its statement, closes the
 * statement and result set, then calls close(). close() releases the connection and drops it from
 * the map unless beginTransaction has marked a transaction open. Inside a transaction, every call
 * on that thread reuses the same connection until commit or rollback closes it and removes the
 * entry. Rows become maps keyed by upper-cased labels, single values, or beans filled by matching
 * converted labels to declared fields through BeanUtils.
 */
package com.brabelor.framework.api.database;

import com.brabelor.framework.api.database.callback.CallableStatementHandler;
import com.brabelor.framework.api.database.callback.ConnectionHandler;
import com.brabelor.framework.api.database.callback.PreparedStatementHandler;
import com.brabelor.framework.api.database.callback.ResultSetHandler;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.i18n.Msg;
import com.brabelor.framework.util.CloseUtil;
import com.brabelor.framework.util.ConvertTypeUtil;
import com.brabelor.framework.util.EnumUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang.ArrayUtils;

/**
 * 数据库操作支持类
 */
public class JdbcSupport {


	/**
	 * Only the inner CurrentConnection writes to this logger, for transaction begin, commit and
	 * rollback debug messages.
	 */
	private static Logger logger = LogManager.getLogger(JdbcSupport.class);
	/**
	 * 存储当前连接
	 */
	private static final Map<String, CurrentConnection> currentConnMap = new ConcurrentHashMap<String, CurrentConnection>();

	/**
	 * 数据库连接池
	 */
	private DbPool dataSource;

	static {
		// Runs once when the class is initialised. It registers the converter globally with
		// ConvertUtils, so later BeanUtils.copyProperty calls onto a java.util.Date property can
		// parse strings in these six patterns.
		DateConverter dateConverter = new DateConverter();
		String[] patterns = {"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss.S", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
		dateConverter.setPatterns(patterns);
		ConvertUtils.register(dateConverter, Date.class);
	}

	/**
	 * Leaves dataSource null, so setDataSource must be called before any method that reaches
	 * getCurrentConnection or getCurrentConnKey, since both dereference it.
	 */
	public JdbcSupport() {
	}

	public JdbcSupport(DbPool dataSource) {
		this.dataSource = dataSource;
	}
	/********************************* 相关属性定义 *********************************/
	/**

	 * 数据库中字段的默认前缀

	 */

	public static final String FIELD_PREFIX = "F";


	/**

	 * 数据库中字段的前缀

	 */

	protected String fieldPrefix;


	/**

	 * 数据库中字段是否是驼峰法


	 */

	protected boolean fieldCamelCase;

	
	public String getFieldPrefix() {
		return fieldPrefix;
	}

	/**
	 * A null prefix turns off prefix removal in getFieldNames. The value is placed inside a
	 * regular expression there, so regex characters in it keep their regex meaning.
	 */
	public void setFieldPrefix(String fieldPrefix) {
		this.fieldPrefix = fieldPrefix;
	}

	public boolean isFieldCamelCase() {
		return fieldCamelCase;
	}

	/**
	 * When true, getFieldNames strips every underscore from a label, so USER_NAME becomes USERNAME
	 * and then matches a field userName through the case-insensitive comparison in rowMapper.
	 */
	public void setFieldCamelCase(boolean fieldCamelCase) {
		this.fieldCamelCase = fieldCamelCase;
	}

	/**
	 * The flag lives on the thread's CurrentConnection, so it disappears when close, commit or
	 * rollback removes that entry. Calling this also opens a connection if the thread holds none.
	 */
	public boolean isRollbackOnly() {
		return getCurrentConnection().isRollbackOnly();
	}

	public void setRollbackOnly(boolean rollbackOnly) {
		getCurrentConnection().setRollbackOnly(rollbackOnly);
	}

	/**
	 * A true value makes close() keep the connection open and cached between calls on this thread.
	 */
	public boolean existsTransaction() {
		return getCurrentConnection().isExistsTransaction();
	}

	/**
	 * Changing this directly decides whether close() releases the connection, but it does not
	 * touch the connection's auto-commit mode.
	 */
	public void setExistsTransaction(boolean existsTransaction) {
		getCurrentConnection().setExistsTransaction(existsTransaction);
	}

	public CurrentConnection getCurrentConnection() {
		// Lazily opens a pooled connection the first time a thread uses this pool and caches it.
		// Later calls from the same thread and pool get the same object until close, commit or
		// rollback removes it. The map is static, so two JdbcSupport instances over one pool on
		// one thread share a connection.
		String currentConnKey = getCurrentConnKey();
		CurrentConnection currentConn = currentConnMap.get(currentConnKey);
		if (currentConn == null) {
			try {
				Connection conn = dataSource.getConnection();
				// A pool that returns null is reported as a connection error here, rather than
				// failing later with a NullPointerException.
				if (conn == null) {
					throw new YssRuntimeException(Msg.E_CONN_GET);
				}
				currentConn = new CurrentConnection(currentConnKey, conn);
				currentConnMap.put(currentConnKey, currentConn);
			} catch (YssRuntimeException e) {
				// The framework's own runtime exception is rethrown unchanged so it is not wrapped
				// twice. Any other failure from the pool is wrapped.
				throw e;
			} catch (Exception e) {
				throw new YssRuntimeException(e);
			}
		}
		return currentConn;
	}

	/**
	 * 根据当前线程ID和数据库连接池的hashCode，作为当前数据库连接的key
	 * @return String
	 */
	private String getCurrentConnKey() {
		// Example: thread id 12 and a pool hash of 4096 give the key "12_4096". Including the pool
		// lets one thread hold separate connections to different pools.
		return new StringBuilder(String.valueOf(Thread.currentThread().getId())).append("_").append(dataSource.hashCode()).toString();
	}

	/**
	 * 设置数据库连接池
	 * @param dataSource
	 */
	public void setDataSource(DbPool dataSource) {
		this.dataSource = dataSource;
	}

	public DbPool getDataSource() {
		return dataSource;
	}

	/**
	 * 设置不自动提交事务
	 */
	public void beginTransaction() {
		// Switches the connection to manual commit and marks the transaction. A second call on the
		// same thread joins the open transaction instead of nesting one.
		getCurrentConnection().beginTransaction();
	}

	/**
	 * 提交事务
	 */
	public void commit() {
		// CurrentConnection.commit closes the connection itself. The finally here clears the
		// reference and drops the map entry, so the next call opens a fresh connection even when
		// commit throws.
		CurrentConnection currentConn = getCurrentConnection();
		try {
			currentConn.commit();
		} finally {
			removeCurrentConnection(currentConn);
		}
	}

	/**
	 * 回滚事务
	 */
	public void rollback() {
		// Same cleanup order as commit: the connection is closed inside rollback, and the entry is
		// removed even if rollback fails.
		CurrentConnection currentConn = getCurrentConnection();
		try {
			currentConn.rollback();
		} finally {
			removeCurrentConnection(currentConn);
		}
	}


	public Blob createBlob() throws SQLException {
		// Uses the thread's connection but never calls close(), so outside a transaction the
		// connection stays cached until a later method's close() releases it.
		return getCurrentConnection().getConn().createBlob();
	}

	public Blob createBlob(byte[] content) throws SQLException {
		Blob blob = createBlob();
		// Blob and Clob positions are 1-based, so the content is written starting at the first
		// byte or character.
		blob.setBytes(1, content);
		return blob;
	}

	public Clob createClob() throws SQLException {
		return getCurrentConnection().getConn().createClob();
	}

	public Clob createClob(String content) throws SQLException {
		Clob clob = createClob();
		clob.setString(1, content);
		return clob;
	}

	/**
	 * 查询数据库，取得结果集第一行第一列的值
	 *
	 * @param sql      <code>String</code>查询字符串，允许包含问号(参数)
	 * @param args     <code>Object...</code>问号(参数)的值
	 * @return         <code>Object</code>从ResultSet结果集中取得的值；如果没有，则返回NULL
	 */
	public <T> T getValue(String sql, Object... args) {
		// Reads only the first column of the first row. Further rows are ignored, and no rows
		// gives null. The cast to T is unchecked, so a wrong T shows up as a ClassCastException at
		// the caller.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理结果集
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			return (T) rs.getObject(1);
		} catch (SQLException e) {
			throw new YssRuntimeException(Msg.E_CONN_EXECUTE, e);
		} finally {
			// The result set and statement are closed before close(currentConn), so they never
			// outlive a released connection. Every query method below uses the same order.
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建PreparedStatement，然后返回结果集集合
	 *
	 * @param <T>  <code><T></code>约束参数类型
	 * @param sql  <code>String</code>将要执行的sql
	 * @param args <code>Object..</code>sql中的参数
	 * @return     <code>List<T></code>返回的结果
	 */
	public <T> List<T> getValueList(String sql, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		// An empty result gives an empty list, never null. A SQL NULL in the first column is added
		// as a null element.
		List<T> list = new ArrayList<T>();
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理结果集
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add((T)rs.getObject(1));
			}
			return list;
		} catch (SQLException e) {
			throw(new YssRuntimeException(e));
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}



	/**
	 * 执行给定的SQL查询，并以<code>List</code>的形式返回查询的结果。
	 *
	 * @param sql  <code>String</code>查询的SQL
	 * @return     <code>List<Map<String, ? >></code>查询的结果集
	 */
	public List<Map<String, ?>> query(String sql) {
		// Uses a plain Statement, so the SQL runs as written with no parameters. Each row becomes
		// a new HashMap keyed by the upper-cased labels from getColumnNames.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			//取得结果集并赋值
			rs = stmt.executeQuery(sql);
			//从ResultSetMetaData获取字段名称
			String[] columnNames = getColumnNames(rs.getMetaData());
			//处理结果集
			List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
			while (rs.next()) {
				list.add(rowMapper(rs, columnNames, new HashMap<String, Object>()));
			}
			return list;
		} catch (Exception e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, stmt);
			close(currentConn);
		}
	}
	/**
	 * 根据指定的sql以及参数，创建PreparedStatement，然后返回结果集集合
	 *
	 * @param sql    <code>String</code>将要执行的sql
	 * @param args   <code>Object..</code>sql中的参数
	 * @return       <code>List<Map<String,
	 *               ?>></code>查询的结果集
	 */
	public List<Map<String, ?>> query(String sql, Object... args) {
		//取得连接
		CurrentConnection currentConn = getCurrentConnection();
		// A call passing only a Class after the SQL binds to query(String, Class) rather than this
		// varargs form, because Java resolves non-varargs overloads first.
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			// Values are bound to the placeholders in order. An empty args array binds nothing.
			setArgs(pstmt, args);
			//取得结果集并赋值
			rs = pstmt.executeQuery();
			//从ResultSetMetaData获取字段名称
			String[] columnNames = getColumnNames(rs.getMetaData());
			//处理结果集
			List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
			while (rs.next()) {
				list.add(rowMapper(rs, columnNames, new HashMap<String, Object>()));
			}
			return list;
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}


	/**
	 * 执行给定的SQL查询，并以<code>List</code>的形式返回查询的结果。
	 *
	 * @param sql            <code>String</code>查询的SQL
	 * @param clazz          <code>Class</code>数据库表或查询产生的结果集所映射的JavaBean类
	 * @param <T>            <code><T></code> java的泛型，传入*.class
	 * @return      <code>List<T></code> 返回查询的结果
	 */
	public <T> List<T> query(String sql, Class<T> clazz) {
		// queryForList turns the rows into beans. A column with no matching field is skipped
		// silently.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			//取得结果集并赋值
			rs = stmt.executeQuery(sql);
			//处理结果集
			return queryForList(rs, clazz);
		} catch (Exception e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, stmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建PreparedStatement，然后返回结果集集合
	 *
	 * @param sql            <code>String</code>将要执行的sql
	 * @param clazz          <code>Class</code>数据库表或查询产生的结果集所映射的JavaBean类
	 * @param <T>            <code><T></code> java的泛型，传入*.class
	 * @param args           <code>Object..</code>sql中的参数
	 * @return               <code>List<T></code>返回的结果
	 */
	public <T> List<T> query(String sql, Class<T> clazz, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理结果集
			rs = pstmt.executeQuery();
			return queryForList(rs, clazz);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}

	/**
	 * 自定义的结果集处理器<code>ResultSetHandler</code>，即回调函数。
	 *
	 * @param sql      <code>String</code>将要执行的sql
	 * @param handler  <code>ResultSetHandler</code>对结果集的处理
	 * @param <T>　　　<code>T</code>输出的对象的泛型
	 * @param args   <code>Object..</code>sql中的参数
	 * @return         <code>List<T></code>返回的结果集
	 */
	public <T> List<T> query(String sql, ResultSetHandler handler, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		// The handler receives the result set while it is still open and must consume the rows
		// inside execute, since it is closed in finally. Its return value is cast to List<T>
		// unchecked.
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理
			rs = pstmt.executeQuery();
			return (List<T>) handler.execute(rs);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}

	/**
	 * 执行给定的SQL查询，并返回一个<code>Map</code>对象
	 *
	 * @param sql       <code>String</code>查询的SQL
	 * @param map       <code>Map<String, Object></code>要返回的map对象
	 * @return          <code>Map<String, ?></code>查询的结果集
	 */
	public Map<String, ?> queryForMap(String sql, Map<String, Object> map) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			//取得结果集并赋值
			rs = stmt.executeQuery(sql);
			// With no rows, the caller's map comes back unchanged, which is null if null was
			// passed. A missing map is replaced by a new HashMap only when a row exists, and only
			// that first row is mapped.
			if (!rs.next()) {
				return map;
			}
			if (map == null) {
				map = new HashMap<String, Object>();
			}
			ResultSetMetaData rsmd = rs.getMetaData();
			String[] columnNames = getColumnNames(rsmd);
			//处理结果集
			return rowMapper(rs, columnNames, map);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, stmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建PreparedStatement，然后返回结果集集合
	 *
	 * @param sql    <code>String</code>将要执行的sql
	 * @param map    <code>Map<String, Object>/code>要返回的map对象
	 * @param args   <code>Object..</code>sql中的参数
	 * @return       <code>Map<String,?></code>返回的结果集
	 */
	public Map<String, ?> queryForMap(String sql, Map<String, Object> map, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理结果集
			rs = pstmt.executeQuery();
			// Same first-row rule as the plain-statement form. The map passed in is filled and
			// returned, not copied.
			if (!rs.next()) {
				return map;
			}
			if (map == null) {
				map = new HashMap<String, Object>();
			}
			ResultSetMetaData rsmd = rs.getMetaData();
			String[] columnNames = getColumnNames(rsmd);
			return rowMapper(rs, columnNames, map);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}

	/**
	 * 执行指定的sql，并返回一个实体类
	 *
	 * @param sql        <code>String</code>将要执行的sql
	 * @param clazz      <code>Class</code>封装结果集的类
	 * @param <T>        <code><T></code> java的泛型，传入*.class
	 * @return           <code>T</code>返回的结果集
	 */
	public <T> T queryForObject(String sql, Class<T> clazz) {
		// Delegates to queryForObject(ResultSet, Class), which maps only the first row and returns
		// null when there are none.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			//取得结果集并赋值
			rs = stmt.executeQuery(sql);
			//处理结果集
			return queryForObject(rs, clazz);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, stmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建PreparedStatement，然后返回一个实体类
	 *
	 * @param sql        <code>String</code>将要执行的sql
	 * @param clazz      <code>Class</code>数据库表或查询产生的结果集所映射的JavaBean类
	 * @param <T>        <code><T></code>java的泛型，传入*.class
	 * @param args       <code>Object..</code>sql中的参数
	 * @return           <code>T</code>泛型的返回类型
	 */
	public <T> T queryForObject(String sql, Class<T> clazz, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理结果集
			rs = pstmt.executeQuery();
			return queryForObject(rs, clazz);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建PreparedStatement，然后返回一个对象。
	 *
	 * @param sql        <code>String</code>将要执行的sql
	 * @param handler    <code>ResultSetHandler</code>回调函数
	 * @param args       <code>Object..</code>sql中的参数
	 * @param <T>        <code><T></code>java的泛型，传入*.class
	 * @return           <code>T</code>返回泛型，可为ResultSetHandler回调函数返回的类型
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryForObject(String sql, ResultSetHandler handler, Object... args) {
		// The handler decides how many rows to read. Its result is cast to T without a check.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			//取得结果集并处理
			rs = pstmt.executeQuery();
			return (T) handler.execute(rs);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(rs, pstmt);
			close(currentConn);
		}
	}

	/**
	 * 使用给定的SQL对数据库表执行增、改、删操作。
	 *
	 * @param sql   <code>String</code>执行或更新的sql串
	 * @return      <code>int</code>影响行数
	 */
	public int update(String sql) {
		// Returns the affected-row count reported by the driver. Outside a transaction, the
		// connection is closed right after, so each call may run on a different pooled connection.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			return stmt.executeUpdate(sql);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(stmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建PreparedStatement,在数据库表执行增删改操作
	 *
	 * @param sql   <code>String</code>执行或更新的sql串
	 * @param args  <code>Object..</code>sql中的参数
	 * @return      <code>int</code>影响行数
	 */
	public int update(String sql, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(pstmt);
			close(currentConn);
		}
	}

	/**
	 * 执行给定的SQL语句 ,可以是任意SQL语句。返回一个布尔类型，true表示是ResultSet
	 *
	 * @param sql  <code>String</code>执行的sql串
	 * @return     <code>boolean</code>true表示是ResultSet
	 */
	public boolean execute(String sql) {
		// True means the first result is a ResultSet, but the statement is closed before
		// returning, so those rows can't be read here. Use a query method to get them.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			return stmt.execute(sql);
		} catch (SQLException e) {
			throw(new YssRuntimeException(e));
		} finally {
			CloseUtil.close(stmt);
			close(currentConn);
		}
	}

	/**
	 * 使用当前数据库连接执行回调
	 *
	 * @param connHandler <code>ConnectionHandler</code>连接回调函数
	 * @return            <code>Object</code>回调函数返回的结果
	 */
	public Object execute(ConnectionHandler connHandler) {
		// No SQLException is caught here, so whatever the handler throws reaches the caller
		// unchanged. close() still runs in finally.
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		try {
			return connHandler.execute(conn);
		} finally {
			close(currentConn);
		}

	}


	/**
	 * 根据指定的sql以及参数，创建PreparedStatement并执行
	 *
	 * @param sql   <code>String</code>执行的sql串
	 * @param args  <code>Object..</code>sql中的参数
	 * @return      <code>boolean</code>true表示是ResultSet
	 */
	public boolean execute(String sql, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			return pstmt.execute();
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(pstmt);
			close(currentConn);
		}
	}

	public Object execute(String sql, PreparedStatementHandler handler, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		PreparedStatement pstmt = null;
		try {
			//初始化语句并赋值
			pstmt = conn.prepareStatement(sql);
			setArgs(pstmt, args);
			// The handler runs the prepared statement itself. The statement is closed after the
			// handler returns, so any result set it opened must be consumed inside.
			return handler.execute(pstmt);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(pstmt);
			close(currentConn);
		}
	}

	/**
	 * 执行批量sql语句，有执行sql的条数决定，每执行一条就会产生一个结果。
	 *
	 * @param sqls   <code>String[]</code>将要执行的sql数组
	 * @return       <code>int[]</code>每条sql所影响的行数
	 */
	public int[] executeBatch(String[] sqls) {
		// Null or empty input is rejected before any connection is taken from the pool.
		if (sqls == null || sqls.length < 1) {
			throw(new YssRuntimeException("没有SQL语句！"));
		}
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			//将所有导入添加到stmt中
			int count = sqls.length;
			// All statements go into one batch and run in a single executeBatch call. The returned
			// counts follow the array order.
			for (int i = 0; i < count; i++) {
				stmt.addBatch(sqls[i]);
			}
			//执行批量导入，并取得结果集
			return stmt.executeBatch();
		} catch (SQLException e) {
			throw(new YssRuntimeException("执行批处理时出现了异常！", e));
		} finally {
			CloseUtil.close(stmt);
			close(currentConn);
		}
	}

	/**
	 * 执行批量sql语句
	 *
	 * @param sqls   <code>String[]</code>将要执行的sql数组
	 * @param batchSize  <code>int</code>每次执行的条数
	 * @return       <code>int[]</code>每条sql所影响的行数
	 */
	public int[] executeBatch(String[] sqls, int batchSize) {
		if (sqls == null || sqls.length < 1) {
			throw(new YssRuntimeException("没有SQL语句！"));
		}
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		Statement stmt = null;
		try {
			//初始化语句
			stmt = conn.createStatement();
			//将所有导入添加到stmt中
			int count = sqls.length;
			// result keeps one count per SQL in input order. Example with 7 statements and
			// batchSize 3: at i=3 the counts go to result[0..2], at i=6 to result[3..5]. The
			// leftover statement (7 % 3 = 1) runs after the loop.
			int[] result = new int[count];
			for (int i = 1; i <= count; i++) {
				stmt.addBatch(sqls[i - 1]);
				if (i % batchSize == 0) {
					int[] batchCounts = stmt.executeBatch();
					// i - batchSize is the index of the first statement in the chunk just sent,
					// e.g. 6 - 3 = 3.
					System.arraycopy(batchCounts, 0, result, i - batchSize, batchCounts.length);
				}
			}
			if (count % batchSize != 0) {
				int[] batchCounts = stmt.executeBatch();
				// The remainder is written at the end of result, positioned by how many counts the
				// driver returned, e.g. one count lands in result[6].
				System.arraycopy(batchCounts, 0, result, result.length - batchCounts.length, batchCounts.length);
			}
			return result;
		} catch (SQLException e) {
			throw(new YssRuntimeException("执行批处理时出现了异常！", e));
		} finally {
			CloseUtil.close(stmt);
			close(currentConn);
		}
	}


	/**
	 *
	 * @param sql        <code>String</code>将要执行的sql
	 * @param batchSize  <code>int</code>每次执行的条数
	 * @param args       <code>Object[][]</code>要执行的sql中的参数
	 * @return           <code>int[]</code>执行每条sql所返回的结果
	 */
	public int[] executeBatch(String sql, int batchSize, Object[][] args) {
		// A null sql or an empty set of parameter rows is refused with the same message as the
		// statement batches.
		if (sql == null || args == null || args.length < 1) {
			throw(new YssRuntimeException("没有SQL语句！"));
		}
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		PreparedStatement pstmt = null;
		try {
			//初始化预处理语句pstmt
			pstmt = conn.prepareStatement(sql);
			//执行操作
			int count = args.length;
			int[] result = new int[count];
			for (int i = 1; i <= count; i++) {
				// Each row of args binds one parameter set before addBatch. Chunks are sent every
				// batchSize rows, using the same index arithmetic as executeBatch(String[], int).
				setArgs(pstmt, args[i - 1]);
				pstmt.addBatch();
				if (i % batchSize == 0) {
					int[] batchCounts = pstmt.executeBatch();
					System.arraycopy(batchCounts, 0, result, i - batchSize, batchCounts.length);
				}
			}
			if (count % batchSize != 0) {
				int[] batchCounts = pstmt.executeBatch();
				System.arraycopy(batchCounts, 0, result, result.length - batchCounts.length, batchCounts.length);
			}
			return result;
		} catch (SQLException e) {
			throw(new YssRuntimeException("执行批处理时出现了异常！", e));
		} finally {
			CloseUtil.close(pstmt);
			close(currentConn);
		}
	}



	/**
	 * 根据指定的sql以及参数，创建CallableStatement，然后执行相应的存储过程。
	 *
	 * @param sql      <code>String</code>将要执行的sql
	 * @param args     <code>Object..</code>要执行的sql中的参数
	 * @return         <code>boolean</code>true表示是ResultSet
	 */
	public boolean executeProc(String sql, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		CallableStatement cstmt = null;
		try {
			//初始化CallableStatement
			cstmt = conn.prepareCall(sql);
			setArgs(cstmt, args);
			return cstmt.execute();
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(cstmt);
			close(currentConn);
		}
	}

	/**
	 * 根据指定的sql以及参数，创建CallableStatement，然后执行相应的存储过程，并由CallableStatementHandler处理
	 * @param sql        <code>String</code>将要执行的sql
	 * @param handler    <code>CallableStatementHandler</code>回调函数
	 * @param args       <code>Object..</code>要执行的sql中的参数
	 * @return           <code>Object</code>返回回调函数处理后的结果
	 */
	public Object executeProc(String sql, CallableStatementHandler handler, Object... args) {
		CurrentConnection currentConn = getCurrentConnection();
		Connection conn = currentConn.getConn();
		CallableStatement cstmt = null;
		try {
			//初始化CallableStatement
			cstmt = conn.prepareCall(sql);
			// The handler may register OUT parameters and run the call. It must read any outputs
			// before returning, because the statement is closed in finally.
			setArgs(cstmt, args);
			//执行，并处理结果集
			return handler.execute(cstmt);
		} catch (SQLException e) {
			throw new YssRuntimeException(e);
		} finally {
			CloseUtil.close(cstmt);
			close(currentConn);
		}
	}

	/**
	 * 关闭连接，存在事务时不关闭
	 *
	 * @param currentConn 当前数据库连接
	 */
	protected void close(CurrentConnection currentConn) {
		// Inside a transaction this does nothing, leaving the connection cached for the next call
		// on the thread. Otherwise it closes the connection and removes the entry, so the next
		// call obtains a new one.
		if (!currentConn.isExistsTransaction()) {
			CloseUtil.close(currentConn.getConn());
			removeCurrentConnection(currentConn);
		}
	}

	private void removeCurrentConnection(CurrentConnection currentConn) {
		// Clearing conn first means any holder of the old CurrentConnection can no longer reach
		// the closed connection. Removing the key lets getCurrentConnection create a fresh entry.
		currentConn.setConn(null);
		currentConnMap.remove(currentConn.getKey());
	}

	/**
	 * 从ResultSet结果集中构造出返回的JavaBean对象
	 *
	 * @param rs              <code>ResultSet</code>pstmt执行后的结果集
	 * @param clazz           <code>Class</code>结果集映射的JavaBean
	 * @param <T>             <code><T></code> java的泛型，传入*.class
	 * @return                <code>List<T></code>返回要转换的对象
	 * @throws SQLException   SQL操作异常
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> queryForList(ResultSet rs, Class<T> clazz) throws SQLException {
		// Commons BeanUtils keeps its converter registry per context class loader. Setting this
		// class's loader selects that registry while copyProperty runs, and the finally restores
		// the caller's loader even on failure.
		ClassLoader originalLoader = Thread.currentThread().getContextClassLoader();
		ClassLoader newLoader = getClass().getClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(newLoader);
			List<T> list = new ArrayList<T>();
			ResultSetMetaData rsmd = rs.getMetaData();

			// Names and fields are computed once per result set and reused for every row.
			String[][] fieldNames = getFieldNames(rsmd);
			// getBeanFields collects the declared fields of clazz and every superclass, private
			// and static ones included, so any of them can match a column.
			Field[] fields = getBeanFields(clazz, null);

			while (rs.next()) {
				//矩阵的[0][i]元素表示转换后的字段属性名，[1][i]元素表示原字段名称
				list.add(rowMapper(rs, fieldNames, fields, clazz));
			}
			return list;
		} finally {
			Thread.currentThread().setContextClassLoader(originalLoader);
		}
	}

	/**
	 * 从ResultSet结果集中构造出返回的JavaBean对象
	 *
	 * @param rs              <code>ResultSet</code>pstmt执行后的结果集
	 * @param clazz           <code>Class</code>结果集映射的JavaBean
	 * @param <T>             <code><T></code> java的泛型，传入*.class
	 * @return                <code>T</code>第一行转换后的对象；没有记录时返回NULL
	 * @throws SQLException   SQL操作异常
	 */
	@SuppressWarnings("unchecked")
	protected <T> T queryForObject(ResultSet rs, Class<T> clazz) throws SQLException {
		// Reads only the first row. Further rows are left unread, and no rows returns null without
		// switching the class loader.
		if (rs.next()) {
			ClassLoader originalLoader = Thread.currentThread().getContextClassLoader();
			ClassLoader newLoader = getClass().getClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(newLoader);
				ResultSetMetaData rsmd = rs.getMetaData();

				//取得字段名，[0]为转换后的属性名，[1]为原字段名称
				String[][] fieldNames = getFieldNames(rsmd);
				Field[] fields = getBeanFields(clazz, null);
				//转化后的结果
				return rowMapper(rs, fieldNames, fields, clazz);
			} finally {
				Thread.currentThread().setContextClassLoader(originalLoader);
			}
		}
		return null;
	}

	/**
	 * 取得查询结果集中的字段名（大写）
	 *
	 * @param rsmd            <code>ResultSetMetaData</code>结果集的元数据
	 * @return                <code>String[]</code>查询的结果集中的属性名
	 */
	public static String[] getColumnNames(ResultSetMetaData rsmd) throws SQLException {
		int columnCount = rsmd.getColumnCount();
		String[] columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			// Labels are used instead of column names so SQL aliases count. Upper-casing gives
			// keys like USER_NAME whatever case the database reports.
			columnNames[i] = rsmd.getColumnLabel(i + 1).toUpperCase();
		}
		return columnNames;
	}

	/**
	 * 根据mysql或oracle的表字段（数据库中字段名称没有驼峰法），生成的java bean可以是驼峰法
	 *
	 * @param rsmd
	 * @return
	 * @throws SQLException
	 */
	protected String[][] getFieldNames(ResultSetMetaData rsmd) throws SQLException {
		// Builds two arrays that are indexed in parallel by column position.
		int columnCount = rsmd.getColumnCount();
		String[] columnNames = new String[columnCount];
		String[] fieldNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnNames[i] = rsmd.getColumnLabel(i + 1);
			String field = columnNames[i];
			if (fieldPrefix != null) {
				// fieldPrefix is a regular expression, and a match is removed only at the start
				// of the label. With prefix "F", "FUSER_NAME" becomes "USER_NAME".
				field = field.replaceFirst("^(?:" + fieldPrefix + ")", "");
			}
			if (isFieldCamelCase()) {
				// Example: with camel case on, USER_NAME becomes USERNAME, which rowMapper matches
				// to a field userName by ignoring case.
				fieldNames[i] = field.replaceAll("_", "");
			} else {
				fieldNames[i] = field;
			}
		}
		// Index [0] is compared with bean field names, and [1] keeps the untouched label used to
		// read values from the result set.
		return new String[][]{fieldNames, columnNames};
	}
	/**
	 * 将从jdbc获得的结果封装成map，key为字段名，value为字段值
	 *
	 * @param rs                <code>ResultSet</code>执行pstmt后产生的结果集
	 * @param fieldNames        <code>String[]</code>实际要返回的字段名称
	 * @param map               <code>Map<String, Object></code>要进行赋值的map
	 * @return                  <code>Map<String, ?></code>结果集转化后的map
	 */
	public static Map<String, ?> rowMapper(ResultSet rs, String[] fieldNames, Map<String, Object> map) {
		String attributeName = null;
		try {
			// 遍历所有列
			for (int i = 0; i < fieldNames.length; i++) {
				attributeName = fieldNames[i];
				//获取ResultSet指定的字段的值
				Object value = parseValue(null, rs.getObject(attributeName));
				map.put(fieldNames[i], value);
			}
		}catch (Exception e) {
			// The error message names the label that was being processed when the failure
			// happened.
			throw(new YssRuntimeException(Msg.bind(Msg.F_SET_PROPERTY, attributeName), e));
		}
		return map;
	}

	/**
	 * Converts a Clob to a String and a Blob to a byte[]. When a target type is given, enums go
	 * through EnumUtil and boolean or Boolean through ConvertTypeUtil. With a null type, only the
	 * LOB conversion applies.
	 */
	private static Object parseValue(Class<?> type, Object value) throws SQLException, IOException {
		//Clob读取为字符串，Blob读取为字节数组
		if (value instanceof Clob) {
			Clob clob = (Clob) value;
			BufferedReader br = new BufferedReader(clob.getCharacterStream());
			// Reads the Clob in 8 KB chunks. The reader is closed even if reading fails.
			char[] buffer = new char[8*1024];
			StringBuffer content = new StringBuffer();
			int length;
			try {
				while((length = br.read(buffer)) != -1){
				  content.append(buffer, 0, length);
				}
			} finally {
				CloseUtil.close(br);
			}
			value = content.toString();
		}
		else if (value instanceof Blob){
			Blob blob = (Blob) value;
			// The whole Blob is read into memory, and the stream is closed in finally.
			InputStream in = blob.getBinaryStream();
			try {
				value = toByteArray(in);
			} finally {
				CloseUtil.close(in);
			}
		}
		if (type != null) {
			if (Enum.class.isAssignableFrom(type)) {
				value = EnumUtil.getEnum(type, value);
			}
			// The primitive and wrapper types call different ConvertTypeUtil overloads. The
			// wrapper case passes null as the second argument.
			if (boolean.class == type) {
				value = ConvertTypeUtil.toBoolean(value);
			}
			else if (Boolean.class == type) {
				value = ConvertTypeUtil.toBoolean(value, null);
			}
		}
		return value;
	}

	/**
	 * 将从jdbc获得的结果封装成实例对象
	 *
	 * @param rs                <code>ResultSet</code>执行pstmt后产生的结果集
	 * @param fieldNames        <code>String[][]</code>[0]为属性名，[1]为原字段名称
	 * @param fields            <code>Field[]</code> 类中的字段
	 * @param clazz             <code>Class</code>结果集映射的JavaBean
	 * @param <T>               <code><T></code>java的泛型，传入*.class
	 * @return                  <code>T</code>转化后返回的结果
	 */
	public static <T> T rowMapper(ResultSet rs, String[][] fieldNames, Field[] fields, Class<T> clazz) {
		String attributeName = null;
		try {
			//创建JavaBean的实例
			Object object = clazz.newInstance();
			//遍历所有列
			for (int i = 0; i < fieldNames[0].length; i++) {
				// For each column, the first field whose name equals the converted label ignoring
				// case gets the value. Subclass fields come first in the array, so the break lets
				// a subclass field win over a same-named inherited one.
				attributeName = fieldNames[0][i];
				for (Field field : fields) {
					String fieldName = field.getName();
					if (attributeName.equalsIgnoreCase(fieldName)) {
						Object value = null;
						Class<?> type = field.getType();
						// Date fields are read with getTimestamp so the time of day is kept. Other
						// types use getObject and rely on BeanUtils conversion.
						if (type == Date.class) {
							value = rs.getTimestamp(fieldNames[1][i]);
						} else {
							value = rs.getObject(fieldNames[1][i]);
						}
						// A SQL NULL is not copied, so the field keeps whatever value the no-arg
						// constructor gave it.
						if (value != null) {
							value = parseValue(type, value);
							BeanUtils.copyProperty(object, fieldName, value);
						}
						break;
					}
				}
			}
			return (T) object;
		} catch (Exception e) {
			// clazz needs an accessible no-arg constructor. Any failure, including instantiation,
			// is wrapped with the label last processed, which is null if no column was reached.
			throw(new YssRuntimeException(Msg.bind(Msg.F_SET_PROPERTY, attributeName), e));
		}
	}

	/**
	 * 从ResultSet结果集中构造出返回的JavaBean对象
	 *
	 * @param rs                <code>ResultSet</code>执行pstmt后产生的结果集
	 * @param columnNames       <code>String[]</code>实际要返回的字段名称
	 * @param methods		    <code>Method[]</code> 类中的方法
	 * @param clazz             <code>Class</code>结果集映射的JavaBean
	 * @param <T>               <code><T></code>java的泛型，传入*.class
	 * @return                  <code>T</code>转化后返回的结果
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T rowMapper(ResultSet rs, String[] columnNames, Method[] methods, Class<?> clazz) {
		String columnName = null;
		try {
			//创建JavaBean的实例
			Object object = clazz.newInstance();
			//遍历所有列
			for (int i = 0; i < columnNames.length; i++) {
				columnName = columnNames[i];
				// Builds the setter name from the label, e.g. USER_NAME gives setUSER_NAME.
				// Compared ignoring case, that matches setUser_name but not setUserName. The value
				// is passed to invoke with only the LOB conversion.
				String methodName = new StringBuilder("set").append(columnName.substring(0, 1).toUpperCase()).append(columnName.substring(1)).toString();
				for (Method method : methods) {
					if (methodName.equalsIgnoreCase(method.getName())) {
						Object value = parseValue(null, rs.getObject(columnName));
						method.invoke(object, value);
						break;
					}
				}
			}
			return (T) object;
		} catch (Exception e) {
			throw(new YssRuntimeException(Msg.bind(Msg.F_SET_PROPERTY, columnName), e));
		}
	}

	/**
	 * 取得类及其所有父类中声明的属性
	 *
	 * @param clazz  <code>Class</code>将要转化的类
	 * @param fields <code>Field[]</code>已收集的类属性集合
	 * @return       <code>Field[]</code>返回类中所有属性
	 */
	public static Field[] getBeanFields(Class<?> clazz, Field[] fields) {

		// Fields of clazz come first, then those of each superclass up to Object. A null fields
		// array simply starts the collection.
		fields = (Field[]) ArrayUtils.addAll(fields, clazz.getDeclaredFields());
		if (clazz.getSuperclass() != null) {
			fields = getBeanFields(clazz.getSuperclass(), fields);
		}
		return fields;
	}

	/**
	 * 为PreparedStatement或CallableStatement赋值
	 *
	 * @param pstmt       <code>PreparedStatement</code>将要执行或更新的PreparedStatement语句
	 * @param args        <code>Object..</code>sql中的参数
	 */
	protected static void setArgs(PreparedStatement pstmt, Object... args) {
		// A null args array binds nothing. Values are bound with setObject at 1-based positions,
		// leaving type mapping to the driver.
		if (args == null) {
			return;
		}
		try {
			for (int i = 0; i < args.length; i++) {
				pstmt.setObject(i + 1, args[i]);
			}
		} catch (SQLException e) {
			throw(new YssRuntimeException(Msg.E_INIT_SQL_ARGS, e));
		}
	}

	// ##################################### 辅助类函数 #####################################
	/**
	 * Get the contents of an <code>InputStream</code> as a <code>byte[]</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @return the requested byte array
	 * @throws NullPointerException
	 *             if the input is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		// Reads the stream to the end into memory. The input is not closed here, so the caller
		// still owns it.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			copy(input, output);
			return output.toByteArray();
		} finally {
			CloseUtil.close(output);
		}
	}
	/**
	 * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
	 * <p>
	 * Large streams (over 2GB) will return a bytes copied value of <code>-1</code> after the copy has completed since the correct number of bytes cannot be
	 * returned as an int. For large streams use the <code>copyLarge(InputStream, OutputStream)</code> method.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copy(InputStream input, OutputStream output) throws IOException {
		long count = copyLarge(input, output);
		// A count above Integer.MAX_VALUE doesn't fit an int, so -1 is returned even though the
		// whole stream was copied.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}
	/**
	 * Copy bytes from a large (over 2GB) <code>InputStream</code> to an <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
	 * </p>
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[4096];
		long count = 0;
		int n = 0;
		// Reads 4 KB at a time until read returns -1. Neither stream is closed here.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Holds one thread's connection plus its transaction state. As an inner class it logs through
	 * the outer logger, and JdbcSupport reads and writes its flags through the wrappers above.
	 */
	class CurrentConnection {
		private String key;
		private Connection conn;
		private boolean existsTransaction;
		private boolean rollbackOnly;
		/**
		 * Remembers the mode the connection had before setAutoCommit last changed it.
		 */
		private boolean autoCommit = true;

		public CurrentConnection(String key, Connection conn) {
			this.key = key;
			this.conn = conn;
		}

		public void beginTransaction() {
			// Only the first begin switches auto-commit off. Nested begins just log, so a single
			// commit or rollback ends the whole outer transaction.
			if (!existsTransaction) {
				logger.debug("===============开启一个新事务===============");
				setAutoCommit(false);
				setExistsTransaction(true);
			}
			else {
				logger.debug("===============已存在事务，加入当前事务===============");
			}
			logger.debug(conn.toString());
		}

		public void commit() {
			try {
				try {
					// Commits only when auto-commit is off, since in auto-commit mode nothing is
					// pending.
					if (!conn.getAutoCommit()) {
						conn.commit();
					}
				} catch (SQLException e) {
					logger.debug(Msg.E_CONN_COMMIT, e);
					throw e;
				} finally {
					// The transaction flag and auto-commit mode are reset even when commit fails,
					// and the outer finally closes the connection in every case.
					setExistsTransaction(false);
					setAutoCommit(true);
				}
				logger.debug("===============事务已经提交===============");
			} catch (Exception e) {
				throw new YssRuntimeException(Msg.E_CONN_COMMIT, e);
			} finally {
				CloseUtil.close(conn);
			}
		}

		public void rollback() {
			try {
				try {
					if (!conn.getAutoCommit()) {
						conn.rollback();
					}
				} catch (SQLException e) {
					logger.debug(Msg.E_CONN_ROLLBACK, e);
					throw e;
				} finally {
					setExistsTransaction(false);
					// Restores the mode saved by setAutoCommit instead of forcing true.
					setAutoCommit(autoCommit);
				}
				logger.debug("===============事务已经回滚===============");
			} catch (Exception e) {
				throw new YssRuntimeException(Msg.E_CONN_ROLLBACK, e);
			} finally {
				CloseUtil.close(conn);
			}
		}

		public void setAutoCommit(boolean flag) {
			try {
				// Returns early when the connection is already in the requested mode, which leaves
				// the saved autoCommit value untouched.
				if (conn.getAutoCommit() == flag) {
					return;
				}
				// Saves the prior mode before changing it, e.g. true when beginTransaction
				// switches to false.
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(flag);
			} catch (SQLException e) {
				throw(new YssRuntimeException(Msg.E_CONN_AUTO_COMMIT, e));
			}
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public Connection getConn() {
			return conn;
		}

		public void setConn(Connection conn) {
			this.conn = conn;
		}

		public boolean isExistsTransaction() {
			return existsTransaction;
		}

		public void setExistsTransaction(boolean existsTransaction) {
			this.existsTransaction = existsTransaction;
		}

		public boolean isRollbackOnly() {
			return rollbackOnly;
		}

		public void setRollbackOnly(boolean rollbackOnly) {
			this.rollbackOnly = rollbackOnly;
		}

		public boolean isAutoCommit() {
			return autoCommit;
		}
	}
}
