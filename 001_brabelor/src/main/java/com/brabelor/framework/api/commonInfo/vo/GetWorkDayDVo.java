/*
 * Mutable holder pairing a Date with an int; accessors store and return values unchanged.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.Date;

@ControllerMixArgu
public class GetWorkDayDVo {
    private Date date;
    /**
     * Primitive: reads 0 if never set, while date stays null.
     */
    private int d;
    
    public Date getDate() {
        return date;
    }
    public void setDate( Date date ) {
        this.date = date;
    }
    public int getD() {
        return d;
    }
    public void setD( int d ) {
        this.d = d;
    }
    
}
