/*
 * Describes one parameter of a transported method call: its class type, parent class type, class
 * name as text, value, and flags marking list or base-type values for separate handling. It is a
 * plain mutable holder; the boolean accessors use the isX and setX form, so the bean properties
 * are named list and baseType. toString prints all six fields, which helps when logging a call's
 * parameters.
 */
package com.brabelor.framework.api.servlet.pojo;

public class TransParas {
    // 基类类型
    private Class<?> paraClassType;
    // 父类类型
    private Class<?> parentClassType;
    // 参数类型
    private String paraClassStr;
    // 参数值
    private Object paraValue;
    // 是否是列表，列表情况单独进行处理
    private boolean isList;
    // 是否是基础类型
    private boolean isBaseType;

    public Class<?> getParaClassType() {
        return paraClassType;
    }

    public void setParaClassType(Class<?> paraClassType) {
        this.paraClassType = paraClassType;
    }

    public Object getParaValue() {
        return paraValue;
    }

    public void setParaValue(Object paraValue) {
        this.paraValue = paraValue;
    }

    public boolean isList() {
        return isList;
    }

    /**
     * The setter name drops the "is" prefix of the field, matching the isList getter.
     */
    public void setList(boolean list) {
        isList = list;
    }

    public String getParaClassStr() {
        return paraClassStr;
    }

    public void setParaClassStr(String paraClassStr) {
        this.paraClassStr = paraClassStr;
    }

    public Class<?> getParentClassType() {
        return parentClassType;
    }

    public void setParentClassType(Class<?> parentClassType) {
        this.parentClassType = parentClassType;
    }

    public boolean isBaseType() {
        return isBaseType;
    }

    public void setBaseType(boolean baseType) {
        isBaseType = baseType;
    }

    @Override
    public String toString() {
        return "TransParas [paraClassType=" + paraClassType + ", parentClassType=" + parentClassType
                + ", paraClassStr=" + paraClassStr + ", paraValue=" + paraValue + ", isList=" + isList + ", isBaseType="
                + isBaseType + "]";
    }

}
