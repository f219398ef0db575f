/*
 * Jackson deserializer that parses a JSON string into a Date using the format constant shared with
 * JaxbDateAdapter.
 */
package com.brabelor.framework.api.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按 yyyy-MM-dd HH:mm:ss 读取日期字符串，空串返回 null。
 */
public class JacksonDateDeserializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
		String text = jp.getText();
		// Both null and "" become a null Date; whitespace is not trimmed.
		if (StringUtil.IsNullOrEmpty(text)) {
			return null;
		}
		try {
			// A new SimpleDateFormat is built per call because instances are not thread-safe, and
			// one deserializer may serve many threads.
			return new SimpleDateFormat(JaxbDateAdapter.STANDARM_DATE_FORMAT).parse(text);
		} catch (ParseException e) {
			// Turns the parse failure into a Jackson mapping exception that names the bad text and
			// the Date target.
			throw deserializationContext.weirdStringException(text, Date.class, e.getMessage());
		}
	}

}
