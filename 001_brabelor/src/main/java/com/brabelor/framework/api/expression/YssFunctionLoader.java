/*
 * Registers functions in the IK expression engine's static registry on ExpressionEvaluator, either
 * every public method of IKFunctions or the beans listed in an XML configuration stream. readBeans
 * parses the stream with external entities and external DTD loading switched off and returns the
 * root's bean elements; toClass turns each function's parameter-type texts into a Class array in
 * document order. removeExpression reads the same format but removes functions by name only. Both
 * stream methods close the stream in finally, even when parsing or registration fails.
 */
package com.brabelor.framework.api.expression;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.tools.function.IKFunctions;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.wltea.expression.ExpressionEvaluator;

/**
 * 表达式函数加载器：把函数注册到IK表达式引擎，表达式中以$函数名(参数)调用。<br/>
 * 组件的函数配置在META-INF/config/expression/IKExpression.cfg.xml，格式同IK表达式的函数配置：
 * <pre>
 * &lt;function-configuration&gt;
 *   &lt;bean class="函数类"&gt;
 *     &lt;function name="函数名" method="方法名"&gt;
 *       &lt;parameter-type&gt;参数类型&lt;/parameter-type&gt;
 *     &lt;/function&gt;
 *   &lt;/bean&gt;
 * &lt;/function-configuration&gt;
 * </pre>
 */
public class YssFunctionLoader {
	
	private static Logger logger = LogManager.getLogger(YssFunctionLoader.class);
	
	/**
	 * 基本类型名，其它类型按类名加载
	 */
	private static final Map<String, Class<?>> PRIMITIVE_TYPES = new HashMap<String, Class<?>>();
	
	static {
		// Only these eight names map to primitive classes; any other name, such as
		// java.lang.String, is loaded through the class loader.
		PRIMITIVE_TYPES.put("int", int.class);
		PRIMITIVE_TYPES.put("long", long.class);
		PRIMITIVE_TYPES.put("double", double.class);
		PRIMITIVE_TYPES.put("float", float.class);
		PRIMITIVE_TYPES.put("short", short.class);
		PRIMITIVE_TYPES.put("byte", byte.class);
		PRIMITIVE_TYPES.put("char", char.class);
		PRIMITIVE_TYPES.put("boolean", boolean.class);
	}
	
	/**
	 * 加载框架的常用函数(IKFunctions)：每个公有方法以方法名作为函数名
	 */
	public static void init() {
		IKFunctions functions = new IKFunctions();
		// getDeclaredMethods covers only methods declared on IKFunctions itself, and every one of
		// them is bound to the single instance created above.
		for (Method method : IKFunctions.class.getDeclaredMethods()) {
			if (!Modifier.isPublic(method.getModifiers())) {
				continue;
			}
			// A failing method is logged and skipped, so the remaining ones are still registered.
			try {
				ExpressionEvaluator.addFunction(method.getName(), functions, method.getName(), method.getParameterTypes());
			} catch (Exception ex) {
				logger.error("加载表达式函数" + method.getName() + "出错", ex);
			}
		}
	}
	
	/**
	 * 按配置加载函数，函数类用classLoader加载并以无参构造实例化；in由此方法关闭
	 */
	public static void loadFunctions(ClassLoader classLoader, InputStream in) throws Exception {
		try {
			for (Element bean : readBeans(in)) {
				// One instance per bean, built with its no-arg constructor, is shared by all of
				// that bean's functions.
				Class<?> clazz = classLoader.loadClass(bean.attributeValue("class"));
				Object instance = clazz.newInstance();
				for (Element function : elements(bean, "function")) {
					List<Element> typeElements = elements(function, "parameter-type");
					Class<?>[] types = new Class<?>[typeElements.size()];
					for (int i = 0; i < types.length; i++) {
						// Types keep document order: parameter types int then java.lang.String
						// give {int.class, String.class}.
						types[i] = toClass(classLoader, typeElements.get(i).getTextTrim());
					}
					// Any exception stops the loop and propagates; functions registered before it
					// stay registered.
					ExpressionEvaluator.addFunction(function.attributeValue("name"), instance, function.attributeValue("method"), types);
				}
			}
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
	
	/**
	 * 移除配置中的函数；in由此方法关闭
	 */
	public static void removeExpression(ClassLoader classLoader, InputStream in) throws Exception {
		try {
			for (Element bean : readBeans(in)) {
				for (Element function : elements(bean, "function")) {
					// Only the name attribute is read, so the class and method attributes need not
					// resolve here.
					ExpressionEvaluator.removeFunction(function.attributeValue("name"));
				}
			}
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
	
	private static List<Element> readBeans(InputStream in) throws Exception {
		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = saxReader.read(in);
		// Only direct bean children of the root are returned; other elements are ignored.
		return elements(doc.getRootElement(), "bean");
	}
	
	private static List<Element> elements(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Object element : parent.elements(name)) {
			list.add((Element) element);
		}
		return list;
	}
	
	private static Class<?> toClass(ClassLoader classLoader, String typeName) throws ClassNotFoundException {
		Class<?> type = PRIMITIVE_TYPES.get(typeName);
		if (type == null) {
			type = classLoader.loadClass(typeName);
		}
		return type;
	}
}
