/*
 * Contract for registering a batch of ConnDoctorDatas entries under one application code.
 */
package com.brabelor.doctor.service;

import com.brabelor.doctor.pojo.ConnDoctorDatas;

public interface IConnDoctorRegisterService {
	public void registerConnDoctor(ConnDoctorDatas connDatas, String appCode);
}
