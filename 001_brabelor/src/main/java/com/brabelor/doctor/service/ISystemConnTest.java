/*
 * Contract for a single check that takes no arguments and returns its outcome as a ConnResult.
 */
package com.brabelor.doctor.service;

import com.brabelor.doctor.pojo.ConnResult;

public interface ISystemConnTest {
	public ConnResult checkConn();
}
