/*
 * Converts XML to objects and objects to XML through JAXB, and looks up XML nodes with XPath. The
 * instance decoders share the fields jc and xp, which are built on first need. init() builds them
 * from contextPath, and init(Class) builds them from the sample object's class. Later calls reuse
 * that same context whichever overload created it. The schema overloads compile an XSD, check the
 * XML once through unMarshalValidater to get a line-numbered message, then unmarshal with the
 * schema attached. The static marshal, toXml and fromXml methods keep no state and build a new
 * context on each call.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.common.co.ImpNamespaceContext;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

/**
 * JAXB处理的辅助类。
 * <br><strong>该类非线程安全！</strong>
 * */
public class JAXBProcessor {

	/**
	 * 初始化参数。
	 * */
	private Logger logger = LogManager.getLogger(getClass());
	/**
	 * Package list handed to JAXBContext.newInstance by init(). It is read only while jc is still
	 * null, so changing it after the context exists has no effect on the instance decoders.
	 */
	private String contextPath = "";
	/**
	 * Created once and then shared by every instance decode call, and never rebuilt. Whichever
	 * comes first, the sample object's class or the contextPath at that moment, fixes which types
	 * later calls can read.
	 */
	private JAXBContext jc = null;
	/**
	 * XPath evaluator used by getAppointedXpathNode, created by either init method.
	 */
	private XPath xp = null;


	/**
	 * @param contextPath the contextPath to set
	 */
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	/**
	 * A JAXBException is only logged: jc stays null, so the calling method then stops with a
	 * NullPointerException on jc rather than a YssException. xp is set first, as XPath lookups
	 * need no JAXB context.
	 */
	private void init() {
		try {
			xp = XPathFactory.newInstance().newXPath();
			jc = JAXBContext.newInstance(contextPath);
		} catch (JAXBException e) {
			logger.log("初始化JAXB出错！", e);
		}
	}

	/**
	 * Unlike init(), this builds jc before xp. When the context fails, both fields stay null and
	 * the error is only logged.
	 */
	private void init(Class<?> clazz) {
		try {
			jc = JAXBContext.newInstance(clazz);
			xp = XPathFactory.newInstance().newXPath();
		} catch (JAXBException e) {
			logger.log("初始化JAXB出错！", e);
		}
	}

	/**
	 * 根据给定的 dom 节点来解码。
	 *
	 * @param node 要解码的节点
	 * @return 已经解码的对象或者null(无法解码)
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(Node)
	 * */
	public Object unMarshal(Node node) throws YssException{
		Object obj = null;
		// A null node returns null at once, without creating the JAXB context.
		if (node != null) {
    		Unmarshaller un = null;
			try {
				if (jc == null) {
					this.init();
				}
				// A new Unmarshaller is made on each call, because the instance keeps only the
				// context.
				un = jc.createUnmarshaller();
				obj = un.unmarshal(node);
			} catch (JAXBException e) {
				throw new YssException(e);
			}
		}
		return obj;
	}


	/**
	 * 根据给定的 xml 文件来解码。
	 *
	 * @param f 要解码的xml文件
	 * @return 已经解码的对象
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(File)
	 * */
    public Object unMarshal(File f) throws YssException{
    	Object obj = null;
    	Unmarshaller un = null;
		try {
			if (jc == null) {
				this.init();
			}
			un = jc.createUnmarshaller();
			// The unmarshaller reads the File returned by
			// PreventInjectionUtility.xmlExternalEntityInjection rather than the argument as
			// given.
			f = PreventInjectionUtility.xmlExternalEntityInjection(f);
			obj = un.unmarshal(f);
			return obj;
		} catch (JAXBException e) {
			throw new YssException(e);
		}
    }

