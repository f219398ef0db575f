package com.brabelor.fomp.trace.context;

import brave.Tracing;
import brave.sampler.CountingSampler;
import brave.sampler.Sampler;
import brave.servlet.TracingFilter;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.reflect.Reflection;
import com.brabelor.fomp.trace.annotations.DefaultOgnlSpanParser;
import com.brabelor.fomp.trace.annotations.DelegateSpanParser;
import com.brabelor.fomp.trace.annotations.ISpanParser;
import com.brabelor.fomp.trace.interceptor.HttpUrlConnectionInterceptor;
import com.brabelor.fomp.trace.interceptor.OkhttpTraceInterceptor;
import com.brabelor.fomp.trace.proxy.TraceProxyInvocationHandler;

import java.net.HttpURLConnection;

import javax.servlet.Filter;

import okhttp3.OkHttpClient;

import zipkin2.Span;
import zipkin2.reporter.AsyncReporter;
import zipkin2.reporter.Reporter;
import zipkin2.reporter.Sender;
import zipkin2.reporter.okhttp3.OkHttpSender;

/**
 * Keeps a static cache, keyed by class name, as a small object registry. Builder.initialization
 * checks its settings and fills the cache in dependency order: sampler, sender, reporter, tracing,
 * servlet filter, span parser, OkHttp client, URL connection interceptor and finally the Builder
 * itself. getBean reads from the cache and throws when a key is absent, so every lookup depends on
 * initialization having run. newProxyInstance wraps an object so that calls through its interface
 * go through TraceProxyInvocationHandler.
 */
public class TraceApplicationContext {
    public static final String POST_API_V2_SPANS = "%s/api/v2/spans";
    /**
     * IOC临时缓存
     */
    static Cache<String, Object> iocContext = CacheBuilder.newBuilder().build();

    /**
     * 获取ioc内对象, 由临时的缓存容器进行ioc对象管理
     */
    public static <T> T getBean(Class<T> tClass) {
        // Lookups use the class's full name, the same key initialization stores under; the cast is
        // unchecked.
        T ifPresent = (T) iocContext.getIfPresent(tClass.getName());
        if (ifPresent != null) {
            return ifPresent;
        }
        throw new RuntimeException("请先执行Builder中的initialization方法进行上下文初始化操作!");
    }

    private static Sender sender(String zipKinServerUri) {
        return OkHttpSender.newBuilder()
                .endpoint(zipKinServerUri)
                .build();
    }

    private static Reporter<Span> reporter(Sender sender) {
        return AsyncReporter.builder(sender).build();
    }

    /**
     * Reads the Sampler from the cache, so it must be stored before this is called.
     */
    private static Tracing tracing(Reporter reporter, String localServiceName) {
        return Tracing.newBuilder()
                .localServiceName(localServiceName)
                .sampler(getBean(Sampler.class))
                .spanReporter(reporter).build();
    }

    private static Filter filter(Tracing tracing) {
        return TracingFilter.create(tracing);
    }

    private static Sampler sampler(float sampler) {
        return CountingSampler.create(sampler);
    }

    private static ISpanParser parser() {
        return new DelegateSpanParser()
                .setParsers(new DefaultOgnlSpanParser());
    }

    /**
     * Guava builds a JDK dynamic proxy, so interfaceClass must be an interface.
     */
    public static <T> T newProxyInstance(Class<T> interfaceClass, T o) {
        return Reflection.newProxy(interfaceClass, new TraceProxyInvocationHandler(o));
    }

    public static class Builder {
        private String zipKinServerURI;
        private String localServiceName;
        private float sampler;

        public Builder(String zipKinServerURI, String localServiceName, float sampler) {
            // A null or empty address is kept unformatted so that initialization's check rejects
            // it instead of posting to "null/api/v2/spans".
            this.zipKinServerURI = Strings.isNullOrEmpty(zipKinServerURI) ? zipKinServerURI : String.format(POST_API_V2_SPANS, zipKinServerURI);
            this.localServiceName = localServiceName;
            this.sampler = sampler;
        }

        public void initialization() {
            // Limits the rate to [0.01, 1], so 1F samples every trace.
            Preconditions.checkArgument((this.sampler >= 0.01F) && (this.sampler <= 1F), "sampler采样取值范围[ 0.01-1 ]!");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(this.zipKinServerURI), "zipKinServerURI不允许为空!");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(this.localServiceName), "localServiceName不允许为空!");

            // Each put reads the entries stored just before it, so reordering these lines makes
            // getBean throw.
            iocContext.put(Sampler.class.getName(), sampler(this.sampler));
            iocContext.put(Sender.class.getName(), sender(this.zipKinServerURI));
            iocContext.put(Reporter.class.getName(), reporter(getBean(Sender.class)));
            iocContext.put(Tracing.class.getName(), tracing(getBean(Reporter.class), localServiceName));
            iocContext.put(Filter.class.getName(), filter(getBean(Tracing.class)));
            iocContext.put(ISpanParser.class.getName(), parser());
            iocContext.put(OkHttpClient.class.getName(), new OkHttpClient.Builder()
                    .addInterceptor(new OkhttpTraceInterceptor()).build());
            iocContext.put(HttpURLConnection.class.getName(), new HttpUrlConnectionInterceptor());

            // Stored last so DelegateSpanParser can read getLocalServiceName when no parser
            // supplies a span name.
            iocContext.put(Builder.class.getName(), this);
        }

        public String getLocalServiceName() {
            return this.localServiceName;
        }

    }
}
