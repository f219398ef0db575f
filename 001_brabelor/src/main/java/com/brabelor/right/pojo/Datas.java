/*
 * JAXB root for the datas XML that DataRightInit loads; each data child becomes one DataRightMeta.
 */
package com.brabelor.right.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "datas")
public class Datas{

	@XmlElement(name = "data")
	private List<DataRightMeta> dataRightMetas;

	/**
	 * XmlTransient on the getter makes JAXB bind through the annotated field only, so the list is
	 * not mapped twice.
	 */
	@XmlTransient
	public List<DataRightMeta> getDataRightMetas() {
		return dataRightMetas;
	}

	public void setDataRightMetas(List<DataRightMeta> dataRightMetas) {
		this.dataRightMetas = dataRightMetas;
	}
}
