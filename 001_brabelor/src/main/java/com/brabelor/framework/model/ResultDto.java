/*
 * An ordered string-keyed map used as the response body exchanged with the front end, with typed
 * getters and setters over the keys from PropertyConstant. Every constructor ends up calling
 * setStatusCode, which writes the code and also sets the success flag. The paging, filter, sort
 * and parameter entries are stored as plain values under fixed keys. Because it extends
 * LinkedHashMap, entries come out in the order they were first put, and callers can still add
 * entries with put.
 */
package com.brabelor.framework.model;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.exception.ExceptionSupport;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 前后端交互数据
 *
 */
@SuppressWarnings("unchecked")
public class ResultDto extends LinkedHashMap<String, Object> implements Serializable,PropertyConstant{

	private static final long serialVersionUID = 1L;

    /**
     * Only STATUS_SUCCESS makes setStatusCode store success true; each other code, including 403,
     * 404 and 500, stores false.
     */
    public static final int STATUS_SUCCESS = 200; //成功
    public static final int STATUS_FAILURE= 400; //错误
    public static final int STATUS_403 = 403; //权限
    public static final int STATUS_404 = 404;  //找不到URL
    public static final int STATUS_500 = 500;  //系统异常(包括系统没有捕获到的异常)
    
   


    /**
     * 初始化
     */
    public ResultDto() {

    	// 初始化ResultDto
    	this.initValue();
    }

    /**
     * A message-only result defaults to STATUS_FAILURE, so for example new ResultDto("x") has
     * statusCode 400 and success false.
     */
    public <E> ResultDto(String message) {
    	this(message, STATUS_FAILURE);
    }

    /**
     * initValue is not called here, but setStatusCode still writes both statusCode and success, so
     * the result follows the given state.
     */
    public <E> ResultDto(String message, int state) {

    	this.setMessage(message);
    	this.setStatusCode(state);
    }

    /**
     * 初始化
     *
     * @param datas
     */
    public <E> ResultDto(List<E> datas) {
    	// initValue runs first so that statusCode 200 and success true are inserted ahead of datas
    	// in the map's order.
    	initValue();
    	this.setDatas(datas);
    }

    /**
     * 初始化
     *
     * @param data
     */
    public <E> ResultDto(E data) {

    	// 初始化ResultDto
    	this.initValue();

    	 this.setData(data);
    }

    /**
     * 初始化ResultDto
     */
    public void initValue() {

    	//初始化默认正常信息
        this.setStatusCode(STATUS_SUCCESS);
    }

    /**
     * 业务是否成功
     */
    public boolean isSuccess() {

    	// A value under "success" that is not a Boolean causes a ClassCastException here.
    	Boolean success = (Boolean) this.get(SUCCESS);

    	// A missing success entry counts as success; only an explicit false returns false.
    	if(success!=null && success == false){
        	return false;
        }

    	 return true;
    }


    /**
     * 设置业务是否成功标记
     */
    public void setSuccess(boolean success) {

    	 this.put(SUCCESS, success);
    }

    /**
     * 返回业务代码
     */
    public Integer getStatusCode() {

        return (Integer) this.get(STATUS_CODE);
    }

    /**
     * 设置返回业务代码
     */
    public void setStatusCode(int statusCode) {

    	 this.put(STATUS_CODE, statusCode);

    	 // Keeps success in step with the code. For example, setStatusCode(403) stores 403 and
    	 // then success false. A direct put on either key would not update the other.
    	 this.setSuccess(statusCode == STATUS_SUCCESS);
    }

    /**
     * 返回业务状态码
     */
	public String getState() {
		return (String) this.get(STATE);
    }

	/**
	 * 设置业务状态信息
	 *
	 * @param state
	 *            业务状态信息
	 */
	public void setState(String state) {
		this.put(STATE, state);
	}

    /**
     * 返回json数据
     */
    public <E> E getData() {

        // The cast is unchecked; a type mismatch shows up only where the caller assigns the
        // result.
        return (E) this.get(DATA);
    }

    /**
     * 设置json数据
     */
    public <E> void setData(E data) {

    	 this.put(DATA, data);
    }

    /**
     * 返回list数据
     */
    public <E> List<E> getDatas() {

        return (List<E>) this.get(DATAS);
    }

    /**
     * 设置List数据
     */
    public <E> void setDatas(List<E> datas) {

    	 this.put(DATAS, datas);
    }

    /**
     * 设置分页数据
     */
    public void setPage(PageInation page) {

    	 this.setPageNo(page.getCurrPage());
    	 this.setPageSize(page.getPageSize());
    	 this.setTotalPage(page.getPageCount());
    	 this.setTotalRecord(page.getTotalNum());
    	 // Replaces any existing param map with a new empty one, so entries added earlier are
    	 // dropped. addParam calls made afterwards then have a map to write into.
    	 this.setParam(new HashMap<String, Object>());
    }

    /**
     * 返回当前操作类型
     */
    public String getOperate() {

        return (String) this.get(OPERATE);
    }

