/**
 * Places every element of the pojo package, local ones included, in one qualified XML namespace.
 */
@XmlSchema(namespace = "http://www.w3school.com.cn", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brabelor.framework.api.database.pojo;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
