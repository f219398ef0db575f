/*
 * Unmarshals XML from a file or a string into JAXB objects. The JAXBContext is built lazily from
 * the class of the first obj passed and cached in jc, so later calls reuse that context whatever
 * obj they pass. Paths and input go through PreventInjectionUtility before parsing. On failure the
 * error is logged and the obj passed in is returned unchanged.
 */
package com.brabelor.framework.api.util.file;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.MatchUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class XSDProcessor {

	/**
	 * Set at most once by init; stays null if the context could not be built.
	 */
	private JAXBContext jc = null;
	private Logger logger=LogManager.getLogger(this.getClass());

	/**
	 * 序列化配置文件
	 * 
	 * @param obj
	 *            配置对象节点信息
	 * @param cfgPath
	 *            配置文件路径
	 * 
	 * @return 对象
	 */
	public Object unMarshal(Object obj, String cfgPath) {

		Unmarshaller un = null;
		try {
			if (this.jc == null) {
				init(obj.getClass());
			}
			// When init failed, the passed object is returned untouched instead of attempting to
			// parse.
			if (this.jc == null) {
				return obj;
			}
			un = this.jc.createUnmarshaller();
			
			//安全处理
			cfgPath=PreventInjectionUtility.pathManipulation(cfgPath);
			File file = new File(cfgPath);
			// When MatchUtil.isNeedMatchWildcard reports the file needs matching, its content is
			// read as a stream from MatchUtil.MatchProperties instead of from the file itself.
			if (MatchUtil.isNeedMatchWildcard(file)) {
				InputStream inputStream=MatchUtil.MatchProperties(file);
				//安全处理
				inputStream=PreventInjectionUtility.xmlExternalEntityInjection(inputStream);
				obj = un.unmarshal(inputStream);
			} else {
				//安全处理
				file=PreventInjectionUtility.xmlExternalEntityInjection(file);
				obj = un.unmarshal(file);
			}
		} catch (JAXBException e) {
			logger.log("序列化 XML 文件出错！", e);
		}

		return obj;
	}
	
	/**
	 * 序列化 XML 字符串
	 * 
	 * @param obj
	 *            配置对象节点信息
	 * @param xml
	 *            XML 字符串
	 * 
	 * @return 对象
	 */
	public Object unMarshal2(Object obj, String xml) {

		Unmarshaller un = null;
		InputStream stream=null;
		try {
			if (this.jc == null) {
				init(obj.getClass());
			}
			un = this.jc.createUnmarshaller();
			// The string is encoded as UTF-8 bytes, so the parser reads it with that encoding.
			stream=new ByteArrayInputStream(xml.getBytes("UTF-8"));
			stream=PreventInjectionUtility.xmlExternalEntityInjection(stream);
			obj = un.unmarshal(stream);
		} catch (Exception e) {
			logger.log("序列化 XML 文件出错！", e);
		} finally {
			try {
				stream.close();
			} catch(Exception e) {
				logger.log("序列化 XML 文件出错！", e);
			}
		}
		return obj;
	}

	/**
	 * 通过配置的Class初始化JAXBContext
	 * 
	 * @param clazz
	 *            配置的对象
	 */
	private void init(Class<?> clazz) {
		try {
			// 先加载 package-info：Java 9 以后包注解经 ClassLoader.findClass 读取，Equinox 3.9 的 bundle 类加载器
			// 只找得到已加载的类，否则 @XmlSchema 的命名空间会丢失
			try {
				// initialize=false loads the package-info class without running static
				// initializers.
				Class.forName(clazz.getPackage().getName() + ".package-info", false, clazz.getClassLoader());
			} catch (ClassNotFoundException e) {
				// 该包没有 package-info
			}
			this.jc = JAXBContext.newInstance(clazz);
		} catch (JAXBException e) {
			logger.log("通过Class初始化JAXBContext出错！", e);
		}
	}
}
