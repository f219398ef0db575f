/*
 * Builds and wraps a JDBC connection source: either a Druid pool configured from a DataSource
 * descriptor's property list, or a javax.sql.DataSource looked up through JNDI. One of the two
 * setPooledParam overloads must run before getConnection, createConnection or getDbUser. Those
 * methods check cpDs first and fall back to the JNDI dataSource when no pool was built. Parsing
 * the JDBC URL sets dbType as a side effect, and Oracle-specific validation and statement-cache
 * properties are applied only when the URL contains "oracle". A static flag read from runtime
 * properties decides whether an extra statement filter joins each pool's proxy filters.
 */
package com.brabelor.framework.api.database;

import com.alibaba.druid.filter.Filter;
import com.alibaba.druid.filter.logging.Slf4jLogFilter;
import com.alibaba.druid.filter.stat.StatFilter;
import com.alibaba.druid.pool.DruidDataSource;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.YssConstant.DbType;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.context.YssContextPacking;
import com.brabelor.framework.api.database.pojo.DataSource;
import com.brabelor.framework.api.database.pojo.PrepName;
import com.brabelor.framework.api.database.pojo.Property;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;

import org.eclipse.equinox.servletbridge.BridgeServlet;

public class DbPool {
	/**
	 * Read once at class load from the runtime property com.brabelor.fast.task.isPrintErrorSql;
	 * any failure reading the properties leaves it "false". Only the case-insensitive value "true"
	 * adds YssStatementFilter to new pools.
	 */
	private static String PRINT_ERROR_SQL =  "false";
	static {
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		Properties properties;
		try {
			properties = propertiesUtil.getRuntimeProperties();
			PRINT_ERROR_SQL = properties.getProperty("com.brabelor.fast.task.isPrintErrorSql", "false");	
		} catch (Exception e) {
			PRINT_ERROR_SQL = "false";	
		}
	}

	/**
	 * Pool built by createDRUID; while it is null, the connection methods use the JNDI dataSource
	 * instead.
	 */
	private DruidDataSource cpDs = null;   
	private DataSource ds = null;
	private javax.sql.DataSource dataSource = null;

	private String dbLogServiceName = "";
	public String getDbLogServiceName() {
		return dbLogServiceName;
	}

	/**
	 * Defaults to ORA and changes only when a JDBC URL contains oracle, sqlserver or postgresql;
	 * any other URL leaves the previous value.
	 */
	private DbType dbType = DbType.ORA;
	private final static String POOL_TYPE_DRUID = "DRUID";
	private String selectType = POOL_TYPE_DRUID;

	private static Logger logger = LogManager.getLogger(DbPool.class);

	public void setPooledParam(DataSource ds) throws Exception {
		// selectType is initialized to DRUID and never reassigned in this class, so this call
		// builds the pool.
		if (selectType.equalsIgnoreCase(POOL_TYPE_DRUID)) {
			createDRUID(ds);
		}
	}

	public void setPooledParam(Hashtable<String, String> env, String dsId) throws Exception {
		// getDataSouce returns null on any lookup error, and that null becomes an exception naming
		// dsId.
		dataSource = getDataSouce(env, dsId);
		if (dataSource == null) {
			throw new Exception("获取JNDI数据源失败：" + dsId);
		}
	}

