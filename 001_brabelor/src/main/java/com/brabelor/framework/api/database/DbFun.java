/*
 * Static JDBC helpers: quiet closing of result sets and statements, ending a transaction,
 * releasing connections, building quoted IN lists, checking table existence, turning comma lists
 * into java.sql.Array through OraDbTool, and reading Clob columns as text. Cleanup methods accept
 * nulls and swallow or log their own errors, so they can run in finally blocks without hiding the
 * exception that is already propagating. Rollback in endTransFinal and releaseConnection discards
 * uncommitted work, so callers must commit before handing the connection to them.
 */
package com.brabelor.framework.api.database;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.db.OraDbTool;

import java.io.BufferedReader;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * 数据库处理提供的一些方法类
 *
 */
public final class DbFun {
	
	private final static Logger logger = LogManager.getLogger(DbFun.class);
	
	
	/**
	 * 
	 * 将java.util.Date类型转成java.sql.Date类型
	 * @param date
	 * @return
	 */
	public static java.sql.Date sqlDate(java.util.Date date){
		// A null date throws NullPointerException; the full millisecond value is carried over,
		// including time of day.
		return new java.sql.Date(date.getTime());
	}
	
	
	/**
	 * 释放 1个 ResultSet
	 * @param rs
	 */
	public static void closeResultSetFinal(ResultSet rs) {
      // Every smaller overload pads the missing arguments with null, and the four-argument version
      // skips nulls.
      closeResultSetFinal(rs, null, null, null);
   }


	/**
	 * 释放 2个 ResultSet
	 * @param rs1
	 * @param rs2
	 */
	public static void closeResultSetFinal(ResultSet rs1, ResultSet rs2) {
      closeResultSetFinal(rs1, rs2, null, null);
   }


	/**
	 * 释放 3个 ResultSet
	 * @param rs1
	 * @param rs2
	 * @param rs3
	 */
	public static void closeResultSetFinal(ResultSet rs1, ResultSet rs2,
         ResultSet rs3) {
      closeResultSetFinal(rs1, rs2, rs3, null);
   }


	/**
	 * 释放 4个 ResultSet
	 * @param rs1
	 * @param rs2
	 * @param rs3
	 * @param rs4
	 */
	public static void closeResultSetFinal(ResultSet rs1, ResultSet rs2,
         ResultSet rs3, ResultSet rs4) {
		
      // Each result set sits in its own try, so a failed close on one never stops the others from
      // being closed; close errors are dropped without logging.
      if (rs1 != null) {
		    try {
		      rs1.close();
		    } catch (Exception ex) {
		    	
		    } finally
		    {
		       rs1 = null;
		    }
      }
      
      if (rs2 != null) {
		    try {
		      rs2.close();
		    } catch (Exception ex) {
		        
		    } finally
		    {
		       rs2 = null;
		    }
      }
      
      if (rs3 != null) {
		    try {
		      rs3.close();
		    } catch (Exception ex) {
		    	
		    } finally
		    {
		       rs3 = null;
		    }
      }
      
      if (rs4 != null) {
		    try {
		      rs4.close();
		    } catch (Exception ex) {
		    	
		    } finally
		    {
		       rs4 = null;
		    }
      }
   }

	/**
	 * 释放1个Statement
	 * @param st
	 */
	public static void closeStatementFinal(Statement st) {
      closeStatementFinal(st, null);
   }


	 /**
	  *  释放2个Statement
	  * @param st1
	  * @param st2
	  */
	public static void closeStatementFinal(Statement st1, Statement st2) {
      closeStatementFinal(st1, st2, null);
   }


