/*
 * Maps lowercase XML text to constants; xa_strict keeps its underscore in XML while the constant
 * is XA_STRICT.
 */
package com.brabelor.framework.api.cache.cfgbean;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * ehcache 的 transactionalMode 类型（cache/defaultCache 的 transactionalMode 属性）。
 */
@XmlType(name = "transactionalMode")
@XmlEnum
public enum TransactionalMode {

	@XmlEnumValue("off")
	OFF,
	@XmlEnumValue("xa_strict")
	XA_STRICT,
	@XmlEnumValue("xa")
	XA,
	@XmlEnumValue("local")
	LOCAL;
}
