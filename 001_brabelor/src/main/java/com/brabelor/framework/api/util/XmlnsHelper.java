/*
 * Finds the default namespace declared on an XML file's root element with a StAX reader, reading
 * no further than the root start tag. StAX errors are rethrown as a dom4j DocumentException that
 * names the file, and the input stream is released in finally through CloseUtil.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.util.CloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.dom4j.DocumentException;

/**
 * 读取 XML 文件根元素上声明的默认命名空间（xmlns）
 */
public class XmlnsHelper {

	/**
	 * 只读到根元素为止。
	 * 
	 * @param xmlFile XML 文件
	 * @return 根元素的默认命名空间；没有声明时返回 null
	 */
	public String getXmlns(File xmlFile) throws FileNotFoundException, DocumentException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		FileInputStream in = new FileInputStream(xmlFile);
		try {
			XMLStreamReader reader = factory.createXMLStreamReader(in);
			try {
				// nextTag skips the prolog, comments and whitespace up to the first start element,
				// so only declarations on the root are seen.
				reader.nextTag();
				for (int i = 0; i < reader.getNamespaceCount(); i++) {
					String prefix = reader.getNamespacePrefix(i);
					// A null or empty prefix marks the default namespace; prefixed declarations
					// such as xmlns:x are skipped.
					if (prefix == null || prefix.length() == 0) {
						String uri = reader.getNamespaceURI(i);
						// xmlns="" is treated as no namespace and returns null.
						return (uri == null || uri.length() == 0) ? null : uri;
					}
				}
				return null;
			} finally {
				// Closing the StAX reader does not close the underlying stream, which is why the
				// stream is closed separately in the outer finally.
				reader.close();
			}
		} catch (XMLStreamException e) {
			throw new DocumentException("读取XML命名空间出错：" + xmlFile.getPath(), e);
		} finally {
			CloseUtil.close(in);
		}
	}
}