	 /**
	  * 释放3个Statement
	  * @param st1
	  * @param st2
	  * @param st3
	  */
	public static void closeStatementFinal(Statement st1, Statement st2,
         Statement st3) {
      closeStatementFinal(st1, st2, st3, null);
   }
   
	
   /**
    *  释放4个Statement
    * @param st1
    * @param st2
    * @param st3
    * @param st4
    */
	public static void closeStatementFinal(Statement st1, Statement st2,
         Statement st3, Statement st4) {
      // Same pattern as for result sets: null statements are skipped, each close is isolated, and
      // any exception is discarded.
      if (st1 != null) {
		    try {
		      st1.close();
		    } catch (Exception ex) {
		      
		    } finally
		    {
		      st1 = null;
		    }
      }
      
      if (st2 != null) {
		    try {
		      st2.close();
		    } catch (Exception ex) {
		    	
		    } finally
		    {
		      st2 = null;
		    }
      }
      
      if (st3 != null) {
		    try {
		      st3.close();
		    } catch (Exception ex) {
		    	
		    } finally
		    {
		      st3 = null;
		    }
      }
      
      if (st4 != null) {
		    try {
		      st4.close();
		    } catch (Exception ex) {
		    	
		    } finally
		    {
		      st4 = null;
		    }
      }
      
   }
   
   
	/**
	 * 结束事务：需要时回滚，并恢复自动提交
	 * @param conn
	 * @param bTrans
	 */
	public static void endTransFinal(Connection conn, boolean bTrans) {
      // Rollback happens only when bTrans is true and conn is non-null; a rollback failure is
      // logged, not rethrown.
      try {
		    if (bTrans && conn != null) {
		      conn.rollback();
		    }
		    
      } catch (Exception ex) {
		    logger.log("事务回滚失败！", ex);
				
      } finally
      {
		    // Auto-commit is restored in finally, so it runs even when rollback throws.
		    try {
		      if (conn != null) {
		        conn.setAutoCommit(true); // 恢复自动提交
		      }
		    } catch (SQLException ex) {
		      logger.log("尝试提交事务失败！", ex);
		    }
		    
      }
      
 }

	
	/**
	 * 释放数据库链接
	 * @param conn
	 */
	public static void releaseConnection(Connection conn) {
      releaseConnection(conn, null);
   }


	/**
	 *  释放2个数据库链接
	 * @param conn1
	 * @param conn2
	 */
	public static void releaseConnection(Connection conn1, Connection conn2) {
      
		try {
			
		    // Only a connection left in manual-commit mode is rolled back, which drops any
		    // uncommitted statements before auto-commit is switched back on.
		    if (conn1 != null && !conn1.getAutoCommit()) {
		      conn1.rollback();
		      conn1.setAutoCommit(true); // 恢复自动提交
		    }
		    
      } catch (Exception ex) {
		    logger.log("释放数据库链接失败！", ex);
		    
		} finally
		{

		    // Close runs in finally, so it is still attempted when getAutoCommit, rollback or
		    // setAutoCommit throws.
		    if (conn1 != null) {
		       try {
		          conn1.close();
		       } catch (SQLException ex1) {
		          
		    	  logger.log("释放数据库链接失败！", ex1);
		    	  
		       }
		    }
		    
		    conn1 = null;
		}
		
		 // The second connection gets its own try block, so a failure while releasing conn1 never
		 // keeps conn2 open.
		 try {
		      if (conn2 != null && !conn2.getAutoCommit()) {
		       conn2.rollback();
		       conn2.setAutoCommit(true); // 恢复自动提交
		      }
		 } catch (Exception ex) {
		      logger.log("释放数据库链接失败！", ex);
		
		} finally
		{
		    if (conn2 != null) {
		       try {
		          conn2.close();
		       } catch (SQLException ex1) {
		          logger.log("释放数据库链接失败！", ex1);
		       }
		    }
		    
		    conn2 = null;
		 }
		
   }
   
   
	/**
	 * The debug switch comes from the runtime property "<app>.debug", where app is "platform" by
	 * default or "yssuco" when running under OSGI, and defaults to false. When it is on, a new
	 * Exception is logged so the stack of the closing caller is captured together with the thread
	 * id and the connection's identity hash.
	 */
	private static void writeDebugInfer (Connection conn)
   {
     try {
          PropertiesUtil propertyUitl = new PropertiesUtil();
          
          String appName = "PLATFORM"; //默认值
          if (YssContextFactory.getInstance().getOSGI())
          {
        	  appName = "yssuco";
          }
          
          Properties properties = propertyUitl.getRuntimeProperties();
          String debug = properties.getProperty(appName.toLowerCase() + ".debug", "false");
          boolean debugInfer = Boolean.parseBoolean(debug);
          
   	      if (debugInfer)
	      {
	    	  Exception ex = new Exception();
		      logger.debug("app:" + appName + "关闭连接:" + Thread.currentThread().getId()+" "+System.identityHashCode(conn), ex);
	   	   
	      }
   	    
     } catch (Exception ex) {
		      logger.log(ex.getMessage(), ex);
	 }
	    
   }
  

