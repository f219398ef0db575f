/*
 * Collects the Synonym children of a Synonyms element into a list of DataMigrationSynonym, one
 * entry per child, in document order.
 */
package com.brabelor.framework.api.task.xmlPojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:同义词创建
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "Synonyms")
public class DataMigrationSynonyms {
	
	@XmlElement(name = "Synonym")
	protected List<DataMigrationSynonym> synonymList;

	
	@XmlTransient
	public List<DataMigrationSynonym> getSynonymList() {
		return synonymList;
	}

	/**
	 * Stores the given list reference itself, so later changes made through that reference also
	 * show up here.
	 */
	public void setSynonymList(List<DataMigrationSynonym> synonyms) {
		this.synonymList = synonyms;
	}
	
}