	/**
	 * 根据给定的 xml 文件来解码。
	 *
	 * @param obj 映射类的实例
	 * @param f 要解码的xml文件
	 * @return 已经解码的对象
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(File)
	 * */
    public Object unMarshal(Object obj, File f) throws YssException{
    	Unmarshaller un = null;
		try {
			if (jc == null) {
				// obj only picks the context class when jc is null; the variable is then reused
				// for the result. A null obj at that point throws NullPointerException, which the
				// JAXBException catch does not wrap.
				this.init(obj.getClass());
			}
			un = jc.createUnmarshaller();
			f = PreventInjectionUtility.xmlExternalEntityInjection(f);
			obj = un.unmarshal(f);
			return obj;
		} catch (JAXBException e) {
			throw new YssException(e);
		}
    }

	/**
	 * 输入流解码成对象
	 * @param obj
	 * @param is
	 * @return
	 * @throws YssException
	 */
	public Object unMarshal(Object obj,InputStream is) throws YssException{
    	Unmarshaller un = null;
		try {
			if (jc == null) {
				this.init(obj.getClass());
			}
			un = jc.createUnmarshaller();
			is = PreventInjectionUtility.xmlExternalEntityInjection(is);
			obj = un.unmarshal(is);
			return obj;
		} catch (JAXBException e) {
			throw new YssException(e);
		}
	}

    /**
	 * 根据给定的 xml 文件来解码。
	 *
	 * @param obj 映射类的实例
	 * @param xmlFile 要解码的xml文件
	 * @param schemaURL xsd路径
	 * @return 已经解码的对象
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(File)
	 * */
	public Object unMarshal(Object obj, File xmlFile, URL schemaURL)
			throws YssException {
		Unmarshaller un = null;
		try {
			if (jc == null) {
				this.init(obj.getClass());
			}
			un = jc.createUnmarshaller();
			SchemaFactory schemaFactory = SchemaFactory
					.newInstance("http://www.w3.org/2001/XMLSchema");
			// The schema is compiled afresh on every call, so the XSD at schemaURL is read again
			// each time.
			Schema schema = schemaFactory.newSchema(schemaURL);
			un.setSchema(schema);
			// The file is checked twice. unMarshalValidater runs first so that a structural error
			// carries the file path and line number; the schema set on the unmarshaller checks
			// again while it reads.
			unMarshalValidater(schema, xmlFile);
			xmlFile = PreventInjectionUtility.xmlExternalEntityInjection(xmlFile);
			obj = un.unmarshal(xmlFile);
			return obj;
		} catch (Exception e) {
			throw new YssException(e);
		}
	}

    /**
	 * 根据给定报文返回对象
	 *
	 * @param obj 映射类的实例
	 * @param xmlBuf 报文信息
	 * @return 已经解码的对象
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(Source)
	 * */
	public <T> T unMarshal(T obj, String xmlBuf) throws YssException {
		Unmarshaller un = null;
		try {
			if (jc == null) {
				// The sample instance only decides the context class when jc is null. Its content
				// is discarded and the decoded object replaces it.
				this.init(obj.getClass());
			}
			un = jc.createUnmarshaller();
			//解析报文转化为类对象
			StringReader reader = PreventInjectionUtility.xmlExternalEntityInjection(new StringReader(xmlBuf));
			// The cast to T is unchecked, so a root element of another type is only noticed where
			// the caller uses the result.
			obj = (T)un.unmarshal(new StreamSource(reader));
			return obj;
		} catch (JAXBException e) {
			throw new YssException(e);
		}
	}

    /**
	 * 根据给定的 xml 地址来解码。
	 *
	 * @param obj 映射类的实例
	 * @param url 要解码的xml地址
	 * @return 已经解码的对象
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(URL)
	 * */
    public Object unMarshal(Object obj, URL url) throws YssException{
    	Unmarshaller un = null;
		try {
			if (jc == null) {
				this.init(obj.getClass());
			}
			un = jc.createUnmarshaller();
			url = PreventInjectionUtility.xmlExternalEntityInjection(url);
			obj = un.unmarshal(url);
			return obj;
		} catch (JAXBException e) {
			throw new YssException(e);
		}
    }

