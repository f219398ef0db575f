/*
 * Keeps one process-wide factory holding named DbPool objects in dbPool_Data. The pools are built
 * from one of three sources: the dbsetting.xml entries through DBSettingAdmin, an AppStartInfo
 * giving a business database and a log database, or single DbLink descriptions. Pools built from a
 * DbLink are also recorded in dbLink_Data, so a later call with the same connection code can reuse
 * or replace its pool. dbLinkToDataSource turns a DbLink into a DataSource with driver, URL,
 * credentials and pool sizes. The getPool methods read through the static factory, so one of the
 * getInstance or creatDefaultDbPool methods must run first.
 */
package com.brabelor.framework.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.brabelor.framework.api.common.co.AppStartInfo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.pojo.DataSource;
import com.brabelor.framework.api.database.pojo.PrepName;
import com.brabelor.framework.api.database.pojo.Property;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.StringUtil;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.naming.Context;

import org.h2.tools.RunScript;

public class DbPoolFactory {
	   /**
	    * 获取连接池对象
	    * * @param dbName数据库配置名称 
	    * @return 
	    */
	   
	   public DbPool getPool(String dbName){
	       // Returns null when no pool is registered under dbName.
	       return factory.dbPool_Data.get(dbName); 
	   }
                   
          /**
           * Declared volatile because the no-argument getInstance checks it outside a lock before
           * entering the synchronized block.
           */
          private static volatile DbPoolFactory factory = null;
          private DbPoolFactory(String filePath){
              init(filePath);
          }

          /**
           * filePath matters only on the first creation. Once the factory exists, this returns it
           * unchanged and ignores the argument.
           */
          public static synchronized DbPoolFactory getInstance(String filePath){

              if(factory == null)
              {
                  factory = new DbPoolFactory(filePath);
              }
              return factory;
          }
          /**
           * Unlike the file-path variant, an existing factory still receives the DbLink, so each
           * new connection code adds a pool to the same instance.
           */
          public static synchronized DbPoolFactory getInstance(DbLink dbLink){

              if(factory == null)
              {
                  factory = new DbPoolFactory(dbLink);
              }
              else
              {
            	  factory.init(dbLink);
              }
              return factory;
          }
           /**
            * 根据dbLink创建连接池
            * @param dbLink
            */
           private DbPoolFactory(DbLink dbLink){
        	   init(dbLink);
           }
           /**
            * 获取工厂类实例
            * @return
            */
           public static DbPoolFactory getInstance(){

             // Double-checked creation that uses the DbPoolFactory.class monitor, which is the
             // same lock the static synchronized getInstance methods hold. The empty path makes
             // init load the default dbsetting.xml.
             if(factory == null)
             {
               synchronized (DbPoolFactory.class) {
                 if(factory == null)
                 {
                   factory = new DbPoolFactory("");
                 }
               }
             }
             return factory;  
          }

          
          /**
           * Pools by name. Hashtable's synchronized methods allow concurrent lookups while
           * init(DbLink) adds entries under lockObj.
           */
          private Hashtable<String,DbPool> dbPool_Data = new Hashtable<String,DbPool>();
          
          /**
           * The DbLink that built each pool, keyed by connection code. Only init(DbLink) writes
           * it, and isSameDbLink compares against it.
           */
          private Hashtable<String,DbLink> dbLink_Data = new Hashtable<String,DbLink>();
          
          /**
           * 池对象的日志名称
           */
          private HashMap<String,String> hmLogNames = new HashMap<String,String>();
          
