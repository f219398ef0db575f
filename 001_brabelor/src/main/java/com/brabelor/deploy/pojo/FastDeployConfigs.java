/*
 * Wraps a deploys XML root whose repeated deploy children bind to the configs field as
 * FastDeployConfig entries; the getter is @XmlTransient, so binding uses the field.
 */
package com.brabelor.deploy.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Description: 多个配置文件集合
 */
@XmlRootElement(name = "deploys")
public class FastDeployConfigs {

	@XmlElement(name = "deploy")
	private List<FastDeployConfig> configs;

	@XmlTransient
	public List<FastDeployConfig> getConfigs() {
		return configs;
	}

	public void setConfigs(List<FastDeployConfig> configs) {
		this.configs = configs;
	}
}
