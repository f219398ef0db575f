/*
 * Contract for turning a YssSpan and call arguments into a span name, annotation and tags. filter
 * says whether the parser applies to those arguments.
 */
package com.brabelor.fomp.trace.annotations;

import brave.Span;

public interface ISpanParser {
    /**
     * 解析调用链标注
     */
    String parserAnnotate(YssSpan yssSpan, Object[] args);

    /**
     * 解析调用链节点span-name
     */
    String parserName(YssSpan yssSpan, Object[] args);

    /**
     * 解析调用链节点
     */
    void parserTag(YssSpan yssSpan, Object[] args, Span span);

    boolean filter(YssSpan yssSpan, Object[] args);
}
