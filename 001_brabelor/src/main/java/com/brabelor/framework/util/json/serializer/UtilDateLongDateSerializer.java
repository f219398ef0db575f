/*
 * Writes dates as yyyy-MM-dd strings by replacing the inherited pattern at construction.
 */
package com.brabelor.framework.util.json.serializer;

public class UtilDateLongDateSerializer extends UtilDateSerializer
{
    public UtilDateLongDateSerializer()
    {
        this.dateFormate = "yyyy-MM-dd";
    }
}
