/*
 * Runtime method annotation holding either fixed span text or OGNL expressions over the call
 * arguments. In DefaultOgnlSpanParser, non-empty name or annotate text takes precedence over the
 * matching expression.
 */
package com.brabelor.fomp.trace.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target(ElementType.METHOD)
public @interface YssSpan {
    /**
     * By default the span name comes from the class name found under #serviceMap.
     */
    String nameExpression() default "#serviceMap.serviceInfo.className";

    String annotateExpression() default "";

    String[] tagExpression() default {};

    String name() default "";

    String annotate() default "";

    YssSpan.SpanEnum type() default YssSpan.SpanEnum.APPEND;

    public static enum SpanEnum {
        APPEND,
        CREATE,
        JOIN;

        private SpanEnum() {
        }
    }
}
