package com.brabelor.framework.api.imp.api;

/**
 * 关键词转换得到的代码名称信息（IImpKeyWordConvert、IImpKeyWordDepandConvert）。
 */
public class CodeNameInfo {

}