	/**
	 * 将逗号分隔的查询条件逐项加上单引号后重新拼接
	 */
   public static String sqlIn(String values){
	   // Example: "a, 'b',,c" gives "'a', 'b','c'". Empty items are skipped, a quote is added only
	   // on a side where the trimmed item lacks one, and the item itself is not trimmed. A null
	   // input fails at split, is logged, and "" is returned.
	   String res = "";
	   StringBuffer buf = new StringBuffer();
       try {
           String[] arr = values.split(",");
           for(int i = 0; i < arr.length;i++){
        	   if(arr[i].length() >0){
        		   buf.append(arr[i].trim().startsWith("'") ? "" : "'");
        		   buf.append(arr[i]);
        		   buf.append(arr[i].trim().endsWith("'") ? "" : "'");                     
        		   buf.append(",");
        	   }
           }
           
           // Removes the comma appended after the last item.
           if(buf.length() > 0){
        	   buf.setLength(buf.length() - 1);           	   
           }
           res = buf.toString();
           
        } catch (Exception ex) {
               logger.log(ex.getMessage(), ex);
       } finally {
    	   // res was already copied out by toString, so clearing the buffer leaves the result
    	   // untouched.
    	   StringUtil.clearStringBuffer(buf);
       }
       return res;
   }
     

   
   /**
	 * 检查某表是否存在
	 * @param conn
      * @param tablename
	 * @return
    * @throws Exception 
	 */
   public static boolean existsTable(Connection conn, String tablename) throws Exception
   {
      ResultSet rs = null;

      try
      {
    	  String[] TableType = new String[]{"TABLE"};
    	  DatabaseMetaData dbMeta = conn.getMetaData();
    	  
    	  // Looks only in the schema named after the connection's user and only at TABLE objects.
    	  // The name is passed as a JDBC pattern, so '_' and '%' act as wildcards.
    	  rs = dbMeta.getTables(null, dbMeta.getUserName(), tablename, TableType);
    	  
		  if (!rs.next())
		  {
		        return false;
		  }
   	   
      }catch(Exception ex)
      {
		  // Any failure, such as a null connection or a metadata error, is logged and reported as
		  // false instead of being thrown.
		  logger.log("检查表是否存在失败！", ex);
    	  return false; 
      } finally
      {
         closeResultSetFinal(rs);
      }

      return true;
   }

   
   /**
	 * 将含,的查询条件转化为java.sql.Array数组
	 * @param conds 查询条件,如sqlIn()方法拼接好的条件
	 * @param conn 数据库连接
	 * @return java.sql.Array对象
	 * @throws Exception
	 */
   public static java.sql.Array sqlOverLongCondition(String conds, Connection conn) throws Exception
   {
	   java.sql.Array array = null;
	   OraDbTool dbTool = null;
	   
	   try {
		    dbTool = OraDbTool.newInstance();
		    // Items are split on commas as they are, with no trimming and no quote removal; any
		    // failure is rethrown wrapped in a plain Exception.
		    array = dbTool.sqlOverLongCondition(conds.split(","), conn);

	   } catch (Exception ex) {
		    throw new Exception(ex);
	   } 
	   
	   return array;
   }
   
   /**
	 * 将查询条件数组转化为java.sql.Array数组
	 * @param conds 查询条件数组(如"a,b,c".split(",))
	 * @param conn 数据库连接
	 * @return java.sql.Array对象
	 * @throws Exception
	 */
   public static java.sql.Array sqlOverLongCondition(String[] conds, Connection conn) throws Exception
   {
	   java.sql.Array array = null;
	   OraDbTool dbTool = null;
	   
	   try {
		    dbTool = OraDbTool.newInstance();
		    // The array is handed straight to OraDbTool; any exception is wrapped the same way as
		    // in the String overload.
		    array = dbTool.sqlOverLongCondition(conds, conn);

	   } catch (Exception ex) {
		    throw new Exception(ex);
	   } 
	   
	   return array;
   }

   
    /**
     * 读取结果集中指定列的Clob值，各行以换行符连接
     * @param rs
     * @param strCloumn
     * @return
     */
	public static String getClobValue(ResultSet rs, String strCloumn) {
		Clob clob = null;
		BufferedReader br = null;
		StringBuffer strBuff = new StringBuffer();
		String line = "";
		String sReturn = "";
		try {
			clob = rs.getClob(strCloumn);
			// A SQL NULL column yields "".
			if (clob == null)
				return sReturn;
			br = new BufferedReader(clob.getCharacterStream());
			line = br.readLine();
			// readLine strips line terminators, so "a\r\nb\n" becomes "a\nb". Lines are joined
			// with "\n" and no trailing newline is added.
			while(line != null){
				strBuff.append(line);
				line = br.readLine();
				if(line != null)
					strBuff.append("\n");
			}
			br.close();
		} catch (Exception e1) {
			// After an error the text read so far is still returned, not an empty string.
			logger.log("getClobValue发生异常：", e1);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e2) {
				}
			}
		}
		return strBuff.toString();
	}
}
