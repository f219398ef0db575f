/*
 * Jackson deserializer that turns a JSON string into a BEN_RECORD.DoingType constant matched by
 * exact name. It returns null for text that StringUtil.IsNullOrEmpty rejects.
 */
package com.brabelor.framework.api.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.io.IOException;

public class JacksonDoingTypeDeserializer extends JsonDeserializer<BEN_RECORD.DoingType> {

	@Override
	public BEN_RECORD.DoingType deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {

		if (StringUtil.IsNullOrEmpty(jp.getText())) {
			return null;
		}
		// valueOf needs the exact constant name, so text that matches no constant throws
		// IllegalArgumentException.
		return BEN_RECORD.DoingType.valueOf(jp.getText());
	}

}
