/*
 * JDBC access for parameter meta rows through the inherited GeneralDao helpers: SQL text comes
 * from the injected sqlbuilder, and names come from dbNameResolver. The single-entity insert,
 * update and delete each open their own connection and turn autocommit off. They then bind the
 * values and commit, and in finally they close the statement, end the transaction and release the
 * connection. The TaskItem insert and deleteBySystem run on a connection the caller passes in and
 * leave commit and release to that caller. Both selects build one ParameterMeta per row and load
 * its TaskItem through a new TaskItemDao.
 */
package com.brabelor.framework.task.parameta.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.task.ParameterMeta;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**参数项列表数据操作类
 * 
 * */
public class ParamMetaDao extends GeneralDao{

	/**构造方法
	 * @param pool
	 * @param sqlbuilder
	 * */
	public ParamMetaDao(DbPool pool, SQLBuilder sqlbuilder) {
		super(pool, sqlbuilder);
	}

	/**插入参数元项信息
	 * @param parameterMeta 参数元项实体
	 * */
	public void insert(ParameterMeta parameterMeta) 
			throws DataAccessException {
		// Passed to endTransFinal in finally. It is true from the moment autocommit is turned off
		// until after the commit, so a failure in between reaches finally with the transaction
		// still marked open.
		boolean bTrans = false; //标记是否处于事务中
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try {
	        conn = loadNewConnection();  //获取Connection连接
	        // bTrans is still false here, so this turns autocommit off; the flag is set to true
	        // right after.
	        conn.setAutoCommit(bTrans);
	        bTrans = true;
	        sql = sqlbuilder.buildInsertSql(dbNameResolver); // 创建insert语句
	        pst = conn.prepareStatement(sql); //创建PreparedStatement
	        // The six placeholders are bound in the order id, item, key, code, type, name, and the
	        // builder's insert statement must list its columns the same way.
	        pst.setString(1, parameterMeta.getId());  //setString ParamMeta数据类型为String 其中的1为对应sql语句（insert）中的？（也就是第一个参数变量）
	        // getItem() and, on the type line, getType() must be non-null; otherwise the
	        // NullPointerException is wrapped into DataAccessException below.
	        pst.setString(2, parameterMeta.getItem().getId());
	        pst.setString(3, parameterMeta.getKey());
	        pst.setString(4, parameterMeta.getCode());
	        pst.setString(5, parameterMeta.getType().toString());
	        pst.setString(6, parameterMeta.getName());
            
	        pst.executeUpdate();  //执行插入  executeUpdate执行更新数据库的语句
	        
            conn.commit();  //提交
            conn.setAutoCommit(bTrans);  //重置autoCommit为true
            // The flag is cleared only after a successful commit, so endTransFinal sees no open
            // transaction on the normal path.
            bTrans = false;
            
        } catch (Exception e) {
            throw new DataAccessException("保存参数元项信息出错",e);
        }
        finally{
            // Order of cleanup: statement first, then the transaction, then the connection goes
            // back to the pool.
            closeStatementFinal(pst);    
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
		
	}
	/**删除系统下的所有参数项
	 * */
	public void deleteBySystem(String sysCode,Connection conn)
	{
			// Uses the caller's connection and closes only its own statement, so the delete is
			// part of whatever transaction the caller holds.
			PreparedStatement pst = null;
			String sql = "";
			try{
				// The cast requires the injected builder to be a ParamMetaSqlBuilder; with any
				// other builder, the ClassCastException surfaces as DataAccessException.
				sql = ((ParamMetaSqlBuilder) sqlbuilder).buildDeleteSqlBySysID(dbNameResolver);
				pst = conn.prepareStatement(sql);
				pst.setString(1, sysCode);
				pst.executeUpdate();
			}
			catch (Exception ex) {
		            throw new DataAccessException("删除参数项报错！",ex);
		    }
			finally{
				 closeStatementFinal(pst);
			}
	}
	/**
	 * Inserts one row per Param in item.getParamMeta(), reusing a single prepared statement that
	 * is rebound on each pass. For example, two params cause two sequence fetches and two
	 * executeUpdate calls, both with item.getId() as the item value. An empty list inserts
	 * nothing.
	 */
	public void insert(TaskItem item,Connection conn) throws DataAccessException{
		PreparedStatement pst = null;
		String sql = ""; 
		try{
			sql = sqlbuilder.buildInsertSql(dbNameResolver);
			pst = conn.prepareStatement(sql);
			List<Param> list=item.getParamMeta();
			for(int j=0;j<list.size();j++){
				//主键取自序列
		         String id=this.getSequenceNextNumber(
		      conn, dbNameResolver.getSequenceName(ParamMetaTable.ParameterMeta));
				// Here the key comes from the database sequence for the ParameterMeta table, not
				// from IDGenerator as in the admin add path.
				pst.setString(1, id);
				pst.setString(2, item.getId());
				pst.setString(3, list.get(j).getKey());
		        pst.setString(4, list.get(j).getCode());
		        // Param.getType() is bound directly here, while the ParameterMeta insert calls
		        // toString() on its type.
		        pst.setString(5, list.get(j).getType());  
		        pst.setString(6, list.get(j).getName());
		        pst.executeUpdate();
			}
		}
		catch (Exception ex) {
            throw new DataAccessException("插入参数元数据出错！",ex);
		}
		finally{
			closeStatementFinal(pst);
		}
	}
	/**按ID更新参数元项信息
	 * @param parameterMeta 参数元项实体
	 * */
	public void update(ParameterMeta parameterMeta) 
	    		throws DataAccessException {
		// Same open, commit and cleanup pattern as the single-entity insert.
		boolean bTrans = false; //标记是否处于事务中
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try {
	        conn = loadNewConnection();  //获取Connection连接
	        conn.setAutoCommit(bTrans);
	        bTrans = true;
	        sql = sqlbuilder.buildUpdateSql(dbNameResolver); // 创建update语句
	        pst = conn.prepareStatement(sql); //创建PreparedStatement
	        // The order differs from insert: the five data columns take indexes 1 to 5, and the ID
	        // is bound last at index 6 as the condition value.
	        pst.setString(1, parameterMeta.getItem().getId());
	        pst.setString(2, parameterMeta.getKey());
	        pst.setString(3, parameterMeta.getCode());
	        pst.setString(4, parameterMeta.getType().toString());
	        pst.setString(5, parameterMeta.getName());
            //更新的条件
	        pst.setString(6, parameterMeta.getId());
            
	        pst.executeUpdate();  //执行修改操作
	        
            conn.commit();  //提交
            conn.setAutoCommit(bTrans);  //重置autoCommit为true
            bTrans = false;
            
        } catch (Exception e) {
            throw new DataAccessException("修改参数元项信息出错",e);
        }
        finally{
            //关闭声明
            closeStatementFinal(pst);    
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
		
	}
	/**按ID删除参数元项信息
	 * @param parameterMeta 参数元项实体
	 * */
	public void delete(ParameterMeta parameterMeta) 
			throws DataAccessException {
		boolean bTrans = false; //标记是否处于事务中
        Connection conn = null;
        PreparedStatement pst = null;
        String sql = "";
        try {
	        conn = loadNewConnection();  //获取Connection连接
	        conn.setAutoCommit(bTrans);
	        bTrans = true;
	        sql = sqlbuilder.buildDeleteSql(dbNameResolver); //创建delete sql
	        pst = conn.prepareStatement(sql); //创建PreparedStatement
	        // Only the ID is bound; every other field of parameterMeta is ignored.
	        pst.setString(1, parameterMeta.getId());
	        
	        pst.executeUpdate();  //执行删除操作
	        
            conn.commit();  //提交事务
            conn.setAutoCommit(bTrans);  //重置autoCommit为true
            bTrans = false;
            
            
        } catch (Exception e) {
            throw new DataAccessException("删除参数元项信息出错",e);
        }
        finally{
            //关闭声明
            closeStatementFinal(pst);    
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
		
	}
	/**查询所有参数项的
	 * @return 参数元项数据列表
	 * */
    public <S extends BaseBean> List<ParameterMeta> selectall() 
    		throws DataAccessException {
        ResultSet rs = null;
        PreparedStatement pst = null;
        Connection conn = null;
        StringBuilder sql = null;
        List<ParameterMeta> list = new ArrayList<ParameterMeta>();
        try {
            conn = loadNewConnection();

	        // No WHERE clause is added, so every row in the table is read.
	        sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

	        pst = conn.prepareStatement(sql.toString());

            rs = pst.executeQuery();
           
            while (rs.next()) {
                ParameterMeta meta = new ParameterMeta();
                meta.setId(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.id)));
                //获取参数项ID
                TaskParam param=new TaskParam();
                // Only the item column value is copied into a TaskParam, which is then the key for
                // the item lookup.
                param.setId(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.item)));
                // A new TaskItemDao and one selectByParamID call are made for every row, while
                // this connection and result set stay open.
                TaskItemDao itemDao=new TaskItemDao(DbPoolFactory.getInstance().getPool(),new TaskItemSqlBuilder());
                TaskItem item=itemDao.selectByParamID(param);
                meta.setItem(item);
                meta.setCode(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.code)));
                meta.setKey(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.key)));
                meta.setName(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.name)));
                meta.setType(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.type)));
                
                
                list.add(meta);
            }
            // With no rows, this returns an empty list, not null.
            return list;
        } catch (Exception e) {
            throw new DataAccessException("查询参数元项信息出错",e);
        }
        finally{
            //关闭结果集
            closeResultSetFinal(rs);
            //关闭声明
            closeStatementFinal(pst);
            //释放连接
            releaseConnection(conn);
        }
    }
	/**按条件查询参数元项信息
	 * @param whereEx 条件实体类
	 * @return 参数元项数据列表
	 * */
    public <S extends BaseBean> List<ParameterMeta> select(ParameterMeta whereEx) 
    		throws DataAccessException {
        ResultSet rs = null;
        PreparedStatement pst = null;
        Connection conn = null;
        StringBuilder sql = null;
        List<ParameterMeta> list = new ArrayList<ParameterMeta>();
        try {
	    	
	        conn = loadNewConnection();

	        sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));
	        //添加条件
	        sql.append(" WHERE ");
	        // Appends a single equality condition on the resolved item column; no other field of
	        // whereEx filters the result.
	        sql.append(dbNameResolver.getColumnName(ParamMetaColumnName.item)).append("=?");
	        
	        // whereEx.getItem() must be non-null, because its ID fills the only placeholder.
	        pst = conn.prepareStatement(sql.toString());   
            //添加条件语句
	        pst.setString(1, whereEx.getItem().getId());

	        rs = pst.executeQuery();
           
            while (rs.next()) {
                ParameterMeta meta = new ParameterMeta();
                meta.setId(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.id)));
                //获取参数项
                TaskParam param=new TaskParam();
                param.setId(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.item)));
                TaskItemDao itemDao=new TaskItemDao(DbPoolFactory.getInstance().getPool(),new TaskItemSqlBuilder());
                TaskItem item=itemDao.selectByParamID(param);
               
                meta.setItem(item);
                meta.setCode(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.code)));
                meta.setKey(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.key)));
                meta.setName(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.name)));
                meta.setType(rs.getString(dbNameResolver.getColumnName(ParamMetaColumnName.type)));
                
                
                list.add(meta);
            }
            return list;
        } catch (Exception e) {
            throw new DataAccessException("查询参数元项信息出错",e);
        }
        finally{
            //关闭结果集
            closeResultSetFinal(rs);
            //关闭声明
            closeStatementFinal(pst);
            //释放连接
            releaseConnection(conn);
        }
    }
    /**生成主键ID方法
     * */
	private String createID(String code,String  sysId)
	{
		// String.valueOf turns a null code into "null", and append writes a null sysId the same
		// way. The result is the decimal text of the combined hashCode and may be negative: code
		// "A" with sysId "B" hashes "AB" to 65*31+66 = 2081.
		int hash= new StringBuilder(String.valueOf(code)).append(sysId).toString().hashCode();
		return String.valueOf(hash);
	}
}
