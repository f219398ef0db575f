/*
 * Defines public string constants that label a check point's invocation time, before or after, and
 * its check type: input, dependance, unique or datavalid; the class holds no other members.
 */
package com.brabelor.datacheck.sysinit;

/**
 * 检查内容配置加载基类
 */
public class CheckCfgLoaderBase {
    public static final String _BeforeInvoke="before";         // 标记调用时间点为前置
    public static final String _AfterInvoke="after";           // 标记调用时间点为后置
    public static final String _TypeInput="input";             // 标记检查点类型为输入项检查检查点
    public static final String _TypeDependance="dependance";   // 标记检查点类型为依赖项检查检查点
    public static final String _TypeUnique="unique";           // 标记检查点类型为唯一项检查检查点
    public static final String _TypeDataValid="datavalid";     // 标记检查点类型为数据校验检查检查点

}
