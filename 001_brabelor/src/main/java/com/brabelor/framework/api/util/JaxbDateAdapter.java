/*
 * JAXB adapter between Date and text in one fixed pattern, reused by the Jackson date serializer
 * and deserializer.
 */
package com.brabelor.framework.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB 中日期与 yyyy-MM-dd HH:mm:ss 字符串互转。
 */
public class JaxbDateAdapter extends XmlAdapter<String, Date> {

	/**
	 * Package-private so the Jackson classes in this package share the exact same pattern.
	 */
	static final String STANDARM_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Override
	public Date unmarshal(String v) throws Exception {
		return new SimpleDateFormat(STANDARM_DATE_FORMAT).parse(v);
	}

	@Override
	public String marshal(Date v) throws Exception {
		return new SimpleDateFormat(STANDARM_DATE_FORMAT).format(v);
	}

}
