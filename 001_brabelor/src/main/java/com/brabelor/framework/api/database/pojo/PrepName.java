/*
 * Lists the property names a dataSource may carry, each bound to its camelCase XML spelling.
 */
package com.brabelor.framework.api.database.pojo;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum PrepName {

    @XmlEnumValue("driverClass")
    DRIVER_CLASS("driverClass"),
    @XmlEnumValue("jdbcUrl")
    JDBC_URL("jdbcUrl"),
    @XmlEnumValue("user")
    USER("user"),
    @XmlEnumValue("password")
    PASSWORD("password"),
    @XmlEnumValue("maxPoolSize")
    MAX_POOL_SIZE("maxPoolSize"),
    @XmlEnumValue("validationQuery")
    VALIDATION_QUERY("validationQuery"),
    @XmlEnumValue("testOnBorrow")
    TestOnBorrow("testOnBorrow"),
    @XmlEnumValue("testOnReturn")
    TestOnReturn("testOnReturn"),
    @XmlEnumValue("poolPreparedStatements")
    PoolPreparedStatements("poolPreparedStatements"),
    @XmlEnumValue("maxOpenPreparedStatements")
    MaxOpenPreparedStatements("maxOpenPreparedStatements"),
    @XmlEnumValue("minPoolSize")
    MIN_POOL_SIZE("minPoolSize"),
    @XmlEnumValue("removeAbandoned")
    REMOVE_ABANDONED("removeAbandoned"),
    @XmlEnumValue("removeAbandonedTimeout")
    REMOVE_ABANDONED_TIMEOUT("removeAbandonedTimeout");

    private final String value;

    private PrepName(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The lookup is a linear, case-sensitive match on the XML spelling. An unknown name or null
     * throws IllegalArgumentException, because no constant's value equals it.
     */
    public static PrepName fromValue(String v) {
        for (PrepName c: PrepName.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
