/*
 * Each @XmlEnumValue gives the exact lowercase text that stands for its constant when XML is read
 * or written.
 */
package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * ehcache 的 notificationScope 类型（cacheEventListenerFactory 的 listenFor 属性）。
 */
@XmlType(name = "notificationScope")
@XmlEnum
public enum NotificationScope {

	@XmlEnumValue("local")
	LOCAL,
	@XmlEnumValue("remote")
	REMOTE,
	@XmlEnumValue("all")
	ALL;
}