	/**
	 * Builds a separate named pool from the descriptor and returns it without storing it in cpDs
	 * or ds, though it still updates dbType. Unlike createDRUID, it caps the minimum size at 400,
	 * sets maxActive to 400 after the property loop, and evicts idle connections after 300000 ms.
	 */
	public javax.sql.DataSource createDRUIDByDataSource(DataSource ds, String name) throws Exception {
		DruidDataSource result = new DruidDataSource();
		try { 
			result = new DruidDataSource();
			result.setName(name); 
			for (Property p : ds.getProperty()) {
				if (p.getName() == PrepName.DRIVER_CLASS) {
					result.setDriverClassName(p.getValue());
				} else if (p.getName() == PrepName.JDBC_URL) {
					result.setUrl(p.getValue());
					if (p.getValue().indexOf("oracle") >= 0) {
						dbType = DbType.ORA;
						// Oracle settings come from a rescan of the full property list, so they
						// apply wherever JDBC_URL sits among the properties.
						for (Property p1 : ds.getProperty()) {
							setOracleParam(p1, result);
						}
					} else if (p.getValue().indexOf("sqlserver") >= 0) {
						dbType = DbType.MSSQL;
					} else if (p.getValue().indexOf("postgresql") >= 0) {
						dbType = DbType.POSTGRESQL;
					} 
				} else if (p.getName() == PrepName.USER) {
					result.setUsername(p.getValue());
				} else if (p.getName() == PrepName.PASSWORD) {
					String pw = "";
					try {
						// The decrypted text is used only when it ends with the marker suffix,
						// which is stripped; for example, a decryption of "abc系统加密" yields "abc".
						// A result without the suffix, or a failed decryption, means the stored
						// value is used as is.
						pw = EncryptUtil.DESorSM4Decrypt(p.getValue(), YssConstant.APP_DB_PASSWORD_KEY);
						if (pw.endsWith("系统加密")) {
							int length = pw.length();
							pw = pw.substring(0, length - "系统加密".length());
						} else {
							pw = p.getValue();
						}
					} catch (Exception e) {
						pw = p.getValue();
					}
					result.setPassword(pw);
				} else if (p.getName() == PrepName.MIN_POOL_SIZE) {
					int min = Integer.parseInt(p.getValue());
					// A value such as 500 becomes 400 for both minIdle and initialSize.
					if (min > 400) {
						min = 400;
					}
					result.setMinIdle(min);
					result.setInitialSize(min);
				} else if (p.getName() == PrepName.MAX_POOL_SIZE) {
					result.setMaxActive(Integer.parseInt(p.getValue()));
				}
			}
			logger.debug("DS: " + ds.getId());
			result.setMaxActive(400);
			result.setMaxWait(60000);
			result.setTimeBetweenEvictionRunsMillis(60000);
			result.setMinEvictableIdleTimeMillis(300000);
			result.setTestWhileIdle(true);
			// The SLF4J log filter is attached with every connection, statement and result-set log
			// switch turned off, and the StatFilter beside it gathers Druid statistics.
			Slf4jLogFilter logfilter = new Slf4jLogFilter();
			logfilter.setConnectionLogEnabled(false);
			logfilter.setResultSetLogEnabled(false);
			logfilter.setStatementLogEnabled(false);
			logfilter.setStatementLogErrorEnabled(false);
			logfilter.setStatementExecutableSqlLogEnable(false);
			logfilter.setStatementCreateAfterLogEnabled(false);
			logfilter.setStatementCloseAfterLogEnabled(false);
			logfilter.setStatementParameterClearLogEnable(false);
			logfilter.setStatementParameterSetLogEnabled(false);
			logfilter.setStatementPrepareAfterLogEnabled(false);
			logfilter.setStatementPrepareCallAfterLogEnabled(false);
			StatFilter statFilter = new StatFilter();
			List<Filter> pFilters = new ArrayList<Filter>();
			pFilters.add(logfilter);
			pFilters.add(statFilter);
			if ("true".equalsIgnoreCase(PRINT_ERROR_SQL)) {
				YssStatementFilter statementFilter = new YssStatementFilter();
				pFilters.add(statementFilter);
			}
			result.setProxyFilters(pFilters);
			// By default, connections held longer than 10800 seconds are reclaimed; the following
			// loop lets REMOVE_ABANDONED and REMOVE_ABANDONED_TIMEOUT properties override both
			// values.
			result.setRemoveAbandoned(true);
			result.setRemoveAbandonedTimeout(10800);
			for (Property p : ds.getProperty()) {
				if (p.getName() == PrepName.REMOVE_ABANDONED) {
					result.setRemoveAbandoned(Boolean.valueOf(p.getValue()));
				} else if (p.getName() == PrepName.REMOVE_ABANDONED_TIMEOUT) {
					result.setRemoveAbandonedTimeout(Integer.valueOf(p.getValue()));
				}
			}
			return result;
		} catch (Exception ex) {
			// Any failure, such as a non-numeric pool size, is rethrown as a plain Exception
			// carrying only the original message.
			throw new Exception("初始化连接池信息错误：" + ex.getMessage());
		}
	}

