/*
 * Parses XML into DOM Documents, from a stream or from a file path, with one shared factory set up
 * once in the static initializer. Each call creates its own DocumentBuilder from that factory.
 * When builder creation, parsing or I/O fails, the error is logged and null is returned instead of
 * an exception.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class DOMParser 
{

    private static DocumentBuilderFactory builderFactory
	= DocumentBuilderFactory.newInstance();
    
    private static Logger logger = LogManager.getLogger(DOMParser.class);

    //禁止解析外部实体
    static {
        // If one setFeature call fails, the later features in this try are skipped. The XInclude
        // and entity-expansion settings below are still applied.
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            logger.log("ParserConfigurationException", e);
        }
        // Turns off XInclude processing and the expansion of entity references for every builder
        // made from this factory.
        builderFactory.setXIncludeAware(false);
        builderFactory.setExpandEntityReferences(false);
    }
    
    /**
     * 根据文件流获取Document
     * @param inputStream 文件流
     * @return Document
     */
	public static Document parse(InputStream inputStream){
		Document document = null;
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			//防止XML外部实体注入
			InputStream in = PreventInjectionUtility.xmlExternalEntityInjection(inputStream);
			document = builder.parse(in);
		}catch (ParserConfigurationException e){
			logger.log("ParserConfigurationException", e);
		}catch(SAXException e){
			logger.log("SAXException", e);
		}catch(IOException e){
			logger.log("IOException", e);
		}
		return document;
	}
    
	public static Document parse(String filePath){
		Document document = null;
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// The file is parsed straight from the path, and any failure gives null.
			document = builder.parse(new File(filePath));
		}catch (ParserConfigurationException e){
			logger.log("ParserConfigurationException", e);
		}catch(SAXException e){
			logger.log("SAXException", e);
		}catch(IOException e){
			logger.log("IOException", e);
		}
		return document;
	}
	
}
