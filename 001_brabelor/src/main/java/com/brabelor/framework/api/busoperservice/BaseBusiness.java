/*
 * Base for business operations, adding a JDBC connection and a running-log object to ParamClass's
 * shared parameters. setModel lets one business object take over another's connection, log and
 * common parameters.
 */
package com.brabelor.framework.api.busoperservice;

import java.sql.Connection;

/**
 * Business业务操作公用基类
 * @see BaseOper
 **/
public abstract  class BaseBusiness extends ParamClass {
	/**
     * 日志记录业务类
     */
	protected RunningLog runLog = null;
	
	public RunningLog getRunLog() {
		return runLog;
	}

	public void setRunLog(RunningLog runLog) {
		this.runLog = runLog;
	}

	//用于接受外部传入的connection数据库连接
    protected Connection conn = null;
    
    /**
     * 从另一个业务对象复制连接、日志及公用参数
     * @param model 来源业务对象
     */
    public void setModel(BaseBusiness model){
    	// The same Connection object is shared, so closing it through either business object
    	// closes it for both.
    	setConnection(model.getConntion());
    	setRunLog(model.getRunLog());
    	super.init(model.getPortCode(), model.getDate(), model.getBusinessCode(), model.getFunCode());
    	super.setDate(model.getStartDate(), model.getEndDate());
    	super.setRunningLog(model.getExecuteId(), model.getUserCode());
    	// The map is assigned by reference, so entries added by either object are visible to the
    	// other.
    	super.setHmExtendParam(model.getHmExtendParam());
    }
	
    /**
     * 设置Connection实例
     * @param conn
     */
    public void setConnection(Connection conn){
        this.conn = conn;
    }
    /**
     * 获得Connection实例
     * @return Connection
     */
    public Connection getConntion(){
        return this.conn;
    }
}