    /**
	 * 根据给定的输入流来解码。
	 *
	 * @param is 要解码的xml输入流
	 * @return 已经解码的对象
	 * @throws YssException 解码出错
	 * @see	javax.xml.bind.Unmarshaller#unmarshal(InputStream)
	 * */
    public Object unmarshal(InputStream is) throws YssException{
    	Object obj = null;
    	Unmarshaller un = null;
		try {
			if (jc == null) {
				// This uses the contextPath-based init(), so contextPath must already be set when
				// this is the first decode on the instance.
				this.init();
			}
			un = jc.createUnmarshaller();
			is = PreventInjectionUtility.xmlExternalEntityInjection(is);
			obj = un.unmarshal(is);
			return obj;
		} catch (JAXBException e) {
			throw new YssException(e);
		}
    }

    /**
     * 根据给定的 xml 文件来解码。
     *
     * @param xmlPath 要解码的xml文件路径
     * @return 已经解码的对象
     * @throws YssException 解码出错
     * @see	javax.xml.bind.Unmarshaller#unmarshal(File)
     * */
	public Object unmarshal(String xmlPath, String xsdPath, String contextPath) throws YssException {
		try {
			// Stores contextPath on the instance but decodes with a local context and leaves jc
			// untouched. The stored value only steers a later init(), and only if jc is still
			// null.
			this.contextPath = contextPath;
			JAXBContext jaxbContext = JAXBContext.newInstance(contextPath);
			Unmarshaller unMarshaller = jaxbContext.createUnmarshaller();
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			Schema schema = schemaFactory.newSchema(new File(xsdPath));
			unMarshaller.setSchema(schema);

			// readXML makes a missing file fail with its path in the message before validation
			// starts.
			File xmlFile = readXML(xmlPath);
			unMarshalValidater(schema,xmlFile);
			xmlFile = PreventInjectionUtility.xmlExternalEntityInjection(xmlFile);
			return unMarshaller.unmarshal(xmlFile);
		} catch (Exception ex) {
			throw new YssException(ex);
		}
	}


	 /**
     * 根据给定的 xml 地址来解码。
     *
     * @param xmlURL 要解码的xml地址
     * @return 已经解码的对象
     * @throws YssException 解码出错
     * @see	javax.xml.bind.Unmarshaller#unmarshal(URL)
     * */
	public Object unmarshal(URL xmlURL, URL xsdURL, String contextPath, ClassLoader classLoader) throws YssException {
		try {
			// The context classes for contextPath are looked up through the given class loader.
			JAXBContext jaxbContext = JAXBContext.newInstance(contextPath, classLoader);
			Unmarshaller unMarshaller = jaxbContext.createUnmarshaller();
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			Schema schema = schemaFactory.newSchema(xsdURL);
			unMarshaller.setSchema(schema);
			// Validation opens its own stream on xmlURL, so the resource is fetched twice: once to
			// validate and once to unmarshal.
			unMarshalValidater(schema, xmlURL);
			xmlURL = PreventInjectionUtility.xmlExternalEntityInjection(xmlURL);
			return unMarshaller.unmarshal(xmlURL);
		} catch (Exception ex) {
			throw new YssException(ex);
		}
	}

	/**
	 * Returns the File only when it exists; otherwise it throws an Exception whose message names
	 * the path. The rethrow in the catch keeps only the message text.
	 */
	private File readXML(String xmlPath) throws Exception{
		File xml = null;
		try{
			xml = new File(xmlPath);
			if(xml.exists()){
				return xml;
			}else{
				throw new Exception( new StringBuilder("文件【").append(xmlPath).append("】不存在！").toString());
			}
		}catch(Exception ex){
			throw new Exception(ex.getMessage());
		}
	}

	private void unMarshalValidater(Schema schema, File xmlFile) throws YssException {
		try{
			Validator validator = schema.newValidator();
			// 禁止解析外部实体
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			Source source = new StreamSource(xmlFile);
			validator.validate(source);
		}catch (SAXParseException saxe) {
			throw new YssException(new StringBuilder("XML【").append(xmlFile.getPath()).append("】结构验证失败,请检查第").append(saxe.getLineNumber()).append("行XML配置!\n").append(saxe.getMessage()).toString());
		}catch (Exception ex) {
			throw new YssException(ex.getMessage());
		}
	}

