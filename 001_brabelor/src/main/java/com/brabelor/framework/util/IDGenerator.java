/*
 * Builds 20-digit numeric IDs from the millisecond clock, a random number and a serial, inside one
 * synchronized method. The static last-time and last-serial fields carry state between calls, so
 * IDs made in the same millisecond get rising serials.
 */
package com.brabelor.framework.util;

import java.util.Random;

public class IDGenerator {
    private static final int THREAD_WAIT_TIME = 5;
    private static final int MAX_SERIAL_NUM = 999;
    private static final int RANGE_RANDOM = 10000;
    private static long lastUseTime = 0;
    private static int lastSerialNum = 0;

    public static synchronized String generatorID() {
        Random random = new Random();
        /**
         * 当前时间（毫秒）
         */
        long useTime = lastUseTime;
        /**
         * 随机数
         */
        int randomNum = 0;
        /**
         * 序列号 1,2,3,4…999
         */
        int serialNum = lastSerialNum;
        /**
         * 返回的ID
         */
        String id = null;

        long currentTime = System.currentTimeMillis();
        try {
            // In the same millisecond as the last ID the serial rises; past 999 the thread sleeps
            // 5 ms and restarts at 0 under the new clock time.
            if (currentTime == useTime) {

                if (++serialNum > MAX_SERIAL_NUM) {
                    Thread.sleep(THREAD_WAIT_TIME);
                    serialNum = 0;
                    useTime = System.currentTimeMillis();
                }
            } else {
                serialNum = 0;
                useTime = currentTime;
            }
            randomNum = random.nextInt(RANGE_RANDOM);
            // The ID is a 13-digit time, a 4-digit random number and a 3-digit serial, so random
            // 42 with serial 7 ends in "0042007".
            id = String.format("%013d", useTime) + String.format("%04d", randomNum)
                    + String.format("%03d", serialNum);
            lastUseTime = useTime;
            lastSerialNum = serialNum;
        } catch (Exception e) {
            // Any exception, such as an interrupted sleep, falls back to the zero-padded clock
            // alone.
            id = String.format("%020d", currentTime);
        }

        return id;
    }
}