	/**
	 * Builds this instance's own pool into cpDs, records the descriptor in ds and its reflog in
	 * dbLogServiceName, and takes pool sizes from the properties without a cap.
	 */
	private void createDRUID(DataSource ds) throws Exception {
		try {
			this.ds = ds;
			cpDs = new DruidDataSource();
			cpDs.setName(ds.getId());
			for (Property p : ds.getProperty()) {
				if (p.getName() == PrepName.DRIVER_CLASS) {
					cpDs.setDriverClassName(p.getValue());
				} else if (p.getName() == PrepName.JDBC_URL) {
					cpDs.setUrl(p.getValue());
					if (p.getValue().indexOf("oracle") >= 0) {
						dbType = DbType.ORA;
						for (Property p1 : ds.getProperty()) {
							setOracleParam(p1, cpDs);
						}
					} else if (p.getValue().indexOf("sqlserver") >= 0) {
						dbType = DbType.MSSQL;
					} else if (p.getValue().indexOf("postgresql") >= 0) {
						dbType = DbType.POSTGRESQL;
					}
				} else if (p.getName() == PrepName.USER) {
					cpDs.setUsername(p.getValue()); 
				} else if (p.getName() == PrepName.PASSWORD) {
					String pw = "";
					try {
						pw = EncryptUtil.DESorSM4Decrypt(p.getValue(), YssConstant.APP_DB_PASSWORD_KEY);
						if (pw.endsWith("系统加密")) {
							int length = pw.length();
							pw = pw.substring(0, length - "系统加密".length());
						} else {
							pw = p.getValue();
						}
					} catch (Exception e) {
						pw = p.getValue();
					}

					cpDs.setPassword(pw); 
				} else if (p.getName() == PrepName.MIN_POOL_SIZE) {
					int i = Integer.parseInt(p.getValue());
					cpDs.setMinIdle(i);
					cpDs.setInitialSize(i);
				} else if (p.getName() == PrepName.MAX_POOL_SIZE) {
					cpDs.setMaxActive(Integer.parseInt(p.getValue()));
				}

			}
			cpDs.setMaxWait(60000);    
			cpDs.setTimeBetweenEvictionRunsMillis(60000);
			// Idle connections qualify for eviction after 1 ms, so the eviction run every 60000 ms
			// treats nearly any idle connection as eligible.
			cpDs.setMinEvictableIdleTimeMillis(1);
			cpDs.setTestWhileIdle(true);
			Slf4jLogFilter logfilter = new Slf4jLogFilter();
			logfilter.setConnectionLogEnabled(false);
			logfilter.setResultSetLogEnabled(false);
			logfilter.setStatementLogEnabled(false);
			logfilter.setStatementLogErrorEnabled(false);
			logfilter.setStatementExecutableSqlLogEnable(false);
			logfilter.setStatementCreateAfterLogEnabled(false);
			logfilter.setStatementCloseAfterLogEnabled(false);
			logfilter.setStatementParameterClearLogEnable(false);
			logfilter.setStatementParameterSetLogEnabled(false);
			logfilter.setStatementPrepareAfterLogEnabled(false);
			logfilter.setStatementPrepareCallAfterLogEnabled(false);
			StatFilter statFilter = new StatFilter();
			List<Filter> pFilters = new ArrayList<Filter>();
			pFilters.add(logfilter);
			pFilters.add(statFilter);  
			if ("true".equalsIgnoreCase(PRINT_ERROR_SQL)) {
				YssStatementFilter statementFilter = new YssStatementFilter();
				pFilters.add(statementFilter);
			}
			cpDs.setProxyFilters(pFilters); 
			cpDs.setRemoveAbandoned(true);
			cpDs.setRemoveAbandonedTimeout(10800);
			for (Property p : ds.getProperty()) {
				if (p.getName() == PrepName.REMOVE_ABANDONED) {
					cpDs.setRemoveAbandoned(Boolean.valueOf(p.getValue()));
				} else if (p.getName() == PrepName.REMOVE_ABANDONED_TIMEOUT) {
					cpDs.setRemoveAbandonedTimeout(Integer.valueOf(p.getValue()));
				}
			}
			// Assigned only after the whole build succeeds, so a failure earlier keeps the
			// previous service name.
			dbLogServiceName = ds.getReflog();
		} catch (Exception ex) {
			throw new Exception("初始化连接池信息错误：" + ex.getMessage());
		}

	}

	/**
	 * Called for every property of an Oracle URL; property names it does not recognize are
	 * ignored.
	 */
	private void setOracleParam(Property p, DruidDataSource cpDs) {
		if (p.getName() == PrepName.VALIDATION_QUERY) {
			cpDs.setValidationQuery(p.getValue()); 
		} else if (p.getName() == PrepName.TestOnBorrow) {
			cpDs.setTestOnBorrow(Boolean.valueOf(p.getValue())); 
		} else if (p.getName() == PrepName.TestOnReturn) {
			cpDs.setTestOnReturn(Boolean.valueOf(p.getValue())); 
		} else if (p.getName() == PrepName.PoolPreparedStatements) {
			cpDs.setPoolPreparedStatements(Boolean.valueOf(p.getValue()));
		} else if (p.getName() == PrepName.MaxOpenPreparedStatements) {
			// An empty or non-numeric value leaves -1 as the per-connection statement cache size;
			// a parse error is logged, not thrown.
			int count = -1; 
			String countStr = p.getValue();
			if (!StringUtil.IsNullOrEmptyT(countStr)) {
				try {					
					count = Integer.parseInt(countStr);
				} catch (Exception e) {
					logger.error("属性：maxOpenPreparedStatements 值必须为数字。" + e.getMessage());
				}
			} 
			cpDs.setMaxPoolPreparedStatementPerConnectionSize(count);
		}
	}

