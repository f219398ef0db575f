/*
 * Works out a span's name, annotation and tags by running OGNL expressions against call arguments,
 * where args[0] is bound as #serviceMap and args[1] must be the invoked Method. Callers check
 * filter first, so the other methods can cast args[1] without a further check. Every expression
 * goes through getObjectByExpression, which turns a failed or null result into the empty string.
 */
package com.brabelor.fomp.trace.annotations;

import brave.Span;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.lang.reflect.Method;
import java.util.List;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

/**
 * 取值表达式
 */
public class DefaultOgnlSpanParser implements ISpanParser {
    /**
     * Minimum argument count: index 1 must hold the invoked Method, and index 0 is bound as
     * #serviceMap (as in ITraceRemoteCallHandler.remoteCall).
     */
    public static final int needArgLength = 3;
    /**
     * The first four keys name span tags; SERVICE_MAP is also the variable name that
     * getObjectByExpression binds args[0] to.
     */
    public static final String SERVICE_MAP = "serviceMap";
    public static final String IMPL_CLASS = "serviceName";
    public static final String METHOD_NAME = "methodName";
    public static final String SERVICE_MAP_SERVICE_INFO_CLASS_NAME = "#serviceMap.serviceInfo.className";
    public static final String SERVICE_MAP_INTERFACE_NAME = "#serviceMap.interfaceName";
    public static final String SPLITTER_TARGET = "#";
    public static final String INTERFACE_NAME = "interfaceName";
    public static final String SERVICE_MAP_TO_STATIC_STRING = "#serviceMap.toStaticString()";
    public static final String SEPARATOR_POINT = ".";

    public String parserAnnotate(YssSpan yssSpan, Object[] args) {
        if (!Strings.isNullOrEmpty(yssSpan.annotate())) {
            return yssSpan.annotate();
        }
        if (Strings.isNullOrEmpty(yssSpan.annotateExpression())) {
            // With no fixed text and no expression, the annotation is the invoked method's name.
            return ((Method) args[1]).getName();
        }
        // Only the last dot-separated segment is kept, so "com.x.FooService" becomes "FooService".
        String value = getObjectByExpression(args, yssSpan.annotateExpression()).toString();
        List<String> names = Splitter.on(SEPARATOR_POINT).splitToList(value);
        return names.get(names.size() - 1);

    }

    public String parserName(YssSpan yssSpan, Object[] args) {
        if (!Strings.isNullOrEmpty(yssSpan.name())) {
            return yssSpan.name();
        }
        // With the default nameExpression, a call whose serviceMap has no serviceInfo gives "",
        // and DelegateSpanParser then falls back to the local service name.
        String value = getObjectByExpression(args, yssSpan.nameExpression()).toString();
        List<String> names = Splitter.on(SEPARATOR_POINT).splitToList(value);
        return names.get(names.size() - 1);
    }

    public void parserTag(YssSpan yssSpan, Object[] args, Span span) {
        try {
            Object serviceMapToStaticString = getObjectByExpression(args, SERVICE_MAP_TO_STATIC_STRING);
            if (serviceMapToStaticString != null) {
                span.tag(SERVICE_MAP, serviceMapToStaticString.toString());
            }

            Object serviceMapServiceInfoClassNameValue = getObjectByExpression(args, SERVICE_MAP_SERVICE_INFO_CLASS_NAME);
            if (serviceMapServiceInfoClassNameValue != null) {
                span.tag(IMPL_CLASS, serviceMapServiceInfoClassNameValue.toString());
            }
            Object serviceMapInterfaceName = getObjectByExpression(args, SERVICE_MAP_INTERFACE_NAME);
            if (serviceMapInterfaceName != null) {
                span.tag(INTERFACE_NAME, serviceMapInterfaceName.toString());
            }

            // The instanceof check keeps a non-Method second argument from aborting the tagging
            // that follows.
            if (args[1] instanceof Method) {
                span.tag(METHOD_NAME, ((Method) args[1]).getName());
            }
            for (String expression : yssSpan.tagExpression()) {
                Object objectByExpression = getObjectByExpression(args, expression);
                if (objectByExpression != null) {
                    // The tag key is the expression with every '#' removed, so "#serviceMap.id" is
                    // tagged as "serviceMap.id".
                    span.tag(expression.replace(SPLITTER_TARGET, ""), objectByExpression.toString());
                }
            }
        } catch (Exception e) {
            // 这里任何port tag回写异常都不能影响业务继续处理!
        }
    }

    /**
     * Builds a fresh context per call with args[0] bound as serviceMap; a null result or an
     * OgnlException yields "", never null.
     */
    private Object getObjectByExpression(Object[] args, String expression) {
        // A new context per call keeps one evaluation's variables out of the next.
        OgnlContext context = new OgnlContext();
        context.put(SERVICE_MAP, args[0]);
        Object value = null;
        try {
            value = Ognl.getValue(Ognl.parseExpression(expression), context, context.getRoot());
        } catch (OgnlException ignored) {
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * 参数至少包含三项, 且第二项为被调用的方法
     */
    public boolean filter(YssSpan yssSpan, Object[] args) {
        // Needs a non-null array of at least three items whose second item is a Method; anything
        // shorter is skipped by DelegateSpanParser.
        return args != null && args.length >= needArgLength && args[1] instanceof Method;
    }

}
