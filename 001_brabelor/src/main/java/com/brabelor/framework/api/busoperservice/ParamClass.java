package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Array;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

/**
 * BaseOper基类所包含参数的公用类
 * @see BaseOper
 *
 */
public abstract  class ParamClass {
    /**
     * 业务类别
     */
    protected String businessCode = "";
    /**
     * 组合代码
     */
    protected String portCode = "";
    /**
     * 业务日期 某些业务里会作为结束日期使用
     */
    protected java.util.Date date;
    /**
     * 开始日期
     */
    protected java.util.Date startDate;
    /**
     * 结束日期
     */
    protected java.util.Date endDate;
    /**
     * 执行Id
     */
    protected String executeId = "";
    /**
     * 操作人编号
     */
    protected String userCode = "";
    /**
     * 功能编号
     */
    protected String funCode = "";
    
    /**
     * Starts empty. setHmExtendParam replaces the reference, so a map passed on through
     * BaseBusiness.setModel is the same object in both places.
     */
    protected HashMap<String, Object> hmExtendParam = new HashMap<String, Object>();
    
    /**
     * getClass() names the logger after the concrete subclass, not after ParamClass.
     */
    protected Logger logger = LogManager.getLogger(getClass());

    /**
	 * 数据库DAO层
	 */
	private GeneralDao  daoImpl = new GeneralDao(DbPoolFactory.getInstance().getPool(), null, null);
    	
    /**
     * 初始化公用参数
     * @param portCode 组合代码
     * @param date 业务日期 某些业务里会作为结束日期使用
     * @param businessCode 业务类别
     * @param funCode 功能编号
     */
    public void init(String portCode, Date date, String businessCode, String funCode){
        // Leaves the start and end dates, execute id and user code as they were; setDate(Date,
        // Date) and setRunningLog set those.
        this.portCode = portCode;
        this.date = date;
        this.businessCode = businessCode;
        this.funCode = funCode;
    }
    
    /**
     * 设置开始日期与结束日期
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    public void setDate(Date startDate, Date endDate){
    	this.startDate = startDate;
    	this.endDate = endDate;
    }
    /**
     * 获取执行类型
     * @return String
     */
    public String getBusinessCode() {
        return businessCode;
    }
    
    public java.sql.Array getPortArray(Connection conn) throws Exception{
    	// Passes the whole comma-separated portCode string, not the split codes.
    	return OraDbTool.newInstance().sqlOverLongCondition(portCode,conn);
    }
    
    public java.sql.Array getPortArray(String str,Connection conn) throws Exception{
    	return OraDbTool.newInstance().sqlOverLongCondition(str,conn);
    }

    /**
     * 设置执行类型
     * @param businessCode String
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
    /**
     * 获得组合代码根据逗号赋定显性组合代码
     * @return String
     */
    public String getPortCode() {
        return portCode;
    }
    /**
     * 获得组合代码 根据逗号隐性拆分
     * @return String[]
     */
    public String[] getPortCodes() {
        // There is no trimming, and trailing empty parts are dropped, so "A, B," gives ["A", "
        // B"]. An empty portCode gives one empty string, and a null one throws.
        return portCode.split(",");
    }
    /**
     * 设置组合代码
     * @param portCode String
     */
    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }
    /**
     * 获得业务日期 某些业务里会作为结束日期使用
     * @return java.util.Date
     */
    public java.util.Date getDate() {
        return date;
    }
    /**
     * 重设业务日期 某些业务里会作为结束日期使用
     * @param date java.util.Date
     */
    public void setDate(java.util.Date date) {
        // The one-argument form sets only the business date; the two-argument setDate sets the
        // start and end dates.
        this.date = date;
    }
    /**
     * 获取开始日期
     * @return java.util.Date
     */
    public java.util.Date getStartDate() {
		return startDate;
	}
    /**
     * 设置开始日期
     * @param startDate java.util.Date
     */
	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}
	/**
	 * 获取结束日期
	 * @return java.util.Date
	 */
	public java.util.Date getEndDate() {
		return endDate;
	}
	/**
	 * 设置结束日期
	 * @param endDate
	 */
	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}
	/**
	 * 获取执行Id
	 * @return
	 */
	public String getExecuteId() {
        return executeId;
    }
	/**
	 * 重设执行Id
	 * @param executeId
	 */
    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }
    /**
     * 操作人编号
     * @return
     */
    public String getUserCode() {
        return userCode;
    }

    public HashMap<String, Object> getHmExtendParam() {
		return hmExtendParam;
	}
	public void setHmExtendParam(HashMap<String, Object> hmExtendParam) {
		this.hmExtendParam = hmExtendParam;
	}
	/**
	 * 设置Running信息
	 * @param executeId
	 * @param userCode
	 */
    public void setRunningLog(String executeId,String userCode){
        // userCode has no setter of its own, so this is the only method here that changes it.
        this.executeId = executeId;
        this.userCode = userCode;
    }
    /**
     * 获得功能代码
     * @return
     */
    public String getFunCode() {
        return funCode;
    }
    /**
     * 功能编号
     * @param funCode
     */
    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }
}
