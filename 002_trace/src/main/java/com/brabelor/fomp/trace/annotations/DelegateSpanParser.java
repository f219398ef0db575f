/*
 * Chains ISpanParser instances in the order they were added. For the annotation and the name, the
 * first parser that passes filter and returns non-empty text wins. For tags, every parser that
 * passes filter writes to the same span. A name with no match falls back to the local service name
 * of the Builder stored by initialization, so that path throws unless initialization ran first.
 */
package com.brabelor.fomp.trace.annotations;

import brave.Span;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.brabelor.fomp.trace.context.TraceApplicationContext;

import java.util.Arrays;
import java.util.List;

public class DelegateSpanParser implements ISpanParser {
    List<ISpanParser> parsers = Lists.newArrayList();

    /**
     * Appends rather than replaces, and returns this so TraceApplicationContext.parser() can build
     * and register in one expression.
     */
    public ISpanParser setParsers(ISpanParser... parsers) {
        this.parsers.addAll(Arrays.asList(parsers));
        return this;
    }

    public String parserAnnotate(YssSpan yssSpan, Object[] args) {
        String annotate = null;
        for (ISpanParser parser : parsers) {
            if (parser.filter(yssSpan, args) && !Strings.isNullOrEmpty((annotate = parser.parserAnnotate(yssSpan, args)))) {
                break;
            }
        }
        // Empty text and no match both give null.
        return !Strings.isNullOrEmpty(annotate) ? annotate : null;
    }

    public String parserName(YssSpan yssSpan, Object[] args) {
        String name = null;
        for (ISpanParser parser : parsers) {
            if (parser.filter(yssSpan, args) && !Strings.isNullOrEmpty((name = parser.parserName(yssSpan, args)))) {
                break;
            }
        }
        return !Strings.isNullOrEmpty(name) ? name :
                TraceApplicationContext.getBean(TraceApplicationContext.Builder.class).getLocalServiceName();
    }

    public void parserTag(YssSpan yssSpan, Object[] args, Span span) {
        for (ISpanParser parser : parsers) {
            if (parser.filter(yssSpan, args)) {
                parser.parserTag(yssSpan, args, span);
            }
        }
    }

    /**
     * Always true, so a chain can itself be nested inside another chain.
     */
    public boolean filter(YssSpan yssSpan, Object[] args) {
        return true;
    }
}
