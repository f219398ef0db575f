/*
 * Holds one SQL script taken from a Synonym element's sqlScript attribute. The empty-string
 * default means a missing attribute yields "" rather than null, and the text is stored without any
 * parsing.
 */
package com.brabelor.framework.api.task.xmlPojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:同义词创建
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "Synonym")
public class DataMigrationSynonym {
	
	@XmlAttribute(name = "sqlScript")
	protected String  sqlScript = "";
	

	@XmlTransient
	public String getSqlScript() {
		return sqlScript;
	}

	public void setSqlScript(String sqlScript) {
		this.sqlScript = sqlScript;
	}

	
}