    /**
     * 设置当前操作类型
     */
    public void setOperate(String operate) {

    	 this.put(OPERATE, operate);
    }

    /**
     * 返回当前页
     */
    public Integer getPageNo() {

        return (Integer) this.get(PAGE_NO);
    }

    public void setPageNo(Integer pageNo) {

    	 this.put(PAGE_NO, pageNo);
    }


	public Integer getTotalRecord() {

        return (Integer) this.get(TOTAL_RECORD);
    }

    public void setTotalRecord(Integer totalRecord) {

    	 this.put(TOTAL_RECORD, totalRecord);
    }

    public Integer getTotalPage() {

        return (Integer) this.get(TOTAL_PAGE);
    }

    public void setTotalPage(Integer totalPage) {

    	 this.put(TOTAL_PAGE, totalPage);
    }

    public Integer getPageSize() {

        return (Integer) this.get(PAGE_SIZE);
    }

    public void setPageSize(Integer pageSize) {

   	 this.put(PAGE_SIZE, pageSize);
    }

    /**
     * 返回提示消息
     */
    public String getMessage() {

    	 return (String) this.get(MESSAGE);
    }

    /**
     * 设置提示消息
     * @param message
     */
    public void setMessage(String message) {

    	this.put(MESSAGE, message);
    }

    /**
     * 返回提示详细信息
     */
    public String getDetailMessage() {

    	 return (String) this.get(DETAIL_MESSAGE);
    }

    /**
     * 设置提示详细消息
     * @param detailMessage
     */
    public void setDetailMesssage(String detailMessage) {

    	this.put(DETAIL_MESSAGE, detailMessage);
    }

    /**
     * 设置提示详细消息
     * @param e
     */
    public void setDetailMesssage(Throwable e) {
    	// The throwable is turned into text by ExceptionSupport and stored under the same key as
    	// the String overload.
    	String detailMessage = ExceptionSupport.getDetailMessage(e);
    	this.put(DETAIL_MESSAGE, detailMessage);
    }


    /**
     * 返回列表排序规则集合
     */
    public List<OrderRule> getOrderRules() {

    	Object obj =  this.get(ORDER_RULES);
    	if(obj != null ) {
    		return  (List<OrderRule>) obj ;
    	}
    	return null;
    }

    /**
     * 设置列表排序规则集合
     */
    public void setOrderRules(List<OrderRule> orderRules) {

    	this.put(ORDER_RULES, orderRules);
    }



    /**
     * 返回列表查询过滤条件集合
     */
    public List<Criteria> getCriterias() {
    	Object obj = this.get(CRITERIAS);
    	if(obj != null) {
    		 return (List<Criteria>) obj;
    	}
    	return null;
    }

    /**
     * 设置列表查询过滤条件集合
     */
    public void setCriterias(List<Criteria> criterias) {
    	// A null list is ignored and the earlier value stays in place. Other setters in this class
    	// store null.
    	if(criterias != null) {
    		this.put(CRITERIAS, criterias);
		}
    }

    /**
     * 返回列表变灰列
     */
    public List<String> getReadlonyColumns() {

    	Object columns =  this.get(READLONY_COLUMNS);

    	if(columns != null ) {
       		return  (List<String>) columns ;
    	}
       	return null;
    }

    /**
     * 设置列表变灰列
     * @param readonlyColumns
     */
    public void setReadlonyColumns(List<String> readonlyColumns) {

    	this.put(READLONY_COLUMNS, readonlyColumns);
    }

    /**
     * 返回列表过滤列
     */
    public List<String> getFilterColumns() {

    	Object columns =  this.get(FILTER_COLUMNS);

    	if(columns != null ) {
    		return  (List<String>) columns ;
    	}
    	return null;
    }

    /**
     * 设置列表过滤列
     * @param filterColumns
     */
    public void setFilterColumns(List<String> filterColumns) {

    	this.put(FILTER_COLUMNS, filterColumns);
    }

    /**
     * 返回主键
     */
    public Serializable getId() {

        return (Serializable) this.get(ID);
    }

    /**
     * 设置主键
     */
    public void setId(Serializable id) {

    	 this.put(ID, id);
    }

    /**
     * 返回选择项(多选)
     */
    public List<String> getIds() {

        return (List<String>) this.get(IDS);
    }

    /**
     * 设置选择项(多选)
     *
     */
    public void setIds(List<String> ids) {

    	this.put(IDS, ids);
    }


    /**
     * 返回提交参数
     */
    public Map<String, Object> getParam() {

        return (Map<String, Object>) this.get(PARAM);
    }

    /**
     * 设置提交参数
     *
     */
    public void setParam(Map<String, Object> param) {

    	this.put(PARAM, param);
    }

    /**
     * 添加提交参数
     *
     */
    public void addParam(String key,Object value) {
    	Map<String, Object> param = this.getParam();
    	// With no param map present, the value is dropped without any error. setParam or setPage
    	// has to run first for the entry to be kept.
    	if(param != null){
    		param.put(key, value);
    	}
    }

}