	/**
	 * Returns null when the source came from JNDI, because only cpDs is returned.
	 */
	public javax.sql.DataSource getRealDataSource() {
		return cpDs;
	}
	public Connection getConnection() throws Exception   {  
		Connection conn = null;   
		if (cpDs == null && dataSource != null) {
			return dataSource.getConnection();
		} 
		// The context's connection type selects a plain pooled connection for DEFUALT_CONN and a
		// YssConnection wrapper for any other type; the JNDI source is never wrapped.
		if (new YssContextPacking().getConnectionType() == YssContextFactory.DbConnectionTypeConstant.DEFUALT_CONN) {
			conn = cpDs.getConnection();
		} else {  
			return new YssConnection(cpDs.getConnection());
		} 
		return conn; 
	}

	/**
	 * Opens a physical connection through the pool's driver instead of borrowing one, merging the
	 * pool's connect properties with user and password, and leaves out an empty user or password.
	 * The caller owns the connection and must close it; in JNDI mode this simply delegates to the
	 * data source.
	 */
	public Connection createConnection() throws Exception {
		if (cpDs == null && dataSource != null) {			 
			return dataSource.getConnection();
		}
		Properties connectProperties = cpDs.getConnectProperties();
		Properties physicalConnectProperties = new Properties();
		if (connectProperties != null) {
			physicalConnectProperties.putAll(connectProperties);
		}

		String user = cpDs.getUsername();
		if (user != null && user.length() != 0) {
			physicalConnectProperties.put("user", user);
		}

		String password = cpDs.getPassword();
		if (password != null && password.length() != 0) {
			physicalConnectProperties.put("password", password);
		}

		return cpDs.getDriver().connect(cpDs.getUrl(), physicalConnectProperties);
	}


	public static javax.sql.DataSource getDataSouce(Hashtable<String, String> environment, String dsId) {
		InitialContext context = null; 
		// For the lookup, the context class loader is switched to the one that loaded
		// BridgeServlet, and finally restores it so the caller's thread keeps its own loader.
		Thread current = Thread.currentThread();		
		ClassLoader old = current.getContextClassLoader();
		boolean flag = false;
		javax.sql.DataSource dataSource = null;
		try { 
			ClassLoader newCl = BridgeServlet.class.getClassLoader();			
			flag = true;
			current.setContextClassLoader(newCl);
			context = new InitialContext(environment);
			dataSource = (javax.sql.DataSource)context.lookup(dsId);
			return dataSource;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		} finally {
			// flag stays false only when getting the bridge loader throws; the lookup is then
			// retried with the unchanged loader, and that result is returned from finally.
			if (!flag) {
				try{
					context = new InitialContext(environment);
					dataSource = (javax.sql.DataSource)context.lookup(dsId);
					return dataSource;
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
			current.setContextClassLoader(old); 
		}
	}

	/**
	 * Cached user name of the JNDI source, filled lazily with double-checked locking; volatile
	 * makes the write visible to threads that skip the lock.
	 */
	private volatile String dbUser = null;  
	private Object dbUserLock = new Object();
	public String getDbUser() {
		if (cpDs == null && dataSource != null) {		
			if (dbUser == null) {
				synchronized(dbUserLock) {
					if (dbUser == null) { //从内存中读取
						Connection conn = null;
						try {
							conn = dataSource.getConnection();
							// On failure dbUser stays null, so the next call opens a connection
							// and tries again.
							dbUser = conn.getMetaData().getUserName();							
						} catch (Exception e) {
							logger.error("从JDNI数据库连接获取用户名称出错，原因是：" + e.getMessage());
						} finally {
							if (conn != null) {
								try {
									conn.close();
								} catch (SQLException e) {
									logger.error("关闭JNDI数据库连接池出错");
								}
							}
						}
					}
				}
			}			
			return dbUser;
		}  else {
			// In pool mode the configured user name is returned directly, without opening a
			// connection.
			return cpDs.getUsername();
		}
	}

	public DataSource getDs() {
		return ds;
	}

	public void close() throws SQLException {
		cpDs.close();
	}

	public DbType getDbType() {
		return dbType;
	}


}