	private void unMarshalValidater(Schema schema, URL xmlURL) throws YssException {
		try{
			Validator validator = schema.newValidator();
			// 禁止解析外部实体
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			// try-with-resources closes the stream opened for validation, including when
			// validation fails.
			try (InputStream xmlStream = xmlURL.openStream()) {
				Source source = new StreamSource(xmlStream);
				validator.validate(source);
			}
		}catch (SAXParseException saxe) {
			throw new YssException(new StringBuilder("XML【").append(xmlURL.getPath()).append("】结构验证失败,请检查第").append(saxe.getLineNumber()).append("行XML配置!\n").append(saxe.getMessage()).toString());
		}catch (Exception ex) {
			throw new YssException(ex.getMessage());
		}
	}

    /**
     * 执行编码操作。
     *
     * @param contextPath 编码器的配置路径
     * @param obj 要编码的对象
     * @param stream 要写入的输出流
     * @throws YssException 编码出错
     * @see	javax.xml.bind.Marshaller#marshal(Object, OutputStream)
     * */
    public static void marshal(String contextPath, Object obj, OutputStream stream) throws YssException{
		try {
			// A new context is built from the package list on each call. The caller owns the
			// stream, which is written to but not closed here.
			JAXBContext jc = JAXBContext.newInstance(contextPath);
		    Marshaller m = jc.createMarshaller();
		    //序列化时输出格式化
		    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		    //设置编码
		    m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		    m.marshal(obj, stream);
		} catch (JAXBException e) {
			throw new YssException(e);
		}
    }

    /**
     * 执行编码操作。
     *
     * @param clazz 映射的类
     * @param obj 要编码的对象
     * @param xmlFilePath 要写入的输出文件
     * @throws YssException 编码出错
     * @see	javax.xml.bind.Marshaller#marshal(Object, OutputStream)
     * */
    public static void marshal(Class<?> clazz, Object obj, String xmlFilePath) throws YssException{
    	JAXBContext jc = null;
    	Marshaller m = null;
    	BufferedOutputStream os = null;
    	try {
    		jc = JAXBContext.newInstance(clazz);
    	    m = jc.createMarshaller();
    	    // The path is replaced by what PreventInjectionUtility.pathManipulation returns before
    	    // the file is opened. FileOutputStream overwrites any existing file at that path.
    	    xmlFilePath = PreventInjectionUtility.pathManipulation(xmlFilePath);
			os = new BufferedOutputStream(new FileOutputStream(new File(xmlFilePath)));
			//序列化时输出格式化
	    	m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		    //设置编码
	    	m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
	    	m.marshal(obj, os);
	    	// Pushes the buffered bytes into the file. The finally block then closes the stream
	    	// and ignores any error from closing.
	    	os.flush();
		} catch (Exception e) {
			throw new YssException(e);
		}finally{
			try{
				if(os != null)
					os.close();
				if(m != null)
					m = null;
				if(jc != null)
					 jc = null;
			}catch(Exception ex){
			}
		}
    }

    /**
     * 执行编码操作。
     * @param clazz 映射的类
     * @param obj 要编码的对象
     * @return 编码后的XML字符串
     * @throws YssException 编码出错
     * @see	javax.xml.bind.Marshaller#marshal(Object, OutputStream)
     * */
    public static String marshalWithReturnString(Class<?> clazz, Object obj, String encodingSet) throws YssException{
    	String retInfo="";
    	JAXBContext jc = null;
    	Marshaller m = null;
    	ByteArrayOutputStream baos=null;
    	try {
    		 baos = new ByteArrayOutputStream();
    		 jc = JAXBContext.newInstance(clazz);
    		 m = jc.createMarshaller();
			//序列化时输出格式化
	    	 m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		    //设置编码
	    	 m.setProperty(Marshaller.JAXB_ENCODING, encodingSet);
	    	 m.marshal(obj, baos);
	    	 baos.flush();
	    	 // The same charset name sets the XML declaration, encodes the bytes and decodes them
	    	 // back, so the returned text matches its declaration. An unknown charset name ends in
	    	 // a YssException.
	    	 retInfo =baos.toString(encodingSet);

		} catch (Exception e) {
			throw new YssException(e);
		}finally{
			try{
				if(baos!= null)
					baos.close();
				if(m != null)
					m = null;
				if(jc != null)
					 jc = null;
			}catch(Exception ex){
			}
		}
		return retInfo;
    }

