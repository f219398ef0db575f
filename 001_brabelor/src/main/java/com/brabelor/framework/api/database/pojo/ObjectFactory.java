package com.brabelor.framework.api.database.pojo;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry JAXB uses to create DataSources, DataSource and Property when binding this package.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.brabelor.framework.api.database.pojo
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link DataSource }
	 * 
	 */
	public DataSource createDataSource() {
		return new DataSource();
	}

	/**
	 * Create an instance of {@link DataSources }
	 * 
	 */
	public DataSources createDataSources() {
		return new DataSources();
	}

	/**
	 * Create an instance of {@link Property }
	 * 
	 */
	public Property createProperty() {
		return new Property();
	}

}