          private void init(String filePath){
                  
              DbPool pool = null;
              
              DBSettingAdmin dbSettingAdmin = null;
              try {
            	  // A null or empty path selects DBSettingAdmin's default dbsetting.xml under the
            	  // "global" store path.
            	  if(filePath == null || filePath.equalsIgnoreCase("")){
            		  dbSettingAdmin = new DBSettingAdmin();
            	  }else{
            		  dbSettingAdmin = new DBSettingAdmin(filePath);
            	  }
                  List<DataSource> dbSettingBeans = dbSettingAdmin.getAllDataSource();
                  for(DataSource ds :dbSettingBeans){
                          
                          // Only a non-empty reflog is recorded in hmLogNames against the data
                          // source id.
                          if(ds.getReflog() != null && !ds.getReflog().equalsIgnoreCase("")){
                                  hmLogNames.put(ds.getId(), ds.getReflog());
                          }
                          pool = new DbPool();
                          Hashtable<String, String> env = new Hashtable<String, String>();
  						// There are three ways to build a pool. With useAppPool and server
  						// "weblogic", the pool is a JNDI lookup of the id through the WebLogic
  						// context factory and provider URL. With "tomcat", the lookup is
  						// "java:comp/env/" plus the id with an empty environment. Otherwise the
  						// pool is built from the entry's own properties.
  						if(ds.isUseAppPool()!=null&&ds.isUseAppPool()&&ds.getServer()!=null&&ds.getServer().equalsIgnoreCase("weblogic")){
  							env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
  							env.put(Context.PROVIDER_URL, ds.getProvideUrl());
  							pool.setPooledParam(env, ds.getId());
  						}else if(ds.isUseAppPool()!=null&&ds.isUseAppPool()&&ds.getServer()!=null&&ds.getServer().equalsIgnoreCase("tomcat")){
  							//java:comp/env/jdbc/exampleDS
  							pool.setPooledParam(env, "java:comp/env/"+ds.getId());
  						}else{
  							// The URL check that follows casts the underlying data source to
  							// DruidDataSource. If setPooledParam(ds) produced another type, the
  							// ClassCastException ends up as the RuntimeException below.
  							pool.setPooledParam(ds);
  							// H2（MODE=Oracle）代替 Oracle 时，新建的库没有框架的表：执行随框架发布的建表脚本
  							if (((DruidDataSource) pool.getRealDataSource()).getUrl().startsWith("jdbc:h2:")) {
  								createH2Schema(pool);
  							}
  						}
                          // A later entry with the same id replaces the earlier pool in the map.
                          dbPool_Data.put(ds.getId(), pool);
                  }


              } catch (Exception e) {
                  // Only the message is thrown; the original exception is not attached as the
                  // cause.
                  throw new RuntimeException("初始化数据库连接池失败，检查数据库配置或者数据库驱动");
              }
          }
          /**
           * 在 H2 数据源上执行框架的建表脚本（CREATE ... IF NOT EXISTS，可重复执行）
           * @param pool
           */
          private void createH2Schema(DbPool pool) throws Exception {
        	  // The connection is taken from the underlying data source rather than through
        	  // DbPool.getConnection.
        	  Connection conn = pool.getRealDataSource().getConnection();
        	  InputStreamReader reader = null;
        	  try {
        		  // If the script resource is missing, getResourceAsStream yields null and the
        		  // InputStreamReader constructor throws NullPointerException, which init turns
        		  // into its RuntimeException.
        		  reader = new InputStreamReader(getClass().getResourceAsStream(H2_SCHEMA), "UTF-8");
        		  RunScript.execute(conn, reader);
        	  } finally {
        		  DbFun.releaseConnection(conn);
        		  if (reader != null) {
        			  reader.close();
        		  }
        	  }
          }

          /**
           * 框架的建表脚本（H2，MODE=Oracle）
           */
          private static final String H2_SCHEMA = "/META-INF/config/db/schema.sql";

          /**
           * 获取默认的连接池
           * @return
           */
          public DbPool getPool(){
              
              // "dbservice001" is the fixed key of the default pool, both in dbsetting.xml and in
              // the AppStartInfo paths.
              return factory.dbPool_Data.get("dbservice001");
          }
          /**
           * 根据启动信息创建默认连接池
           * @param appStartInfo
           */
          public static DbPoolFactory creatDefaultDbPool(AppStartInfo appStartInfo){
        	  // The first call builds pools through init(AppStartInfo). Later calls go through
        	  // initByLink, which closes and rebuilds every pool.
        	  if(factory == null){
        		  
        		  factory = new DbPoolFactory(appStartInfo);
        	  }else{
        		  factory.initByLink(appStartInfo);
        	  }
        	  // Runs after either branch, so the default pool is exercised on every call.
        	  warmDefaultPool();
        	  return factory;
          }
          /**
           * 执行一次查询以预热默认连接池
           */
          private static void warmDefaultPool(){
        	  Connection conn = null;
        	  Statement st = null;
			try {
				conn = factory.getPool().getConnection();
				st = conn.createStatement();
				// "select 1 from dual" needs a DUAL table, as Oracle and H2 in Oracle mode
				// provide. Any failure, such as an unreachable database, is swallowed so startup
				// continues.
				st.execute("select 1 from dual");
			} catch (Exception e) {
				//吃掉异常
			} finally{
				DbFun.closeStatementFinal(st);
				DbFun.releaseConnection(conn);
			}
          }
          
