/*
 * Builds and rewrites check-failure message text through placeholder tags.
 * getDependenceCheckFaultMessage emits a message that still holds the function-name tag. Each
 * addFuncName call replaces that tag with a bracketed name and puts the tag back after it.
 * clearFuncNameTag then strips the trailing ", tag", so it should run after the last addFuncName.
 */
package com.brabelor.datacheck;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.cfg.FieldInfo;
import com.brabelor.datacheck.pojo.cfg.TableInfo;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * <p>Title: CheckSupport.java</p>
 * <p>Description: 检查支撑类</p>
 */
public class CheckSupport {
  
  protected final String _NextLineTag = "\r\n"; // 段落分隔字符
  
  protected final String _FuncNameTag = "#funName#"; // 关键词字符，设置为操作方法名称
  
  protected final String _OperNameTag = "#OperName#"; // 操作名称关键词字符
  
  protected static final String S_THIS_ENTER_FLAG = "\r\n"; // 回车换行标识，getFaultMessage中分隔每条提示信息
  
  
  /**
   * 数据日期交叉检查提示信息合并，当前不做任何处理
   * @param mesBuf 提示信息
   * @param checkPoint 检查点信息
   * @param tableInfo 表信息
   * @param fieldList 字段信息
   */
  public void dateCrossCheckMessageAppender(StringBuffer mesBuf, CheckPointInfo checkPoint, TableInfo tableInfo, 
      List<FieldInfo> fieldList) {
  }
  
  /**
   * 建立依赖性检查点的失败信息
   * @param paraInfoList 原始信息集合
   * @param checkPoint 检查点信息
   * @param checkFuncGroup 操作类型
   * @return 返回描述信息
   */
  public String getDependenceCheckFaultMessage(List<String> paraInfoList,
      CheckPointInfo checkPoint, CheckFuncGroup checkFuncGroup) {
    String retInfo = "";
    StringBuffer buf = new StringBuffer();
    // Result looks like "【item】【key】已在 #funName#里使用，不能【group】；".
    buf.append("【").append(checkPoint.getCheckItemName()).append("】");
    buf.append(getKeyValueStr(paraInfoList));
    // The tag is left in place so addFuncName can fill in names later.
    buf.append("已在 ").append(_FuncNameTag).append("里使用，");
    buf.append("不能【").append(checkFuncGroup.toString()).append("】；");
    
    retInfo = buf.toString();
    // The text has already been copied out by toString, so emptying the buffer does not change
    // retInfo.
    StringUtil.clearStringBuffer(buf);
    return retInfo;
  }
  
  /**
   * 向提示信息添加需要检查的方法名称
   * @param messageStr 提示信息
   * @param funName 方法名称
   * @return 提示信息字符串
   */
  public String addFuncName(String messageStr, String funName) {
    String retInfo = "";
    // With "X#funName#", adding f1 gives "X【f1】, #funName#", and then adding f2 gives "X【f1】,
    // 【f2】, #funName#".
    String replaceFuncName = new StringBuilder("【").append(funName).append("】, ").append(_FuncNameTag).toString();
    retInfo = messageStr.replace(_FuncNameTag, replaceFuncName);
    return retInfo;
  }
  
  /**
   * 添加操作名称到提示信息中
   * @param messageStr
   * @param operName
   * @return
   */
  public String setOperName(String messageStr, String operName){
    String retInfo = "";
    // Replaces every occurrence and, unlike addFuncName, does not put the tag back.
    retInfo = messageStr.replace(_OperNameTag, new StringBuilder("【").append(operName).append("】").toString());
    return retInfo;
  }
  
  /**
   * 清除提示信息中需要检查的方法名称
   * @param messageStr
   * @return 提示信息字符串
   */
  public String clearFuncNameTag(String messageStr) {
    String retInfo = "";
    // Only ", tag" is removed, so "X【f1】, 【f2】, #funName#" becomes "X【f1】, 【f2】".
    retInfo = messageStr.replace(", " + _FuncNameTag, "");
    return retInfo;
  }
  
  /**
   * 换行
   */
  public void messageNextLine(StringBuffer mesBuf) {
    mesBuf.append(_NextLineTag);
  }
 
  // 取值集合中的第一个值，格式：【值】
  private String getKeyValueStr(List<String> paraInfoList){
    String retInfo = "";
    // Needs at least three entries; the third is split on commas, so "a,b" yields "【a】".
    String keyValues = paraInfoList.get(2);
    String[] valuesArr = keyValues.split(",");
    retInfo = new StringBuilder("【").append(valuesArr[0]).append("】").toString();
    return retInfo;
  }
}
