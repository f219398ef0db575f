/*
 * The hyphenated XML values map to underscore names, because a Java identifier cannot contain a
 * hyphen.
 */
package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * ehcache 的 writeModeType 类型（cacheWriter 的 writeMode 属性）。
 */
@XmlType(name = "writeModeType")
@XmlEnum
public enum WriteModeType {

	@XmlEnumValue("write-through")
	WRITE_THROUGH,
	@XmlEnumValue("write-behind")
	WRITE_BEHIND;
}
