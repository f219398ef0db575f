/*
 * Uniform response envelope for queries and operations, holding a page of rows, column header
 * keys, nested display conversion maps, paging info and loose result fields such as operRes,
 * menuId and retValue. Every field starts non-null, as an empty list, empty map, new PageInation
 * or empty string, so a getter returns null only if a setter stored null. setDataList is the only
 * method with logic: besides storing the rows it fills listDataClass from the first row.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.utils.ParameterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已yss-mvc为参考,定义的统一返回标准
 *
 * @param <T> 分页查询使用的临时对象(或为实体类)
 */
public class RestfulQueryResult<T> {

    private List<T> dataList = new ArrayList<>();
    private List<HeadKey> headKeyList = new ArrayList<>();
    private HashMap<String, HashMap<String, String>> showConvertAssemble = new HashMap<>();
    private PageInation page = new PageInation();
    private String operRes = ""; //一般用于操作性方法，如修改，添加，删除等返回的结果SUCESS,fail, cache等
    private String listDataClass = ""; //用于在服务器查询返回前端JS使用面向JAVA的type方式，将List前的<>里的string展现出来
    private String menuId = "";   //fomp-app框架中服务端查询中用到的menuId
    private Object retValue = ""; //其他的一些返回值传输


    public PageInation getPage() {
        return page;
    }

    public void setPage(PageInation page) {
        this.page = page;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * dataList must not be null, since size() is called on it. A non-empty list sets listDataClass
     * to the short class name of its first element, through ParameterUtil. An empty list leaves
     * the previous listDataClass in place, and setListDataClass can still override it afterwards.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        if(dataList.size() > 0)
            this.listDataClass = ParameterUtil.getListObjClassShortName(dataList.get(0));
    }

    public List<HeadKey> getHeadKeyList() {
        return headKeyList;
    }

    public void setHeadKeyList(List<HeadKey> headKeyList) {
        this.headKeyList = headKeyList;
    }

    public HashMap<String, HashMap<String, String>> getShowConvertAssemble() {
        return showConvertAssemble;
    }

    public void setShowConvertAssemble(HashMap<String, HashMap<String, String>> showConvertAssemble) {
        this.showConvertAssemble = showConvertAssemble;
    }

    public String getOperRes() {
        return operRes;
    }

    public void setOperRes(String operRes) {
        this.operRes = operRes;
    }

    public String getListDataClass() {
        return listDataClass;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setListDataClass(String listDataClass) {
        this.listDataClass = listDataClass;
    }

    public Object getRetValue() {
        return retValue;
    }

    public void setRetValue(Object retValue) {
        this.retValue = retValue;
    }
}
