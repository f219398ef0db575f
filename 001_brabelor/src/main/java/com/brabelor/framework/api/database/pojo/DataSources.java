package com.brabelor.framework.api.database.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.w3school.com.cn}dataSource" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"dataSource"
})
@XmlRootElement(name = "DataSources")
public class DataSources {

	// Field access lets unmarshalling fill this list directly. Despite being required, it stays
	// null until filled or first read through getDataSource.
	@XmlElement(required = true)
	protected List<DataSource> dataSource;

	/**
	 * Gets the value of the dataSource property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the dataSource property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getDataSource().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link DataSource }
	 * 
	 * 
	 */
	public List<DataSource> getDataSource() {
		// An absent list becomes an empty one here, so callers can iterate or add without checking
		// for null.
		if (this.dataSource == null) {
			this.dataSource = new ArrayList<DataSource>();
		}
		return this.dataSource;
	}

}
