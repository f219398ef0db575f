/*
 * Static Hashtables hold check configuration shared by every caller in the process. Each single
 * get or put on a table is synchronized, but filling a nested entry takes several separate calls.
 */
package com.brabelor.datacheck.utils;

import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DataCheckItemInfo;
import com.brabelor.datacheck.pojo.DependanceInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class DataCheckContext {
    // <文件code,<item，item说明>>
    public static Hashtable<String,HashMap<String,String>> fileItemInfo=new Hashtable<String,HashMap<String,String>>();
    /**
     * Nested three keys deep, ending in a DataCheckItemInfo; a missing key at any level makes get
     * return null, so lookups must check each level.
     */
    public static Hashtable<String,Hashtable<String,Hashtable<String,DataCheckItemInfo>>> checkItemInfoMap=new Hashtable<String,Hashtable<String,Hashtable<String,DataCheckItemInfo>>>();
    public static Hashtable<String,CheckPointInfo> checkPointMap=new Hashtable<String,CheckPointInfo>();
    // 三级，<serviceid,invokepoint,dataobjectid,checkPointInfo>
    public static Hashtable<String,Hashtable<String,Hashtable<String,CheckPointInfo>>> aggregateCheckPointMap=new Hashtable<String,Hashtable<String,Hashtable<String,CheckPointInfo>>>();
    
    /**
     * One key can hold several DependanceInfo entries; the Hashtable does not synchronize access
     * to the List values themselves.
     */
    public static Hashtable<String,List<DependanceInfo>> dependanceMap=new Hashtable<String,List<DependanceInfo>>();
    
}
