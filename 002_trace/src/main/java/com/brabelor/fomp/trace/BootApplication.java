package com.brabelor.fomp.trace;

import com.brabelor.fomp.trace.annotations.YssSpan;
import com.brabelor.fomp.trace.context.TraceApplicationContext;

public class BootApplication {

    public interface Delegate {
        String sayHello();
    }

    public static class DelegateProxy implements Delegate {
        /**
         * Passes this, so the proxy's target is this same instance.
         */
        private Delegate proxy = TraceApplicationContext.newProxyInstance(Delegate.class, this);

        public void run() {
            System.out.println(sayHello());
        }

        @YssSpan()
        @Override
        public String sayHello() {
            // The fallback string is returned only when the proxy is null.
            return proxy != null ? proxy.sayHello() : "daddaadsad";
        }
    }

    public static void main(String[] args) {
        DelegateProxy delegate = new DelegateProxy();
        delegate.run();
    }
}
