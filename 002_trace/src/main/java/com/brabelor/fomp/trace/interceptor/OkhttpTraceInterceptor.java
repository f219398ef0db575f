/*
 * Traces each OkHttp call as a Brave client span. The request is wrapped, handleSend starts the
 * span and writes propagation headers, and the call proceeds with the span in scope. handleReceive
 * then ends the span with the response or the error.
 */
package com.brabelor.fomp.trace.interceptor;

import brave.Span;
import brave.Tracer;
import brave.Tracing;
import brave.http.HttpClientHandler;
import brave.http.HttpClientRequest;
import brave.http.HttpClientResponse;
import brave.http.HttpTracing;

import com.brabelor.fomp.trace.context.TraceApplicationContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 调用链拦截器：每个请求记为一个客户端span，并把追踪信息写入请求头传给对方。
 * 用上下文中的 Tracing，须在其放入上下文后创建（见 TraceApplicationContext.Builder.initialization）。
 */
public class OkhttpTraceInterceptor implements Interceptor {

    private final Tracer tracer;

    private final HttpClientHandler<HttpClientRequest, HttpClientResponse> handler;

    /**
     * Tracer and handler come from the same Tracing, so the span started by handleSend is the one
     * put in scope.
     */
    public OkhttpTraceInterceptor() {
        Tracing tracing = TraceApplicationContext.getBean(Tracing.class);
        this.tracer = tracing.tracer();
        this.handler = HttpClientHandler.create(HttpTracing.create(tracing));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestWrapper request = new RequestWrapper(chain.request());
        // Must run before request.build(): the headers it writes land on the wrapper's builder,
        // and building earlier would send the request without them.
        Span span = handler.handleSend(request);
        Response response = null;
        Throwable error = null;
        try (Tracer.SpanInScope ws = tracer.withSpanInScope(span)) {
            // The assignment sits inside the return so the finally block sees the response; if
            // proceed throws, response stays null.
            return response = chain.proceed(request.build());
        } catch (IOException | RuntimeException | Error e) {
            error = e;
            throw e;
        } finally {
            // Runs once per call and ends the span after both success and failure.
            handler.handleReceive(new ResponseWrapper(request, response, error), span);
        }
    }

    /**
     * 追踪头写在新的请求上，原请求不变
     */
    static final class RequestWrapper extends HttpClientRequest {
        final Request delegate;
        /**
         * Stays null until the first header write, then is created once from
         * delegate.newBuilder().
         */
        Request.Builder builder;

        RequestWrapper(Request delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object unwrap() {
            return delegate;
        }

        @Override
        public String method() {
            return delegate.method();
        }

        @Override
        public String path() {
            return delegate.url().encodedPath();
        }

        @Override
        public String url() {
            return delegate.url().toString();
        }

        @Override
        public String header(String name) {
            return delegate.header(name);
        }

        @Override
        public void header(String name, String value) {
            if (builder == null) {
                builder = delegate.newBuilder();
            }
            // OkHttp's header() replaces any earlier value under the same name.
            builder.header(name, value);
        }

        Request build() {
            // If no header was written, the original request is passed on as it is.
            return builder != null ? builder.build() : delegate;
        }
    }

    /**
     * 请求失败时 response 为 null，状态码记 0
     */
    static final class ResponseWrapper extends HttpClientResponse {
        final RequestWrapper request;
        final Response response;
        final Throwable error;

        ResponseWrapper(RequestWrapper request, Response response, Throwable error) {
            this.request = request;
            this.response = response;
            this.error = error;
        }

        @Override
        public Object unwrap() {
            return response;
        }

        @Override
        public RequestWrapper request() {
            return request;
        }

        @Override
        public Throwable error() {
            return error;
        }

        @Override
        public int statusCode() {
            return response != null ? response.code() : 0;
        }
    }
}
