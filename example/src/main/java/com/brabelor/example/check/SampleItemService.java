/*
 * Adds a sample item by inserting its code and type code through SampleDao, returning "Success".
 * Any failure is rethrown wrapped in a RuntimeException.
 */
package com.brabelor.example.check;

import com.brabelor.framework.api.mvc.biz.ServiceBus;

public class SampleItemService extends ServiceBus<ISampleItemService> implements ISampleItemService {

	public SampleItemService() {
		dao = new SampleDao();
	}

	@Override
	public String add(SampleItem item) {
		try {
			((SampleDao) dao).execute("INSERT INTO T_S_SAMPLE_ITEM (C_CODE, C_TYPE_CODE) VALUES (?, ?)", item.getCode(), item.getTypeCode());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return "Success";
	}
}
