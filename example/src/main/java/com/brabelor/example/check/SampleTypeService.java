/*
 * Adds and removes rows of T_S_SAMPLE_TYPE keyed by code through a SampleDao that the constructor
 * creates, and answers "Success" once the statement has run.
 */
package com.brabelor.example.check;

import com.brabelor.framework.api.mvc.biz.ServiceBus;

public class SampleTypeService extends ServiceBus<ISampleTypeService> implements ISampleTypeService {

	public SampleTypeService() {
		// The inherited dao field has a general type, so add and remove cast it back to SampleDao
		// to reach execute.
		dao = new SampleDao();
	}

	@Override
	public String add(SampleType type) {
		try {
			((SampleDao) dao).execute("INSERT INTO T_S_SAMPLE_TYPE (C_CODE, C_NAME) VALUES (?, ?)", type.getCode(), type.getName());
		} catch (Exception ex) {
			// Any failure from execute, checked or not, leaves as a RuntimeException with the
			// cause kept, so "Success" is returned only after the statement ran.
			throw new RuntimeException(ex);
		}
		return "Success";
	}

	@Override
	public String remove(SampleType type) {
		try {
			((SampleDao) dao).execute("DELETE FROM T_S_SAMPLE_TYPE WHERE C_CODE = ?", type.getCode());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return "Success";
	}
}
