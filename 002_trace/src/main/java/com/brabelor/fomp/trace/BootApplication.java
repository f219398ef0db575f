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

        /**
         * Calls through the proxy, so the call is a span.
         */
        public void run() {
            System.out.println(proxy.sayHello());
        }

        @YssSpan()
        @Override
        public String sayHello() {
            return "daddaadsad";
        }
    }

    /**
     * @param args the collector's address, http://localhost:9411 when none is given
     */
    public static void main(String[] args) {
        new TraceApplicationContext.Builder(args.length > 0 ? args[0] : "http://localhost:9411", "BootApplication", 1F).initialization();
        DelegateProxy delegate = new DelegateProxy();
        delegate.run();
    }
}
