/*
 * Parses date-only JSON strings by narrowing the inherited pattern to yyyy-MM-dd.
 */
package com.brabelor.framework.util.json.deserializer;

public class UtilDateShortDateDeserializer extends UtilDateDeserializer
{
    public UtilDateShortDateDeserializer()
    {
        this.dateFormate = "yyyy-MM-dd";
    }
}
