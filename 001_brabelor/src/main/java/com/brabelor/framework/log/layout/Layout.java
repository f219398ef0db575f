/*
 * Extends logback's pattern layout so the class, method, line and file conversion words use the
 * framework's caller converters, and adds an application-code word.
 */
package com.brabelor.framework.log.layout;

import ch.qos.logback.classic.PatternLayout;

import java.util.Map;

public class Layout extends PatternLayout {
	public Layout() {
		// Each short and long word pair maps to one converter class, given by its name string.
		Map<String,String> converterMap = super.getDefaultConverterMap();
		converterMap.put("C", ClassOfCallerConverter.class.getName());
		converterMap.put("class", ClassOfCallerConverter.class.getName());
		converterMap.put("M", MethodOfCallerConverter.class.getName());
		converterMap.put("method", MethodOfCallerConverter.class.getName());
		converterMap.put("L", LineOfCallerConverter.class.getName());
		converterMap.put("line", LineOfCallerConverter.class.getName());
		converterMap.put("F", FileOfCallerConverter.class.getName());
		converterMap.put("file", FileOfCallerConverter.class.getName());
		converterMap.put("A", ApplicationOfCallerConverter.class.getName());
		converterMap.put("app", ApplicationOfCallerConverter.class.getName());
	}
}
