/*
 * JAXB root model for an SQLFilter document. Its replaceTableNames child element maps to the
 * nested list model. The field stays null when that element is absent.
 */
package com.brabelor.framework.sqlfilter.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SQLFilter")
@XmlAccessorType(XmlAccessType.FIELD)
public class SQLFilterModel {

	@XmlElement
	private ReplaceTableNamesModel replaceTableNames;

	public ReplaceTableNamesModel getReplaceTableNames() {
		return replaceTableNames;
	}

	public void setReplaceTableNames(ReplaceTableNamesModel replaceTableNames) {
		this.replaceTableNames = replaceTableNames;
	}

}
