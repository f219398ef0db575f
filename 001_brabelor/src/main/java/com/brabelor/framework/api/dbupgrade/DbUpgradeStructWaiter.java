/*
 * Static one-shot gate. wait4Struct blocks until DatabaseUpgradeUtil calls notifyStructUpdated.
 * Threads already waiting stay on the latch that reset replaces.
 */
package com.brabelor.framework.api.dbupgrade;

import java.util.concurrent.CountDownLatch;

public class DbUpgradeStructWaiter {
    private static volatile CountDownLatch latch = new CountDownLatch(1);

    public static void wait4Struct() throws InterruptedException {
        latch.await();
    }

    public static void notifyStructUpdated() {
        latch.countDown();
    }





    public static void reset() {
        latch = new CountDownLatch(1);
    }

}
