/*
 * Builds and looks up database connection pools for applications, turning connection records
 * (DbLink) into pool settings (DataSource). The class is a lazily created singleton, so its three
 * maps are shared by every caller. The DbLink overload of createDbPool first calls
 * dbLinkToDataSource to derive the driver, URL, credentials and pool sizes. It then keys the pool
 * by host, port, database and user, and records which connection each app uses and which pool each
 * connection uses. The getDbPool methods do not read these maps; they return the pool from
 * DbPoolFactory.
 */
package com.brabelor.framework.api.database;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.pojo.DataSource;
import com.brabelor.framework.api.database.pojo.PrepName;
import com.brabelor.framework.api.database.pojo.Property;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DBSettingAdmin;
import com.brabelor.framework.db.DbPoolFactory;

import java.util.HashMap;
import java.util.List;

import org.osgi.framework.BundleActivator;

public class YssDbPoolFactory {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that a thread never
     * sees a reference to a half-constructed instance.
     */
    private static volatile YssDbPoolFactory factory = null;

    private YssDbPoolFactory(){}

    public static YssDbPoolFactory getInstance(){
        // The unlocked check keeps the common path free of locking. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (factory == null){
            synchronized(YssDbPoolFactory.class){
                if (factory == null){
                    factory = new YssDbPoolFactory();
                }
            }
        }
        return factory;
    }

    /**
     * The pool is stored under appCode only if setPooledParam succeeds; otherwise the error is only
     * logged. An existing entry for the same appCode is replaced.
     */
    public void createDbPool(String appCode, DataSource ds){
        DbPool pool = new DbPool();
        try {
            pool.setPooledParam(ds);
            // A failed setPooledParam jumps to the catch before this put, so a broken pool is
            // never stored.
            dbPools.put(appCode, pool);
        } catch (Exception e) {
            LogManager.getLogger(this.getClass()).log("创建连接池失败！",e);
        }
    }

    /**
     * Maps an app code to the connection code (C_CONN_CODE) of the DbLink it was registered with.
     */
    private HashMap<String ,String > appAndDbLink = new HashMap<>();
    /**
     * Maps a connection code to the pool key built by getPoolCode. Several connections can point
     * at the same key.
     */
    private HashMap<String,String > dbLinkAndDbPool = new HashMap<>();
    /**
     * Holds pools under two kinds of key: app codes from the DataSource overload and pool keys
     * from the DbLink overload.
     */
    private HashMap<String, DbPool> dbPools = new HashMap<>();

    /**
     * 使用无数据库连接池和数据库数据库连接参数建立连接池,此时建立数据库连接池索引关系
     * @param appCode
     * @param dbLink
     */
    public void createDbPool(String appCode, DbLink dbLink){
        DbPool pool = null;
        String dbPoolCode=null;
        try {
            // Links to the same host, port, database and user get the same key, so a second DbLink
            // with those values reuses the existing pool.
            dbPoolCode = this.getPoolCode(dbLink);
            DbPool dbPool = dbPools.get(dbPoolCode);
            // Only a new key builds a pool. The two index entries below are written on both paths,
            // so an app registered with a reused connection still resolves to it.
            if (dbPool == null) {
                DataSource ds = dbLinkToDataSource(dbLink, false);
                ds.setUsed(true);
                pool = new DbPool();
                pool.setPooledParam(ds);
                dbPools.put(dbPoolCode, pool);
            }
            dbLinkAndDbPool.put(dbLink.getC_CONN_CODE(), dbPoolCode);
            appAndDbLink.put(appCode, dbLink.getC_CONN_CODE());
        } catch (Exception e) {
            // Any failure, including an unknown pool setting, surfaces as an unchecked exception.
            // If setPooledParam fails, neither the pool nor the index entries are stored.
            throw new RuntimeException("初始化数据库连接池失败，检查数据库配置或者数据库驱动");
        }
    }

    /**
     * Only ORA, DB2, MSSQL, MYSQL, POSTGRESQL and GREENPLUM (case-insensitive) get a driver and
     * URL. Any other type yields only user, password and pool-size properties. The id is
     * "dbservice001" for the default database, otherwise the connection code.
     */
    public DataSource dbLinkToDataSource(DbLink dbLink, boolean isDefaultDb){
        DataSource ds = new DataSource();
        if(isDefaultDb){
            ds.setId("dbservice001");
        }
        else{
            ds.setId(dbLink.getC_CONN_CODE());
        }
        Property p = null;
        if("ORA".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            p =new Property();
            p.setName(PrepName.DRIVER_CLASS);
            p.setValue("oracle.jdbc.driver.OracleDriver");
            ds.getProperty().add(p);

            p =new Property();
            p.setName(PrepName.JDBC_URL);
            String url = "";
            // CLUSTER links use the full descriptor form with SERVICE_NAME. Other links use the
            // short form, e.g. host "dbhost", port 1521, name "orcl" gives
            // jdbc:oracle:thin:@dbhost:1521/orcl.
            if("CLUSTER".equalsIgnoreCase(dbLink.getC_DV_LINK_TYPE())){
                url = new StringBuilder("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=")
                        .append(dbLink.getC_IP()).append(")(PORT = ").append(dbLink.getC_PORT()).append(")))")
                        .append("(CONNECT_DATA=(SERVICE_NAME=").append(dbLink.getC_DB_NAME()).append(")))").toString();

            }
            else{
                url = new StringBuilder("jdbc:oracle:thin:@").append(dbLink.getC_IP()).append(":")
                        .append(dbLink.getC_PORT()).append("/").append(dbLink.getC_DB_NAME()).toString();
            }
            p.setValue(url);
            ds.getProperty().add(p);
        }
        else if("DB2".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            p =new Property();
            p.setName(PrepName.DRIVER_CLASS);
            p.setValue("com.ibm.db2.jcc.DB2Driver");
            ds.getProperty().add(p);

            p =new Property();
            p.setName(PrepName.JDBC_URL);
            p.setValue(new StringBuilder("jdbc:db2://").append(dbLink.getC_IP()).append(":").append(dbLink.getC_PORT())
                    .append("/").append(dbLink.getC_DB_NAME()).toString());
            ds.getProperty().add(p);
        }
        else if("MSSQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            p =new Property();
            p.setName(PrepName.DRIVER_CLASS);
            p.setValue("com.microsoft.jdbc.sqlserver.SQLServerDriver");
            ds.getProperty().add(p);

            p =new Property();
            p.setName(PrepName.JDBC_URL);
            // SQL Server takes the database as a ";DatabaseName=" parameter rather than a path
            // segment.
            p.setValue(new StringBuilder("jdbc:microsoft:sqlserver://").append(dbLink.getC_IP()).append(":")
                    .append(dbLink.getC_PORT()).append(";DatabaseName=").append(dbLink.getC_DB_NAME()).toString());
            ds.getProperty().add(p);
        }
        else if("MYSQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            p =new Property();
            p.setName(PrepName.DRIVER_CLASS);
            p.setValue("com.mysql.jdbc.Driver");
            ds.getProperty().add(p);

            p =new Property();
            p.setName(PrepName.JDBC_URL);
            p.setValue(new StringBuilder("jdbc:mysql://").append(dbLink.getC_IP()).append(":").append(dbLink.getC_PORT())
                    .append("/").append(dbLink.getC_DB_NAME()).toString());
            ds.getProperty().add(p);
        }
        else if("POSTGRESQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            p =new Property();
            p.setName(PrepName.DRIVER_CLASS);
            p.setValue("org.postgresql.Driver");
            ds.getProperty().add(p);

            p =new Property();
            p.setName(PrepName.JDBC_URL);
            p.setValue(new StringBuilder("jdbc:postgresql://").append(dbLink.getC_IP()).append(":").append(dbLink.getC_PORT())
                    .append("/").append((StringUtil.IsNullOrEmpty(dbLink.getC_DB_NAME())?"":dbLink.getC_DB_NAME())).toString());
            ds.getProperty().add(p);
        }
        else if("GREENPLUM".equalsIgnoreCase(dbLink.getC_DB_TYPE())){
            p =new Property();
            p.setName(PrepName.DRIVER_CLASS);
            p.setValue("com.pivotal.jdbc.GreenplumDriver");
            ds.getProperty().add(p);

            p =new Property();
            p.setName(PrepName.JDBC_URL);
            // The same empty-name substitution as PostgreSQL applies, leaving the URL ending in
            // ";DatabaseName=".
            p.setValue(new StringBuilder("jdbc:pivotal:greenplum://").append(dbLink.getC_IP()).append(":").append(dbLink.getC_PORT())
                    .append(";DatabaseName=").append(StringUtil.IsNullOrEmpty(dbLink.getC_DB_NAME())?"":dbLink.getC_DB_NAME()).toString());
            ds.getProperty().add(p);
        }
        p =new Property();
        p.setName(PrepName.USER);
        p.setValue(dbLink.getC_USER());
        ds.getProperty().add(p);
        p =new Property();
        p.setName(PrepName.PASSWORD);
        // The password comes from getDecodePWD rather than a raw field.
        p.setValue(dbLink.getDecodePWD());
        ds.getProperty().add(p);
        p =new Property();
        p.setName(PrepName.MAX_POOL_SIZE);
        DBSettingAdmin dbSettingAdmin = new DBSettingAdmin();
        // The settings are loaded again on every call, so each conversion reflects the current
        // configuration.
        List<DataSource> dbSettingBeans = dbSettingAdmin.getAllDataSource();
        // The max pool size is copied from the "dbservice001" setting. If that entry is missing or
        // has no MAX_POOL_SIZE, the default "100" stays.
        p.setValue("100");//--默认值100--
        // The label lets the break inside the property loop leave the outer loop too.
        search://---重新获取对应数据库的连接池数间---
        for(DataSource ds1:dbSettingBeans){
            if(ds1.getId().equalsIgnoreCase("dbservice001")){
                List<Property> propertys = ds1.getProperty();
                for(Property p1:propertys){
                    // Comparing with == is correct here because enum constants are single
                    // instances.
                    if (p1.getName() == PrepName.MAX_POOL_SIZE){
                        p.setValue(p1.getValue());
                        break search;
                    }
                }
                // The search stops at the first "dbservice001" entry even when it has no
                // MAX_POOL_SIZE, so later entries with that id are never read.
                break search;
            }
            else {
                p.setValue("100");//--默认值100--
            }
        }
        ds.getProperty().add(p);
        p =new Property();
        // The minimum pool size is always "1"; unlike the maximum, it is not read from settings.
        p.setName(PrepName.MIN_POOL_SIZE);
        p.setValue("1");
        ds.getProperty().add(p);

        return ds;
    }

    /**
     * The key joins IP, port, database name and user with ':', e.g. "dbhost:1521:orcl:app". The
     * password is not part of the key, so links that differ only by password share the pool
     * created first.
     */
    private String getPoolCode(DbLink dbLink) {
        StringBuffer sb = new StringBuffer();
        sb.append(dbLink.getC_IP()).append(":");
        sb.append(dbLink.getC_PORT()).append(":");
        sb.append(dbLink.getC_DB_NAME()).append(":");
        sb.append(dbLink.getC_USER());
        return sb.toString();
    }

    /**
     * Every app code gets the single pool held by DbPoolFactory; the maps filled by createDbPool
     * are not consulted.
     */
    public DbPool getDbPool(String appCode) throws YssRuntimeException {
        return DbPoolFactory.getInstance().getPool();
    }

    public <T extends BundleActivator> DbPool getDbPool(Class<T> clazz) throws YssRuntimeException {
        // The bundle context only checks deployment: a class with no registered context fails, and
        // any other class gets the same shared pool.
        BundleContextWrapper context = YssContextFactory.getInstance().getBundleContext(clazz);
        if(context == null){
            throw new YssRuntimeException("bundle["+clazz+"]未正确部署，请检查应用部署。");
        }
        return DbPoolFactory.getInstance().getPool();
    }
}
