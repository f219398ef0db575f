/*
 * Defines the service-bus contract used by the run-log services for lookups and for pairing the
 * latest log records. Six methods carry no controller annotation: plan codes for a user, function
 * records for a list of codes, a user map, and Gantt data for a time range or a function code. The
 * four annotated methods query the latest execution or clearing records, either as BEN_RECORD maps
 * or as string-valued result maps. The class-level @RestfulSupported marks the contract for REST
 * exposure.
 */
package com.brabelor.busoper.status;

import com.brabelor.busoper.status.pojo.GanttPojo;
import com.brabelor.busoper.status.vo.QyeryActLogVo;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four annotated methods use QyeryActLogVo and the same six argument names: funCode,
 * startTrade, endTrade, portCode, flag and itemCodes. Binding follows these annotation names, not
 * the Java parameter names, so ctlCode and funCode both receive "funCode" and isGModel receives
 * "flag". Changing any of these names on one method breaks its mapping from the shared VO.
 */
@RestfulSupported
public interface IBizRunLogDependService extends IServiceBus {
	      
	      /**
	       * 由当前用户获取该用户所拥有的方案，用于comobox的选择显示
	       * 
	       * @param userCode
	       * @return
	       */
	      List<String> getAllPlanCodeByViewUser(String userCode);
	      
	      /**
	       * 得到一组业务操作名称
	       * 
	       * @param funcCodes
	       * @return
	       */
	      List<SysFun> getAllFunsByFunCode(List<String> funcCodes);
	      
	      /**
	       * 获取所有的和用户对应的信息
	       * 
	       * @return
	       */
	      Map<String,String> getAllUserMaps();
	      
	      /**
	       * 获取最新经过确认的执行时，检查日志记录与确认检查日志记录配对，得到相应最新记录（即校验）
	       * 
	       * @param ctlCode
	       * @param dTStart
	       * @param dTEnd
	       * @param portcode
	       * @return Map<String,BEN_RECORD>
	       */
	      @LinkControllerMethod (value = "qyeryLatestActLog",arguTypes = QyeryActLogVo.class)
		  Map<String,BEN_RECORD>  qyeryLatestActLog(@LinkControllerMethodArgu ("funCode")String ctlCode,@LinkControllerMethodArgu ("startTrade")String dTStart,@LinkControllerMethodArgu ("endTrade") String dTEnd, @LinkControllerMethodArgu ("portCode") String portcode, @LinkControllerMethodArgu ("flag")boolean isGModel,@LinkControllerMethodArgu ("itemCodes")List<String> itemCodes);
	      
	      /**
	       * 获取最新经过确认的清算时，清算日志记录与确认日志记录配对，得到相应最新清算记录（即一次清算结算校验）
	       * 
	       * @param ctlCode
	       * @param dTStart
	       * @param dTEnd
	       * @param portcode
	       * @return Map<String,BEN_RECORD>
	       */
		@LinkControllerMethod (value = "qyeryLatestClearLog",arguTypes = QyeryActLogVo.class)
	      Map<String,BEN_RECORD>   qyeryLatestClearLog(@LinkControllerMethodArgu ("funCode")String ctlCode, @LinkControllerMethodArgu ("startTrade")String dTStart,@LinkControllerMethodArgu ("endTrade") String dTEnd, @LinkControllerMethodArgu ("portCode") String portcode, @LinkControllerMethodArgu ("flag")boolean isGModel,@LinkControllerMethodArgu ("itemCodes")List<String> itemCodes);
	      
	      /**
	       * 得到一组最近的清算结果的值,按照港股通方式,返回数据时需要this/other/all等
	       * @param funCode 业务代码
	       * @param dTStart 开始时间
	       * @param dTEnd 结束时间
	       * @param isGModel true-港股通模式；false-非港股通模式
	       * @return
	       */
		@LinkControllerMethod (value = "queryClearRecentResultWithExtra",arguTypes = QyeryActLogVo.class)
	      HashMap<String,String> queryClearRecentResultWithExtra(@LinkControllerMethodArgu ("funCode")String funCode,@LinkControllerMethodArgu ("startTrade")String dTStart,@LinkControllerMethodArgu ("endTrade") String dTEnd, @LinkControllerMethodArgu ("portCode") String portcode, @LinkControllerMethodArgu ("flag")boolean isGModel,@LinkControllerMethodArgu ("itemCodes")List<String> itemCodes);
	      
	      /**
	       * 得到一组最近的执行结果的值，按照港股通方式,返回数据时需要this/other/all等
	       * @param funCode
	       * @param dTStart
	       * @param dTEnd
	       * @param isGModel
	       * @return
	       */
		@LinkControllerMethod (value = "queryActRecentResultWithExtra",arguTypes = QyeryActLogVo.class)
	      HashMap<String,String> queryActRecentResultWithExtra(@LinkControllerMethodArgu ("funCode")String funCode,@LinkControllerMethodArgu ("startTrade")String dTStart,@LinkControllerMethodArgu ("endTrade") String dTEnd, @LinkControllerMethodArgu ("portCode") String portcode, @LinkControllerMethodArgu ("flag")boolean isGModel,@LinkControllerMethodArgu ("itemCodes")List<String> itemCodes);
	      
	      /**
	       * 查询所有正在运行和暂停的Job信息
	       * 
	       * @return
	       */
	      List<GanttPojo> getAllGanttPojos(String startTime,String endTime);
	      
	      /**
	       * 根据功能代码和日期，查询该确认制券的确认完成状态
	       * 
	       * @param idfCode
	       * @param dtTrade
	       * @return
	       */
	      Map<String,String> getGanttEConfirmResMap(String idfCode,String dtTrade);
	      
	      /**
	       * 根据功能代码查询该确认生成的通知提示状态
	       * 
	       * @param idfCode
	       * @return
	       */
	      Map<String,String> getGanttEleGenResMap(String idfCode);
	      
}
