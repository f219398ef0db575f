/*
 * Holds an int, a BigDecimal and a String with default values, and its main method sends one
 * default instance through JsonUtil to a JSON string and back. The round trip builds a one-element
 * list, serializes it, then decodes the text into a list of this same class. Nothing is checked
 * afterwards: the run only shows whether both conversions complete.
 */
package com.brabelor.framework;

import com.brabelor.framework.api.util.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class JsonTestPojo {

    private int age=0;
    private BigDecimal match=new BigDecimal(0.00000000005);
    private String name="JSON";



    public  int getAge() {
        return age;
    }

    public  void setAge(int age) {
        this.age = age;
    }

    public  BigDecimal getMatch() {
        return match;
    }

    /**
     * Takes the YssBigDecimal subtype only, so a plain BigDecimal cannot be passed, although the
     * getter returns the field as BigDecimal.
     */
    public  void setMatch(YssBigDecimal match) {
        this.match = match;
    }

    public  String getName() {
        return name;
    }

    public  void setName(String name) {
        this.name = name;
    }

    public static void main(String...args)
    {
        JsonTestPojo pojo=new JsonTestPojo();
        ArrayList list=new ArrayList();
        list.add(pojo);
        String obj=JsonUtil.toString(list);
        // The cast needs toList to return an ArrayList, or a ClassCastException is thrown; the
        // decoded list replaces the one that was serialized.
        list=(ArrayList)JsonUtil.toList(obj,JsonTestPojo.class);

    }
}
