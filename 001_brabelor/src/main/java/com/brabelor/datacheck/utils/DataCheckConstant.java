/*
 * Shared string constants: a relative config directory path, the invoke-point values before and
 * after, and three check-type keys.
 */
package com.brabelor.datacheck.utils;

public class DataCheckConstant {
    public static final String configPath="../../WEB-INF/config/datacheck";
    public static final String _InvokePoint_Before="before";
    public static final String _InvokePoint_After="after";
    public static final String _CheckType_Uninque="uninque";
    public static final String _CheckType_DataValid="datavalid";
    public static final String _CheckType_Dependance="dependance";
}
