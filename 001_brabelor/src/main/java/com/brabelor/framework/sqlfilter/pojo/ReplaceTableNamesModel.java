/*
 * JAXB model for a replaceTableNames element holding any number of replaceTableName entries. With
 * field access, JAXB reads the list field directly. The list starts empty, so it is non-null
 * unless a caller sets null.
 */
package com.brabelor.framework.sqlfilter.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "replaceTableNames")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReplaceTableNamesModel {

	@XmlElement(name = "replaceTableName")
	private List<ReplaceTableNameModel> replaceTableNames = new ArrayList<ReplaceTableNameModel>();

	public List<ReplaceTableNameModel> getReplaceTableNames() {
		return replaceTableNames;
	}

	public void setReplaceTableNames(List<ReplaceTableNameModel> replaceTableNames) {
		this.replaceTableNames = replaceTableNames;
	}



}
