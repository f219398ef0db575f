package com.brabelor.framework.thirdparty.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * thirdPartyAuth.xml 中 services 下的一个 service 元素：实现类 impl 按 type 注册为 IThirdPartyAuthService。
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthServiceModel {

	@XmlAttribute
	private String type;

	@XmlAttribute
	private String impl;

	public String getType() {
		return type;
	}

	public String getImpl() {
		return impl;
	}
}
