/*
 * Static one-shot gate. wait4Init blocks until notifyInited. Threads already waiting stay on the
 * latch that reset replaces.
 */
package com.brabelor.framework.api.dbupgrade;

import java.util.concurrent.CountDownLatch;

public class DbUpgradeInitWaiter {
    private static volatile CountDownLatch latch = new CountDownLatch(1);

    public static void wait4Init() throws InterruptedException {
        latch.await();
    }

    public static void notifyInited() {
        latch.countDown();
    }





    public static void reset() {
        latch = new CountDownLatch(1);
    }

}
