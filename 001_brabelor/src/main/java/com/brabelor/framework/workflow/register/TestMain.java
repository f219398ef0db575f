/*
 * Builds a JAXB context for WorkflowConfig and an unmarshaller, failing with JAXBException if the
 * annotated classes cannot be bound.
 */
package com.brabelor.framework.workflow.register;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class TestMain {

	public static void main(String[] args) throws JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance(WorkflowConfig.class);
		jaxbContext.createUnmarshaller();
		
	}
}
