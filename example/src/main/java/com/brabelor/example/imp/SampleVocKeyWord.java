/*
 * Supplies the import keyword list with one entry per vocabulary item, counted from a new
 * SampleVocDataService on each call; the dependent variant ignores its argument and returns the
 * same list.
 */
package com.brabelor.example.imp;

import com.brabelor.example.cache.SampleVocDataService;
import com.brabelor.framework.api.imp.api.CodeNameInfo;
import com.brabelor.framework.api.imp.api.IImpKeyWordConvert;
import com.brabelor.framework.api.imp.api.IImpKeyWordDepandConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入关键字“词汇”：每个词汇一项
 */
public class SampleVocKeyWord implements IImpKeyWordConvert, IImpKeyWordDepandConvert {

	@Override
	public List<CodeNameInfo> getCodeNameList() {
		List<CodeNameInfo> list = new ArrayList<CodeNameInfo>();
		// Counts down from the size of the data list, so three items give three new CodeNameInfo
		// objects with no fields set, and an empty list gives none.
		for (int i = new SampleVocDataService().getDataList().size(); i > 0; i--) {
			list.add(new CodeNameInfo());
		}
		return list;
	}

	@Override
	public List<CodeNameInfo> getCodeNameList(CodeNameInfo ni) {
		return getCodeNameList();
	}
}
