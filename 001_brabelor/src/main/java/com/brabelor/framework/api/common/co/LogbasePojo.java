/*
 * Serves as a general log record. It holds header keys, a nested list of field entries, a sort
 * setting, and a two-level map of values to convert for display. The lists and the sort setting
 * start null, while the conversion map starts empty. Getters return the stored references
 * directly, so changes a caller makes to them show up in this object.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.mvc.pojo.sysinit.HeadKey;

import java.util.HashMap;
import java.util.List;

/**
 * 通用日志实体类
 */
public class LogbasePojo extends BasePojo{

    /**
     * A fixed explicit value, so the serialized form stays compatible only as long as this number
     * and the fields match.
     */
    private static final long serialVersionUID = 737424879444294839L;

    /**
     * Null until set, and there is no defensive copy in either direction.
     */
    private List<HeadKey> pojoHead; //对象头部属性
    /**
     * A list of lists: each inner list groups LogFieldPojo entries, and the outer list orders
     * those groups.
     */
    private List<List<LogFieldPojo>> pojoFields; //实体is开头的变量

    /**
     * Kept as a free-form string. Nothing here parses it or restricts its values.
     */
    private String needSort; //该条日志后台排序
    /**
     * The only field here that is created up front, so callers can add entries without a null
     * check. The setter swaps in the caller's map instance.
     */
    private HashMap<String, HashMap<String, String>> showConvertAssemble = new HashMap<String, HashMap<String, String>>();//储存整个对象下,一些字段需要转换值代表的含义

    public List<HeadKey> getPojoHead() {
        return pojoHead;
    }
    public void setPojoHead(List<HeadKey> pojoHead) {
        this.pojoHead = pojoHead;
    }

    public List<List<LogFieldPojo>> getPojoFields() {
        return pojoFields;
    }
    public void setPojoFields(List<List<LogFieldPojo>> pojoFields) {
        this.pojoFields = pojoFields;
    }

    public String getNeedSort() {
        return needSort;
    }
    public void setNeedSort(String needSort) {
        this.needSort = needSort;
    }

    public HashMap<String, HashMap<String, String>> getShowConvertAssemble() {
        return showConvertAssemble;
    }
    public void setShowConvertAssemble(HashMap<String, HashMap<String, String>> showConvertAssemble) {
        this.showConvertAssemble = showConvertAssemble;
    }
}
