/*
 * Builds Oracle ARRAY values of SQL type "VARTABLETYPE" from string lists, so a long list of
 * condition values can be passed to a stored procedure as one parameter. One lazily created
 * instance is handed out by newInstance. Overloads split a comma-separated string, and when no
 * connection is given they borrow one from the default DbPoolFactory pool and release it
 * afterwards. The core overload unwraps to OracleConnection, either directly or through reflection
 * on the connection's own class loader.
 */
package com.brabelor.framework.db;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.sql.Array;
import java.sql.Connection;

import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class OraDbTool  {

    private static Logger logger = LogManager.getLogger(OraDbTool.class);
    
	private static OraDbTool instance;

	
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static OraDbTool newInstance() throws Exception {
		if (instance == null) {
			instance = new OraDbTool();
		}
		return instance;
	}
	

	/**
	 * 兼容老的方式，这里什么也不做
	 * @param dbServiceName
	 */
	@Deprecated
	public void set(String dbServiceName){
	}
	
	/*
	* 老方式重载（建议不使用）
	*/
	@Deprecated
	public Array sqlOverLongCondition(String[] conds) throws Exception {
		Connection conn = null;
		Array array = null;
		try {
			// The connection comes from the default "dbservice001" pool and is released in finally
			// even when building the array throws.
			conn = DbPoolFactory.getInstance().getPool().getConnection(); 
			array = sqlOverLongCondition(conds, conn);
		} finally {
			DbFun.releaseConnection(conn);
		}
		return array;
	}

	/**
	 * 把定义好的数据传递到存储过程，格式是以,隔开 即"1,2,3,4,5,6,7......,99999999999,"
	 */
	@Deprecated
	public Array sqlOverLongCondition(String arrayString) throws Exception {
	    
	   	// Null is treated as an empty string, which split turns into a one-element array holding
	   	// "".
	   	if(arrayString==null) {
			arrayString="";
		}
		// One trailing comma is removed, so "1,2,3," becomes ["1","2","3"].
		if (arrayString.endsWith(",")) {
			arrayString = arrayString.substring(0,arrayString.length()-1);
			
		}
		return sqlOverLongCondition(arrayString.split(","));
	}
	
	
	@Deprecated
	public Array sqlOverLongCondition_Defult(String oracleType, String[] conds , Connection conn) throws Exception {

		return sqlOverLongCondition(conds, conn);
	}
	
	
	/**
	 * Private, so instances come only from newInstance.
	 */
	private OraDbTool() throws Exception {
	}

	//TODO 此处存在Oracle
	public Array sqlOverLongCondition(String conds, Connection conn) throws Exception {
		// String.split drops trailing empty strings, so "1,2," yields ["1","2"]. A null conds
		// throws NullPointerException.
		return sqlOverLongCondition(conds.split(","),conn);
	}

	/**
	 * @param conds
	 *            条件值数组
	 * @param conn
	 *            数据库连接
	 */
	public Array sqlOverLongCondition(String[] conds, Connection conn) throws Exception {
		ArrayDescriptor desc = null;
		 
		Connection oracleConn = null;

		Object o = null;

		conn.getClass().getClassLoader();
		
		Object objDesc = null;
		
		try {
			
			// This branch is used when the OracleConnection class visible to this class is one the
			// connection wraps.
			if( conn.isWrapperFor(OracleConnection.class)){
				
				oracleConn = conn.unwrap(OracleConnection.class); 
				
				desc = ArrayDescriptor.createDescriptor("VARTABLETYPE", oracleConn);
				
				o = new ARRAY(desc, oracleConn, conds);
				
			}
			else
			{
				// 连接由其他类加载器加载时，通过反射创建数组
				Class c = conn.getClass().getClassLoader().loadClass(OracleConnection.class.getName());
				
				// The reflective path uses the Oracle classes loaded by the connection's own class
				// loader, for when the driver was loaded separately from this class.
				if( conn.isWrapperFor(c) ){
					
					oracleConn = (Connection) conn.unwrap(c);
					
					objDesc = conn.getClass().getClassLoader().loadClass("oracle.sql.ArrayDescriptor").getMethod("createDescriptor", String.class,Connection.class).invoke(null, "VARTABLETYPE", oracleConn);
					
					// The ARRAY constructor is looked up by the descriptor's runtime class, with
					// Connection and Object as the other parameter types.
					o = conn.getClass().getClassLoader().loadClass("oracle.sql.ARRAY").getConstructor(objDesc.getClass(), Connection.class,Object.class ).newInstance(objDesc, oracleConn, conds);
					
				}
			}
			
			
		} catch( Exception ex){
			
			logger.log("封装数字错误：", ex);
			// The same exception is rethrown after logging, so callers still see the original
			// failure.
			throw ex;
		} finally {
			oracleConn = null;
		}
		
		// If neither wrapper check succeeds, o is still null and null is returned.
		return (Array)o;
	}

}