    /**
     * 执行编码操作。
     * @param clazz 映射的类
     * @param obj 要编码的对象
     * @return 编码后的XML字符串
     * @throws YssException 编码出错
     * @see	javax.xml.bind.Marshaller#marshal(Object, OutputStream)
     * */
    public static String marshalWithReturnString2(Class<?> clazz, Object obj, String encodingSet) throws YssException{
    	// Same steps as marshalWithReturnString, except JAXB_FORMATTED_OUTPUT is false, so
    	// elements are written without indentation or line breaks between them.
    	String retInfo="";
    	JAXBContext jc = null;
    	Marshaller m = null;
    	ByteArrayOutputStream baos=null;
    	try {
    		 baos = new ByteArrayOutputStream();
    		 jc = JAXBContext.newInstance(clazz);
    		 m = jc.createMarshaller();
			//序列化时不格式化输出
	    	 m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
		    //设置编码
	    	 m.setProperty(Marshaller.JAXB_ENCODING, encodingSet);
	    	 m.marshal(obj, baos);
	    	 baos.flush();
	    	 retInfo =baos.toString(encodingSet);
		} catch (Exception e) {
			throw new YssException(e);
		}finally{
			try{
				if(baos!= null)
					baos.close();
				if(m != null)
					m = null;
				if(jc != null)
					 jc = null;
			}catch(Exception ex){
			}
		}
		return retInfo;
    }

    /**
     * 根据XPATH表达式选择XML节点。
     * @param xPath 给定的 XPath 表达式
     * @param doc 本次要解码的 Document
     * @return 选择出的节点
     * */
    public Node getAppointedXpathNode(String xPath, Document doc){
    	Node node = null;
    	// A null expression or a null document returns null without evaluating anything.
    	if (xPath != null && doc != null) {
    		try {
    			if (xp == null) {
    				// Builds xp, then jc from contextPath; xp is set even when jc fails.
    				this.init();
    			}
    			//处理命名空间
    			xp.setNamespaceContext(new ImpNamespaceContext());
    			//xp 查找需要的节点
    			node = (Node)xp.evaluate(xPath, doc, XPathConstants.NODE);
    		} catch (XPathExpressionException e) {
    			// An invalid expression is logged and null is returned, the same result as no
    			// match. XPathConstants.NODE yields the first matching node in document order, or
    			// null.
    			logger.log("查询 XML 节点出错！", e);
    		}
    	}
    	return node;
    }


	/**
	 * bufferInputStream+schemaInputStream转主文档
	 * @param xml Marshall报文流
	 * @param xsd 结构描述文件
	 * @return 返回主文档对象
	 * @throws YssException 异常处理
	 */
	public Object unmarshal(BufferedInputStream xml, InputStream xsd, Class<?> o) throws YssException {
		try {
			// Unlike the File and URL overloads, there is no separate validation pass. The schema
			// acts only during unmarshal, so errors come back as wrapped JAXB exceptions without
			// the line-number message.
			JAXBContext jaxbContext = JAXBContext.newInstance(o);
			Unmarshaller unMarshaller = jaxbContext.createUnmarshaller();
			SchemaFactory schemaFactory = SchemaFactory.newInstance(
					"http://www.w3.org/2001/XMLSchema");
			// The xsd stream is read here to compile the schema, and this method does not close
			// it.
			Schema schema = schemaFactory.newSchema(new StreamSource(xsd));
			unMarshaller.setSchema(schema);
			xml = PreventInjectionUtility.xmlExternalEntityInjection(xml);
			return unMarshaller.unmarshal(xml);
		} catch (Exception ex) {
			throw new YssException(ex);
		}
	}