          /**
           * 关闭现有连接池，并按启动信息重新创建：
           * @param appStartInfo
           */
          private void initByLink(AppStartInfo appStartInfo){
              
              DbPool pool = null;
              
              try {
        		  // Every registered pool is closed, including pools added from a DbLink.
        		  // dbLink_Data is not cleared, so a later init(DbLink) for the same code finds no
        		  // pool and builds a new one.
        		  Enumeration<String> es =dbPool_Data.keys();
        		  while (es.hasMoreElements()){
        			  String key = es.nextElement();
        			  DbPool dbPool = dbPool_Data.get(key);
        			  dbPool.close();
        		  }
        		  dbPool_Data.clear();
        		  
                  DbLink bizDB = appStartInfo.getBizDB();
                  // The DataSource id is "dbservice001" followed by the current milliseconds, but
                  // the map key stays plain "dbservice001".
                  DataSource ds = dbLinkToDataSource(bizDB,true);
                  ds.setUsed(true);
                  pool = new DbPool();
                  pool.setPooledParam(ds);
                  dbPool_Data.put("dbservice001", pool);

                  DbLink logBizDB = appStartInfo.getLogDB();
                  // The connection code on the caller's log DbLink is overwritten with "logUser",
                  // so the log pool is always registered under "logUser".
                  if(logBizDB != null && logBizDB.getC_CONN_CODE() != null){
                          logBizDB.setC_CONN_CODE("logUser");
                    	  DataSource logds = dbLinkToDataSource(logBizDB,false);
                    	  logds.setUsed(true);
                          pool = new DbPool();
                          pool.setPooledParam(logds);
                          dbPool_Data.put(logBizDB.getC_CONN_CODE(), pool);
                  }

              } catch (Exception e) {
                  throw new RuntimeException("初始化数据库连接池失败，检查数据库配置或者数据库驱动");
              }
          }
          /**
           * 根据启动信息初始化连接池
           * @param appStartInfo
           */
          private DbPoolFactory(AppStartInfo appStartInfo){
        	  // Used by creatDefaultDbPool only when no factory exists yet.
        	  init(appStartInfo);
          }
          /**
           * 由appStartInfo构建默认库和日志库的连接池
           * @param appStartInfo
           */
          @Deprecated
          private void init(AppStartInfo appStartInfo){
              DbPool pool = null;
              
              try {
                  DbLink bizDB = appStartInfo.getBizDB();
                  DataSource ds = dbLinkToDataSource(bizDB,true);
                  ds.setUsed(true);
                  pool = new DbPool();
                  pool.setPooledParam(ds);
                  // The default pool is always put and replaces any existing entry, while the log
                  // pool below is added only when "logUser" is absent.
                  dbPool_Data.put("dbservice001", pool);

                  DbLink logBizDB = appStartInfo.getLogDB();
                  if(logBizDB != null && logBizDB.getC_CONN_CODE() != null){
                          logBizDB.setC_CONN_CODE("logUser");
                          DataSource logds = dbLinkToDataSource(logBizDB,false);
                          if(!dbPool_Data.containsKey(logBizDB.getC_CONN_CODE())){
                        	  logds.setUsed(true);
                              pool = new DbPool();
                              pool.setPooledParam(logds);
                              dbPool_Data.put(logBizDB.getC_CONN_CODE(), pool);
                          }
                  }

              } catch (Exception e) {
                  throw new RuntimeException("初始化数据库连接池失败，检查数据库配置或者数据库驱动");
              }
          }

