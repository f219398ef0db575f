/*
 * Contract for producing a CodeNameInfo list from one given CodeNameInfo.
 */
package com.brabelor.framework.api.imp.api;

import java.util.List;

public interface IImpKeyWordDepandConvert {

    /**
     * 获取代码名称列表, 增加依赖模板代码。
     * 
     * @param ni
     */
    public List<CodeNameInfo> getCodeNameList(CodeNameInfo ni);

}