	/**
	 * 进行报文流结构校验
	 * @param schema    结构描述文件
	 * @param inputStream  Marshall报文流
	 * @throws YssException
	 */
	public void unMarshalValidater(Schema schema, InputStream inputStream) throws YssException {
		try{
			Validator validator = schema.newValidator();
			// 禁止解析外部实体
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			// The stream is read by validation and not closed here. A caller that wants to
			// unmarshal the same data afterwards needs a fresh stream. The message gives the line
			// number but no source name.
			Source source = new StreamSource(inputStream);
			validator.validate(source);
		}catch (SAXParseException saxe) {
			throw new YssException(new StringBuilder("XML结构验证失败,请检查第").append(saxe.getLineNumber()).append("行XML配置!\n").append(saxe.getMessage()).toString());
		}catch (Exception ex) {
			throw new YssException(ex.getMessage());
		}
	}

	/**
	 * 报文转化方法
	 *
	 * @param object
	 *            当前对象
	 *
	 * @return XML字符串
	 */
	public static String toXml(Object object) {
		// getMarshaller calls object.getClass() outside any try, so a null object throws
		// NullPointerException instead of the RuntimeException wrapper.
		Marshaller marshaller = getMarshaller(object);
		StringWriter writer = new StringWriter();
		try {
			marshaller.marshal(object, writer);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Drops the standalone attribute from the declaration. For example, <?xml version="1.0"
		// encoding="UTF-8" standalone="yes"?> becomes <?xml version="1.0" encoding="UTF-8"?>.
		return writer.toString().replace(" standalone=\"yes\"", "");
	}

	/**
	 * XML不带头结点
	 * @param object
	 * @return
	 */
	public static String toXmlNoHead(Object object) {
		Marshaller marshaller = getMarshaller(object);
		StringWriter writer = new StringWriter();
		try {
			// JAXB_FRAGMENT set to true leaves out the XML declaration, so the output starts at
			// the root element.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			marshaller.marshal(object, writer);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString().replace(" standalone=\"yes\"", "");
	}

	/**
	 * 报文转换方法
	 *
	 * @param root
	 *            对象集合
	 * @param rootName
	 *            头节点名称
	 * @return
	 */
	public static String toXml(Collection<?> root, String rootName) {
		// The context is built from CollectionWrapper and the runtime classes of the items.
		Marshaller marshaller = getCollectionMarshaller(root);
		StringWriter writer = new StringWriter();
		CollectionWrapper wrapper = new CollectionWrapper();
		wrapper.collection = root;
		// The QName has no namespace, so rootName becomes an unqualified element around the items.
		// For example, rootName "rows" with two items gives one rows element holding the two item
		// elements.
		JAXBElement<CollectionWrapper> wrapperElement = new JAXBElement<CollectionWrapper>(
				new QName(rootName), CollectionWrapper.class, wrapper);
		try {
			marshaller.marshal(wrapperElement, writer);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString().replace(" standalone=\"yes\"", "");
	}

	/**
	 * 对输出文件进行包装
	 *
	 *
	 */
	public static class CollectionWrapper {
		/**
		 * Each item of the collection is written as its own element inside the wrapper. This is
		 * why the items' runtime classes must be in the context.
		 */
		@XmlAnyElement
		protected Collection<?> collection;
	}

	private static Marshaller getCollectionMarshaller(Collection<?> root) {
		// The LinkedHashSet keeps CollectionWrapper first and each item class only once; items A,
		// A, B give CollectionWrapper, A, B. Null items are skipped, and an empty collection gives
		// a context of CollectionWrapper alone.
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		classes.add(CollectionWrapper.class);
		for (Object item : root) {
			if (item != null) {
				classes.add(item.getClass());
			}
		}
		return createMarshaller(classes.toArray(new Class<?>[0]));
	}

	/**
	 * 根据传入的路径进行文件写
	 *
	 * @param object
	 *            报文信息
	 * @param file
	 *            文件路径
	 *
	 */
	public static void toXml(Object object, File file) {
		Marshaller marshaller = getMarshaller(object);
		try {
			// Marshals straight to the file, with the UTF-8 and formatting settings from
			// getMarshaller.
			marshaller.marshal(object, file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据集合和头节点名称输出文件
	 *
	 * @param root
	 *            集合信息
	 * @param rootName
	 *            头节点名称
	 * @param file
	 *            文件路径
	 *
	 *
	 */
	public static void toXml(Collection<?> root, String rootName, File file) {
		// Same wrapping as the String-returning toXml(Collection, String), written to the file
		// instead.
		Marshaller marshaller = getCollectionMarshaller(root);
		CollectionWrapper wrapper = new CollectionWrapper();
		wrapper.collection = root;
		JAXBElement<CollectionWrapper> wrapperElement = new JAXBElement<CollectionWrapper>(
				new QName(rootName), CollectionWrapper.class, wrapper);
		try {
			marshaller.marshal(wrapperElement, file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将对象转换为XML字符串，返回报文信息
	 *
	 * @param object
	 *            报文信息
	 * @param encode
	 *            编码类型
	 *
	 */
	public static String toXml(Object object, String encode) {
		// The encode name sets both the declaration and the characters written. An unsupported
		// name fails inside getMarshaller or marshal and surfaces as a RuntimeException.
		Marshaller marshaller = getMarshaller(object, encode);
		StringWriter writer = new StringWriter();
		try {
			marshaller.marshal(object, writer);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString().replace(" standalone=\"yes\"", "");
	}

	/**
	 * 按指定编码创建对象的Marshaller
	 *
	 * @param object
	 *            对象信息
	 * @param encode
	 *            编码格式
	 *
	 */
	private static Marshaller getMarshaller(Object object, String encode) {
		try {
			JAXBContext context = JAXBContext.newInstance(object.getClass());
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encode);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
			return marshaller;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将字符串转换为对象
	 *
	 * @param xml
	 *            报文信息
	 * @param beanClass
	 *            对象class
	 *
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXml(String xml, Class<T> beanClass) {
		// Each call builds a new context for beanClass through getUnmarshaller. The reader is
		// passed through PreventInjectionUtility before it is unmarshalled.
		Unmarshaller unmarshaller = getUnmarshaller(beanClass);
		try {
			StringReader reader = new StringReader(xml);
			reader = PreventInjectionUtility.xmlExternalEntityInjection(reader);
			return (T) unmarshaller.unmarshal(reader);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将文件转换为对象
	 *
	 * @param file
	 *            文件路径
	 * @param beanClass
	 *            对象class
	 *
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXml(File file, Class<T> beanClass) {

		Unmarshaller unmarshaller = getUnmarshaller(beanClass);
		try {
			file = PreventInjectionUtility.xmlExternalEntityInjection(file);
			return (T) unmarshaller.unmarshal(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 创建对象class的Unmarshaller
	 *
	 * @param beanClass
	 *            beanClass对象
	 *
	 */
	private static <T> Unmarshaller getUnmarshaller(Class<T> beanClass) {
		try {
			// Nothing is cached, so every static decode builds a new JAXBContext.
			JAXBContext context = JAXBContext.newInstance(beanClass);
			return context.createUnmarshaller();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 创建对象的UTF-8编码Marshaller
	 *
	 * @param object
	 *            对象信息
	 * @return 返回Marshaller对象
	 *
	 */
	private static Marshaller getMarshaller(Object object) {
		return createMarshaller(new Class<?>[] { object.getClass() });
	}

	/**
	 * UTF-8, formatted, with the XML declaration, for a context of the given classes.
	 */
	private static Marshaller createMarshaller(Class<?>[] classes) {
		try {
			JAXBContext context = JAXBContext.newInstance(classes);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
			return marshaller;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
