/*
 * Writes a java.util.Date as a JSON string formatted with dateFormate, which defaults to date plus
 * 24-hour time; subclasses swap only the pattern.
 */
package com.brabelor.framework.util.json.serializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class UtilDateSerializer  extends JsonSerializer<Date>{
    protected String dateFormate = "yyyy-MM-dd HH:mm:ss";
    
    @Override
    public void serialize(Date value, JsonGenerator jgen,
            SerializerProvider serpv) throws IOException,
            JsonProcessingException {
        // The formatter is built per call from the current pattern, since SimpleDateFormat
        // instances are not thread-safe to share.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormate);
        String strDate=sdf.format(value); 
        jgen.writeString(strDate);
    }
}
