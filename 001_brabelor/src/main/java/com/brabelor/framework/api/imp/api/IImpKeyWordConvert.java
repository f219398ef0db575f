package com.brabelor.framework.api.imp.api;

import java.util.List;

/**
 * 关键词转换接口
 */
public interface IImpKeyWordConvert {

    /**
     * 获取代码名称列表
     */
    public List<CodeNameInfo> getCodeNameList();

}
