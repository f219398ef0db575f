/*
 * Reads and writes dom4j XML documents in UTF-8. Every read goes through a SAXReader built by
 * newSaxReader, which turns off external general and parameter entities before parsing.
 * readDocumentWithXmlns also binds a namespace found in the file to the XPath prefix fast, and can
 * parse through FilterInputStreamReader. Writes are pretty-printed with a four-space indent, and
 * I/O failures are logged rather than thrown. getFile passes a path through
 * PreventInjectionUtility before building a File.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * SAX解析工具<br/>
 * 所有对文档进行读取、写出的操作
 */
public class SAXReaderUtil {

    /**
     * 日志
     */
    private Logger logger = LogManager.getLogger(getClass());

    /**
     * 创建禁止解析外部实体的SAXReader
     */
    private SAXReader newSaxReader() {
        SAXReader saxReader = new SAXReader();
        // If the parser rejects either feature, the error is only logged and the reader is
        // returned with its default settings.
        try {
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            logger.log("设置 XML 解析特性出错！", e);
        }
        return saxReader;
    }

    /**
     * 根据file读取document对象
     *
     * @return document
     */
    public Document readDocument(File xmlFile) throws DocumentException {
        SAXReader saxReader = newSaxReader();
        saxReader.setEncoding("UTF-8");
        return saxReader.read(xmlFile);
    }

    /**
     * 根据InputStream读取document对象
     *
     * @return document
     */
    public Document readDocument(InputStream xmlFileInputStream) throws DocumentException {
        SAXReader saxReader = newSaxReader();
        saxReader.setEncoding("UTF-8");
        return saxReader.read(xmlFileInputStream);
    }




    /**
     * 功能：支持把请求包中非法字符串进行过滤
     */
    public Document readDocumentWithXmlns(File xmlFile, List<String> prefixList, boolean replaceXmlInvalidCharacter) throws DocumentException, UnsupportedEncodingException, FileNotFoundException {
        XmlnsHelper helper = new XmlnsHelper();
        // XmlnsHelper.getXmlns supplies the namespace; when it returns null, no prefix is bound
        // and prefixList is left untouched.
        String xmlns = helper.getXmlns(xmlFile);
        SAXReader saxReader = newSaxReader();
        saxReader.setEncoding("UTF-8");
        if (xmlns != null) {
            Map<String, String> map = new HashMap<String, String>();
            // The namespace is registered on the reader's document factory under the prefix fast,
            // so XPath on the parsed document can use fast:name. fast is also appended to the
            // caller's prefixList, which must therefore be mutable when non-null.
            map.put("fast", xmlns);
            if (prefixList != null) {
                prefixList.add("fast");
            }
            saxReader.getDocumentFactory().setXPathNamespaceURIs(map);
        }
        if (replaceXmlInvalidCharacter) {
            // The file stream is closed in finally whether the read returns or throws. A close
            // failure is only logged, and the parse result or parse exception still reaches the
            // caller.
            FileInputStream xmlFileInputStream = new FileInputStream(xmlFile);
            try {
                return saxReader.read(new FilterInputStreamReader(xmlFileInputStream, "UTF-8"));
            } finally {
                try {
                    xmlFileInputStream.close();
                } catch (IOException e) {
                    logger.log("关闭 XML 文件出错！", e);
                }
            }
        } else {
            // Without filtering, the reader opens and reads the file itself.
            return saxReader.read(xmlFile);
        }
    }

    /**
     * Description 将document写入xmlFile
     *
     * @param xmlFile
     * @param doc     void
     */
    public void writeDocument(File xmlFile, Document doc) {
        try {
            // Output is UTF-8 with newlines; the string indent set after setIndent(false) is the
            // one used, giving four spaces per level.
            OutputFormat xmlFormat = OutputFormat.createPrettyPrint();
            xmlFormat.setEncoding("UTF-8");// 设置 XML 文档的编码类
            xmlFormat.setIndent(false);
            xmlFormat.setIndent("    ");// 设置一个缩进
            xmlFormat.setNewlines(true);// 设置是否换行
            FileOutputStream xmlFileOutputStream = new FileOutputStream(xmlFile);
            try {
                XMLWriter xmlWriter = new XMLWriter(xmlFileOutputStream, xmlFormat);
                // The XMLWriter is closed before finally closes the underlying stream. An I/O
                // error is logged and not rethrown, so the caller receives no exception.
                xmlWriter.write(doc);
                xmlWriter.close();
            } finally {
                xmlFileOutputStream.close();
            }
        } catch (IOException e) {
            logger.log("写 XML 文件出错！", e);
        }
    }



    /**
     * "<"和">" 的转义问题
     *
     * @param xmlFile
     * @param doc
     * @param isSetEscapeText void
     */
    public void writeDocument(File xmlFile, Document doc, boolean isSetEscapeText) {
        try {
            OutputFormat xmlFormat = OutputFormat.createPrettyPrint();
            xmlFormat.setEncoding("UTF-8");// 设置 XML 文档的编码类
            xmlFormat.setIndent(false);
            xmlFormat.setIndent("    ");// 设置一个缩进
            xmlFormat.setNewlines(true);// 设置是否换行
            FileOutputStream xmlFileOutputStream = new FileOutputStream(xmlFile);
            try {
                XMLWriter xmlWriter = new XMLWriter(xmlFileOutputStream, xmlFormat);
                // With false, text content is written without escaping, so a < or > in text
                // appears literally; true keeps the default escaping.
                xmlWriter.setEscapeText(isSetEscapeText);
                xmlWriter.write(doc);
                xmlWriter.close();
            } finally {
                xmlFileOutputStream.close();
            }
        } catch (IOException e) {
            logger.log("写 XML 文件出错！", e);
        }
    }

    /**
     * 根据xml文件路径返回file对象
     *
     * @param fullPath
     * @return file操作所需File
     */
    public File getFile(String fullPath) {
        // The path is passed through PreventInjectionUtility.pathManipulation, and the File is
        // built from the value it returns.
        fullPath = PreventInjectionUtility.pathManipulation(fullPath);
        return new File(fullPath);
    }
}
