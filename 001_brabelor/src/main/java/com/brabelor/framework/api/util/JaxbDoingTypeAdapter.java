/*
 * JAXB adapter mapping BEN_RECORD.DoingType to and from XML text. unmarshal turns null into null
 * and otherwise uses the case-sensitive valueOf; marshal writes toString().
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.common.co.BEN_RECORD;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class JaxbDoingTypeAdapter extends XmlAdapter<String, BEN_RECORD.DoingType> {
	
	static final String STANDARM_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Override
	public BEN_RECORD.DoingType unmarshal(String v) throws Exception {
		if ( v == null ) {
			return null;
		}
		
		return BEN_RECORD.DoingType.valueOf(v);
	}

	@Override
	public String marshal(BEN_RECORD.DoingType v) throws Exception {
		return v.toString();
	}

	public static void main(String[] args) {
	}

}
