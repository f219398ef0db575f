/*
 * Turns a JSON string token into a java.util.Date using the pattern in dateFormate. Empty or
 * unparseable text yields null, and subclasses change only the pattern.
 */
package com.brabelor.framework.util.json.deserializer;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class UtilDateDeserializer extends JsonDeserializer<Date>
{
    private Logger logger = LogManager.getLogger(this.getClass());
    /**
     * The pattern is read on every call, so a subclass constructor can replace it before any
     * parsing happens.
     */
    protected String dateFormate = "yyyy-MM-dd HH:mm:ss";
    @Override
    public Date deserialize(JsonParser jsonparser, 
                            DeserializationContext deserializationcontext) throws IOException, JsonProcessingException
    {
        String dateStr=jsonparser.getText();
        SimpleDateFormat sdf=null;
        Date date=null;
        try{
            if(dateStr!=null&&!"".equals(dateStr))
            {
                // A fresh formatter is made per call because SimpleDateFormat keeps mutable state
                // and is not thread-safe.
                sdf=new SimpleDateFormat(dateFormate);
                date=sdf.parse(dateStr);
            }
        }catch(ParseException pe)
        {
             // The failure is logged and swallowed, so the caller gets null just as for empty
             // input.
             logger.log("\u53cd\u5e8f\u5217\u5316\u5bf9\u8c61\u5931\u8d25\uff1a",pe);
        }
        return date;
    }
}
