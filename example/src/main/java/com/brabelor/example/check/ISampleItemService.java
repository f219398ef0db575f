/*
 * Declares adding a sample item, marked for data checking in the Add function group.
 */
package com.brabelor.example.check;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;

/**
 * 示例项目服务：检查规则的 id 为 ServiceMap.xml 中的 menuId（sampleItem）
 */
public interface ISampleItemService {

	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public String add(SampleItem item);
}
