/*
 * Jackson serializer that writes a Date as a string in the shared JaxbDateAdapter format, so JSON
 * and XML output agree.
 */
package com.brabelor.framework.api.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期按 yyyy-MM-dd HH:mm:ss 写成字符串，与 JaxbDateAdapter 一致。
 */
public class JacksonDateSerializer extends JsonSerializer<Date> {

	@Override
	public void serialize(Date date, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
		// A fresh formatter per call avoids sharing a non-thread-safe SimpleDateFormat. The date
		// is formatted in the JVM default time zone.
		jsonGenerator.writeString(new SimpleDateFormat(JaxbDateAdapter.STANDARM_DATE_FORMAT).format(date));
	}

}
