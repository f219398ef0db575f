/*
 * Defines a REST-enabled query interface that returns run-log records, either as Recode or as
 * RecodeMes lists. Callers filter by date range and status, by function code, date, status and
 * ports, by date range and item code, or by function code, port, item code and date. Each method's
 * @LinkControllerMethod gives its controller name and argument types. Where a single VO class is
 * given, @LinkControllerMethodArgu names bind the VO's fields to the parameters.
 */
package com.brabelor.busoper.status;

import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;
import com.brabelor.busoper.status.vo.QueryLogByPortItemCodeDateVo;
import com.brabelor.busoper.status.vo.QureyLogByDateStatusPortsVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;

@RestfulSupported
public interface IBizRunLog4RestService{
    
    /**
     * Its three String arguments are declared by type only, with no argument names, so they are
     * matched by position.
     */
    @LinkControllerMethod (value = "qureyLogByDateAndStatus",arguTypes = {String.class,String.class,String.class})
	List<Recode> qureyLogByDateAndStatus(String dStart,String dEnd,String status);
    
    /*
     * 根据业务模块代码、操作日期、状态和组合查询执行状态
     * @param idfCode
     * @param date
     * @param status
     * @param ports
     * @return
     */
    @LinkControllerMethod(value="",arguTypes=QureyLogByDateStatusPortsVo.class)
    List<Recode> qureyLogByDateAndStatusAndPorts(@LinkControllerMethodArgu ("funCode")String idfCode,
    		@LinkControllerMethodArgu ("date")String date,
    		@LinkControllerMethodArgu ("status")String status,
    		@LinkControllerMethodArgu ("ports")String ports);
    
    // 根据操作日期区间和项目代码查询日志信息
    @LinkControllerMethod (value = "qureyLogByDateAndItemCode",arguTypes = {String.class,String.class,String.class})
	public List<RecodeMes> qureyLogByDateAndItemCode(String dStart,String dEnd,String clsCode);
    
 	/**
 	 * 根据业务代码、组合、项目代码和日期查询日志信息
 	 * 
 	 * @param instId
 	 * @param port
 	 * @param itemCode
 	 * @param date
 	 * @return
 	 */
 	@LinkControllerMethod (value = "queryLogByPortAndItemCodeAndDate",arguTypes = QueryLogByPortItemCodeDateVo.class)
	public List<RecodeMes> queryLogByPortAndItemCodeAndDate(@LinkControllerMethodArgu ("funCode")String instId,
			@LinkControllerMethodArgu ("port")String port,
			@LinkControllerMethodArgu ("itemCode")String itemCode,
			@LinkControllerMethodArgu ("date")String date);
	
}