          /**
           * DbLink 转换为 DataSource
           * @param dbLink
           * @return
           */
          public DataSource dbLinkToDataSource(DbLink dbLink,boolean isDefaultDb){
              
              // For an unrecognised C_DB_TYPE, no driver or URL property is added; only user,
              // password and pool sizes are added.
              DataSource ds = new DataSource();
              
              if(isDefaultDb){
                ds.setId("dbservice001" + System.currentTimeMillis());
              }
              else{
                  ds.setId(dbLink.getC_CONN_CODE() + System.currentTimeMillis());
              }
              
              Property p = null;
              
              if ("ORA".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
                      
                      // 加入属性
                      p = new Property();
                      p.setName(PrepName.DRIVER_CLASS);
                      p.setValue("oracle.jdbc.driver.OracleDriver");
                      ds.getProperty().add(p);
                      
                      p = new Property();
                      p.setName(PrepName.JDBC_URL);
                      
					  String urlStr = "";
					  // For CLUSTER, the address list puts the main host first and then each entry
					  // of getDbLinks in order, with failover on and load balancing off. Otherwise
					  // the URL is simple; for example host "dbhost", port "1521" and name "ORCL"
					  // give "jdbc:oracle:thin:@dbhost:1521/ORCL".
					  if ("CLUSTER".equalsIgnoreCase(dbLink.getC_DV_LINK_TYPE())) {
						  StringBuffer strBuff = new StringBuffer();
						  strBuff.append("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST= (LOAD_BALANCE=OFF)(FAILOVER=ON)");
						  strBuff.append("(ADDRESS=(PROTOCOL=TCP)");
						  strBuff.append("(HOST=" + dbLink.getC_IP() + ")(PORT = " + dbLink.getC_PORT() + "))");
						  if (dbLink.getDbLinks() != null && dbLink.getDbLinks().size() > 0) {
							  for (DbLink link : dbLink.getDbLinks()) {
								  strBuff.append("(ADDRESS=(PROTOCOL=TCP)");
								  strBuff.append("(HOST=" + link.getC_IP() + ")(PORT = " + link.getC_PORT() + "))");
							  }
						  }
						  strBuff.append(")");
						  strBuff.append("(CONNECT_DATA=(SERVER = DEDICATED)(SERVICE_NAME=" + dbLink.getC_DB_NAME() + ")(failover_mode=(type=select)(method=basic))))");
						  urlStr = strBuff.toString();
					  } else {

						  urlStr = "jdbc:oracle:thin:@" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + "/" + dbLink.getC_DB_NAME();
                      }
                      p.setValue(urlStr);
                      ds.getProperty().add(p);
              }
              else if("DB2".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
                      
                      // 加入属性
                      p = new Property();
                      p.setName(PrepName.DRIVER_CLASS);
                      p.setValue("com.ibm.db2.jcc.DB2Driver");
                      ds.getProperty().add(p);
                      
                      p = new Property();
                      p.setName(PrepName.JDBC_URL);
                      p.setValue("jdbc:db2://" + dbLink.getC_IP() + ":"
                                      + dbLink.getC_PORT() + "/"
                                      + dbLink.getC_DB_NAME()
                      );
                      ds.getProperty().add(p);
              }
              else if("MSSQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())
		      		|| "MSSQL2000".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            	  
            	  // 加入属性
            	  p = new Property();
            	  // "MSSQL" and "MSSQL2000" share the same driver and the ";DatabaseName=" URL
            	  // form.
            	  p.setName(PrepName.DRIVER_CLASS);
            	  p.setValue("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            	  ds.getProperty().add(p);
            	  
            	  p = new Property();
            	  p.setName(PrepName.JDBC_URL);
            	  p.setValue("jdbc:sqlserver://" + dbLink.getC_IP() + ":"
            			  + dbLink.getC_PORT() + ";DatabaseName="
            			  + dbLink.getC_DB_NAME()
            			  );
            	  ds.getProperty().add(p);
              }
              else if("MYSQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            	  
            	  // 加入属性
            	  p = new Property();
            	  p.setName(PrepName.DRIVER_CLASS);
            	  p.setValue("com.mysql.jdbc.Driver");
            	  ds.getProperty().add(p);
            	  
            	  p = new Property();
            	  p.setName(PrepName.JDBC_URL);
            	  p.setValue("jdbc:mysql://" + dbLink.getC_IP() + ":"
            			  + dbLink.getC_PORT() + "/"
            			  + dbLink.getC_DB_NAME()
            			  );
            	  ds.getProperty().add(p);
              }
              else if("POSTGRESQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            	  
            	  // 加入属性
            	  p = new Property();
            	  p.setName(PrepName.DRIVER_CLASS);
            	  p.setValue("org.postgresql.Driver");
            	  ds.getProperty().add(p);
            	  
            	  p = new Property();
            	  p.setName(PrepName.JDBC_URL);
            	  // A null or empty database name leaves the URL ending in "/" instead of
            	  // appending "null".
            	  p.setValue("jdbc:postgresql://" + dbLink.getC_IP() + ":"
            			  + dbLink.getC_PORT() + "/"
            			  + (StringUtil.IsNullOrEmpty(dbLink.getC_DB_NAME()) ? "" : dbLink.getC_DB_NAME())
            			  );
            	  ds.getProperty().add(p);
              }
              else if("GREENPLUM".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            	  
            	  // 加入属性
            	  p = new Property();
            	  p.setName(PrepName.DRIVER_CLASS);
            	  p.setValue("com.pivotal.jdbc.GreenplumDriver");
            	  ds.getProperty().add(p);
            	  
            	  p = new Property();
            	  p.setName(PrepName.JDBC_URL);
            	  // The same empty-name guard applies here after ";DatabaseName=".
            	  p.setValue("jdbc:pivotal:greenplum://" + dbLink.getC_IP() + ":"
            			  + dbLink.getC_PORT() + ";DatabaseName="
            			  + (StringUtil.IsNullOrEmpty(dbLink.getC_DB_NAME()) ? "" : dbLink.getC_DB_NAME())
            			  );
            	  ds.getProperty().add(p);
              } 

              p = new Property();
              p.setName(PrepName.USER);
              p.setValue(dbLink.getC_USER());
              ds.getProperty().add(p);

              p = new Property();
              p.setName(PrepName.PASSWORD);
              // The password comes from getDecodePWD rather than the raw C_PWD field that
              // isSameDbLink compares.
              p.setValue(dbLink.getDecodePWD());
              ds.getProperty().add(p);
              
              p = new Property();
              p.setName(PrepName.MAX_POOL_SIZE);
              
              /*max_pool_size取dbsetting.xml中默认库（dbservice001）的配置值；
              在遇到默认库之前的其他库处使用100*/
              DBSettingAdmin dbSettingAdmin = new DBSettingAdmin();
              // The configuration is re-read from the default dbsetting.xml on every call. The max
              // pool size comes only from the "dbservice001" entry, whatever the DbLink is.
              List<DataSource> dbSettingBeans = dbSettingAdmin.getAllDataSource();
              OUT:
              for(DataSource ds1 :dbSettingBeans){
            	  // Each entry before "dbservice001" sets "100". For entries [a, dbservice001 with
            	  // max size 50], the value goes "100" then "50". If "dbservice001" lacks the
            	  // property, the earlier value stays: "100", or null when it is the first entry.
            	  // Without a "dbservice001" entry, the value ends up "100", or stays null for an
            	  // empty list.
            	  if(ds1.getId().equalsIgnoreCase("dbservice001")){
            		  List<Property> propertys = ds1.getProperty();
            		  for (Property p1 : propertys) {
            			  if( p1.getName() == PrepName.MAX_POOL_SIZE ) {
            				  p.setValue(p1.getValue());
            				  break OUT;
            			  }
            		  }
            		  // Stops at the first "dbservice001" entry whether or not its property was
            		  // found.
            		  break OUT;
            	  }else{
            		  p.setValue("100");
            	  }
              }
              ds.getProperty().add(p);
              p = new Property();
              p.setName(PrepName.MIN_POOL_SIZE);
              // The minimum pool size is always "1".
              p.setValue("1");
              ds.getProperty().add(p);

              return ds;
          }
          
          /**
           * Static, so it is shared by every DbPoolFactory instance and serialises all
           * init(DbLink) calls.
           */
          private static Lock lockObj = new ReentrantLock();
          
          //加锁，避免并发时重复创建连接池
          private void init(DbLink dbLink){
               
        	  DbPool pool = null;
        	  
        	  lockObj.lock();
        	  try {
        		  
        		  // Four cases are possible. If a pool and its recorded link exist and match, the
        		  // call returns. If they differ, the old pool is closed and rebuilt. If a pool
        		  // exists with no recorded link (from dbsetting.xml or AppStartInfo), it is kept.
        		  // If there is no pool, one is built. The returns still pass through finally, so
        		  // the lock is released.
        		  DbPool dbPool = dbPool_Data.get(dbLink.getC_CONN_CODE());
        		  DbLink innerDbLink = dbLink_Data.get(dbLink.getC_CONN_CODE());
        		  if(dbPool != null){
        			  
        			  if(innerDbLink != null){
        				  if(isSameDbLink(innerDbLink,dbLink)){
        					  return;
        				  }
        				  else{
        					  LogManager.getLogger(this.getClass()).log("dbLink发生改变，关闭连接池重新创建");
        					  dbPool.close();
        				  }
        			  }
        			  else
        				  return;
        		  }
        		  // 加入属性
            	  DataSource ds = dbLinkToDataSource(dbLink,false);
            	  // The DataSource id is the connection code plus milliseconds, while the map keys
            	  // use the bare connection code.
            	  ds.setUsed(true);
            	  pool = new DbPool();
            	  pool.setPooledParam(ds);
            	  // Both maps are updated together, so the next call with this code can compare
            	  // links.
            	  dbPool_Data.put(dbLink.getC_CONN_CODE(), pool);
            	  dbLink_Data.put(dbLink.getC_CONN_CODE(), dbLink);
        	 	} catch (Exception e) {
        	 		// Covers failures from dbLinkToDataSource and pool creation, as well as
        	 		// NullPointerException from isSameDbLink.
        	 		throw new RuntimeException("初始化数据库连接池失败，检查数据库配置或者数据库驱动");
        	 	}finally{
        	 		lockObj.unlock();
        	 	}
          }
          
          
          public void closeAll() throws SQLException{
        	  
        	   // Pools are closed but left in dbPool_Data, so getPool still returns them
        	   // afterwards.
        	   Enumeration<String> keys = dbPool_Data.keys();
               
               while(keys.hasMoreElements()){
                   String key = keys.nextElement();
                   DbPool pool = dbPool_Data.get(key);
                   pool.close();
               }
          }
          
          /**
           * Fields except the password are compared ignoring case. A null field on innerDbLink throws
           * NullPointerException, which init reports as RuntimeException.
           */
          private boolean isSameDbLink(DbLink innerDbLink,DbLink outDbLink){
        	  boolean isSame = false;
        	  
        	  // Only type, name, IP, port, password and user are compared. A change only in
        	  // getDbLinks or C_DV_LINK_TYPE counts as the same link and keeps the old pool.
        	  if(innerDbLink.getC_DB_TYPE().equalsIgnoreCase(outDbLink.getC_DB_TYPE()))
        	  {
        		  if(innerDbLink.getC_DB_NAME().equalsIgnoreCase(outDbLink.getC_DB_NAME()))
        		  {
        			  if(innerDbLink.getC_IP().equalsIgnoreCase(outDbLink.getC_IP()))
        			  {
        				  if(innerDbLink.getC_PORT().equalsIgnoreCase(outDbLink.getC_PORT()))
        				  {
        					  if(innerDbLink.getC_PWD().equals(outDbLink.getC_PWD()))
        					  {
        						  if(innerDbLink.getC_USER().equalsIgnoreCase(outDbLink.getC_USER())){
        							  
        							  isSame = true;
        						  }
        					  }
        				  }
        			  }
        		  }
        	  }
        	  
        	  return isSame;
          }
          
          
          public static boolean inited = false;
          
          public Set<String> getDBPoolKeys()
          {
        	  if (this.dbPool_Data!=null)
        	  {
        		  // Hashtable.keySet is a live view backed by the map, so removing a key through
        		  // it also removes that pool.
        		  return this.dbPool_Data.keySet();
        	  }
        	  return new HashSet<String>();
          }
}
