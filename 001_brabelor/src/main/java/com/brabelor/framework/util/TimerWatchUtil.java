/*
 * Runs named stopwatches, one map of them per thread, inside a lazily created singleton. start
 * creates or reuses the timer for an id, end adds elapsed milliseconds to it, and the report
 * methods format timers and remove the ones they report. Durations come from System.nanoTime()
 * divided by 1e6, stored as doubles. Start and end wall-clock times come from per-thread
 * formatters, because SimpleDateFormat and DecimalFormat are not thread-safe.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * util的特点是可以计时多个代码段并打印.
 */
public class TimerWatchUtil {

    private static final Logger logger = LogManager.getLogger(TimerWatchUtil.class);
    // nanoseconds per millisecond
    private static final double MS = 1e6;

    public static final String FORMAT_DATETIME = "yyyyMMddHHmmssS";

    /**
     * timerMap is an instance field of the singleton, but being a ThreadLocal, each thread sees
     * its own map. The LinkedHashMap keeps timers in the order they were first started, which is
     * the order they are reported in.
     */
    private ThreadLocal<Map<String, TimerWatch>> timerMap =
            new ThreadLocal<Map<String, TimerWatch>>() {
                @Override
                protected Map<String, TimerWatch> initialValue() {
                    return new LinkedHashMap<String, TimerWatch>();
                }
            };

    /**
     * Groups thousands and shows two decimals, so 1234.5 is formatted as "1,234.50".
     */
    private static ThreadLocal<NumberFormat> msFormat =
            new ThreadLocal<NumberFormat>() {
                @Override
                protected NumberFormat initialValue() {
                    return new DecimalFormat(",##0.00");
                }
            };

    private static ThreadLocal<SimpleDateFormat> sdFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat(FORMAT_DATETIME);

                }
            };

    // 单例
    private TimerWatchUtil() {
    }

    /*
     * 利用类装载机制的单例模式。
     */
    private static class LazyHolder {
        /**
         * The JVM initializes the holder class only on the first getInstance call and only once,
         * which creates the instance lazily.
         */
        private static final TimerWatchUtil INSTANCE = new TimerWatchUtil();
    }

    public static TimerWatchUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * An existing timer keeps its elapse, and only its description and start are reset. So start,
     * 5 ms, end, start, 3 ms, end reports 8 ms. Returns this, so calls can be chained.
     */
    public TimerWatchUtil start(String id, String description) {

        TimerWatch timerWatch = timerMap.get().get(id);
        if (timerWatch == null) {
            timerWatch = new TimerWatch();
            timerMap.get().put(id, timerWatch);
        }

        timerWatch.description = description;
        timerWatch.startTime = sdFormat.get().format(new Date());
        timerWatch.start = System.nanoTime() / MS;
        return this;
    }

    /**
     * Returns false and logs a warning when the id was never started in this thread. Each call
     * overwrites endTime.
     */
    public boolean end(String id) {
        TimerWatch timerWatch = timerMap.get().get(id);
        if (timerWatch == null) {
            logger.warn("[TimerWatch] undefined timer: " + id);
            return false;
        } else {
            timerWatch.end();
            timerWatch.endTime = sdFormat.get().format(new Date());
            return true;
        }
    }

    /**
     * Logs the timer at debug level; getTimeInfo also removes that timer.
     */
    public boolean endAndDebug(String id) {
        boolean end = end(id);
        if (end) {
            logger.debug(this.getTimeInfo(id));
        }
        return end;
    }

    public boolean endAndOutput(String id) {
        boolean end = end(id);
        if (end) {
            logger.log(getTimeInfo(id));
        }
        return end;
    }

    public void debugTimer() {
        logger.debug(getTimerInfo());
    }

    public void outputTimer() {
        logger.log(getTimerInfo());
    }

    /**
     * A null stream falls back to logging. The text is written in the platform default charset,
     * and the stream is neither flushed nor closed here.
     */
    public void outputTimer(OutputStream os) {
        if (os != null) {
            String outputTimer = getTimerInfo();
            try {
                os.write(outputTimer.getBytes());
            } catch (IOException e) {
                logger.log(outputTimer, e);
            }
        } else {
            outputTimer();
        }
    }

    /**
     * NumberFormat.format(Object) accepts only numbers and throws IllegalArgumentException for
     * anything else.
     */
    public static String toString(Object source) {
        NumberFormat format = msFormat.get();
        return format.format(source);
    }

    /*
     * test
     */
    public static void main(String args[]) {
        TimerWatchUtil instance = TimerWatchUtil.getInstance();
        instance.start("id", "test1");
        for (int i = 0; i < 100000; i++) {

        }
        instance.end("id");
        instance.outputTimer(); // test1

        instance.start("id2", "test2");
        for (int i = 0; i < 100000; i++) {

        }
        instance.start("id3", "test3").end("id2");
        instance.endAndOutput("id3"); // test3
        instance.endAndOutput("id13");
        instance.outputTimer(); // test2
        instance.debugTimer(); // NONE

    }

    /**
     * Drains every timer of the current thread while adding up their elapse values. A timer that
     * was started but never ended adds 0 and shows a null end time. The total line is appended
     * only when at least one timer was reported.
     */
    private String getTimerInfo() {
        double total = 0L;
        StringBuilder result = new StringBuilder();
        Iterator<Map.Entry<String, TimerWatch>> it = timerMap.get().entrySet().iterator();
        while (it.hasNext()) {
            TimerWatch timerWatch = it.next().getValue();
            total += timerWatch.elapse;
            getTimerInfo(result, timerWatch);
            result.append("\r\n");
            it.remove();
        }
        if (result.length() > 1) {
            result.append("[TimerWatch] -------------------- total used time: "
                    ).append(toString(total));
        }
        return result.toString();
    }

    /**
     * Returns an empty string for an unknown id, and otherwise removes the timer it reports.
     */
    private String getTimeInfo(String id) {
        TimerWatch timerWatch = timerMap.get().get(id);
        StringBuilder result = new StringBuilder();
        if (timerWatch != null) {
            getTimerInfo(result, timerWatch);
            timerMap.get().remove(id);
        }
        return result.toString();
    }

    private void getTimerInfo(StringBuilder result, TimerWatch entry) {
        result.append("[TimerWatch] ").append(entry.description).append(" Start Time: ").append(entry.startTime).append(" End Time: ").append(entry.endTime);
        result.append(" used time(ms): ").append(toString(entry.elapse));
    }

    class TimerWatch {
        private String description;
        private String startTime;
        private String endTime;
        private double start = 0L;
        private double elapse = 0L;

        /**
         * Adds the time since start to elapse. Calling end twice without a new start counts the
         * same interval again.
         */
        public TimerWatch end() {
            this.elapse += System.nanoTime() / MS - start;
            return this;
        }

    }

}
