package com.brabelor.example.check;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;

/**
 * 示例类型服务：检查规则的 id 为 ServiceMap.xml 中的 menuId（sampleType）。
 * 经 RestfulLocalServiceFactory 调用时，数据检查读接口方法上的注解
 */
public interface ISampleTypeService {

	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public String add(SampleType type);

	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Delete)
	public String remove(SampleType type);
}
