/*
 * Proxies a target so a call looks up YssSpan, opens or joins a Brave span, and lets the context's
 * ISpanParser fill in the name, annotation and tags. The target is then called with the span in
 * scope. Calls without the annotation skip all tracing. Every target call goes through
 * invokeTarget, which unwraps reflection exceptions.
 */
package com.brabelor.fomp.trace.proxy;

import brave.Span;
import brave.Tracer;
import brave.Tracing;

import com.brabelor.fomp.trace.annotations.ISpanParser;
import com.brabelor.fomp.trace.annotations.YssSpan;
import com.brabelor.fomp.trace.context.TraceApplicationContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 调用链代理：带 YssSpan 注解的方法（先看目标类的实现方法，再看接口方法）每次调用记为一个span，
 * span的名称、标注和tag由上下文中的 ISpanParser 解析；其余方法直接调用目标对象。
 * <p>YssSpan.type：CREATE 开启新的调用链；JOIN 沿用当前span，没有当前span时同 APPEND；
 * APPEND 作为当前span的子span（没有当前span时即新链）。
 */
public class TraceProxyInvocationHandler<T> implements InvocationHandler {

    private final T target;

    public TraceProxyInvocationHandler(T target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The lookup uses the name and parameter types on the target's class, so an annotation on
        // the implementing method takes precedence over the interface's.
        YssSpan yssSpan = target.getClass().getMethod(method.getName(), method.getParameterTypes())
                .getAnnotation(YssSpan.class);
        if (yssSpan == null) {
            yssSpan = method.getAnnotation(YssSpan.class);
        }
        if (yssSpan == null) {
            return invokeTarget(method, args);
        }

        Tracer tracer = TraceApplicationContext.getBean(Tracing.class).tracer();
        ISpanParser parser = TraceApplicationContext.getBean(ISpanParser.class);
        Span span = null;
        // Only JOIN reads the current span; CREATE and APPEND always start a span of their own
        // here.
        if (yssSpan.type() == YssSpan.SpanEnum.JOIN) {
            span = tracer.currentSpan();
        }
        // 沿用的span由外层开启和结束，这里只补标注和tag
        boolean joined = span != null;
        if (!joined) {
            span = yssSpan.type() == YssSpan.SpanEnum.CREATE ? tracer.newTrace() : tracer.nextSpan();
            span.name(parser.parserName(yssSpan, args)).start();
        }
        String annotate = parser.parserAnnotate(yssSpan, args);
        if (annotate != null) {
            span.annotate(annotate);
        }
        parser.parserTag(yssSpan, args, span);

        // A joined span is not put in scope again, so ws stays null and the finally block skips
        // close.
        Tracer.SpanInScope ws = joined ? null : tracer.withSpanInScope(span);
        try {
            return invokeTarget(method, args);
        } catch (Throwable e) {
            // The error is recorded even on a joined span, but only a span opened here is finished
            // here.
            span.error(e);
            throw e;
        } finally {
            if (!joined) {
                ws.close();
                span.finish();
            }
        }
    }

    /**
     * 调用目标对象，抛出目标方法自身的异常
     */
    private Object invokeTarget(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets callers see the target's own exception rather than
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
