/*
 * Jackson serializer that writes a BEN_RECORD.DoingType as a JSON string taken from its
 * toString(). JacksonDoingTypeDeserializer reads it back through valueOf only when that text is
 * the constant's name.
 */
package com.brabelor.framework.api.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.io.IOException;

public class JacksonDoingTypeSerializer extends JsonSerializer<BEN_RECORD.DoingType> {

	@Override
	public void serialize(BEN_RECORD.DoingType data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
		jsonGenerator.writeString(data.toString());
	}

}
