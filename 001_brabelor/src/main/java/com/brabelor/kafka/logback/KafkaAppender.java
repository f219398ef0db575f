/*
 * Logback appender that turns each logging event into an INNER_LOGGER record and passes it to the
 * NoSQL service for ysslog through insertByKafka, doing nothing unless both the NoSQL and Kafka
 * configs are enabled. The record carries logger name, time, thread, level, raw and formatted
 * message, caller frames as string maps, the MDC map, and an executeId cut from the message text.
 * LogbackToMongodbConsumer rebuilds this same type from JSON record values, so both sides depend
 * on its field layout.
 */
package com.brabelor.kafka.logback;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

import com.brabelor.kafka.config.KafkaConfig;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.nosql.config.NoSqlConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KafkaAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

    /**
     * append fills the public fields directly; the getters and setters expose the same fields in
     * bean style.
     */
    public static class INNER_LOGGER {
        public String loggerName;
        public Date timeStamp;
        public String threadName;
        public String level;
        public String message;
        public List<Map<String, String>> stackTrace;
        public String formatMsg;
        //非必须
        public String executeId;
        public Map<String, String> others;

        public String getLoggerName() {
            return loggerName;
        }

        public void setLoggerName(String loggerName) {
            this.loggerName = loggerName;
        }

        public Date getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(Date timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getThreadName() {
            return threadName;
        }

        public void setThreadName(String threadName) {
            this.threadName = threadName;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<Map<String, String>> getStackTrace() {
            return stackTrace;
        }

        public void setStackTrace(List<Map<String, String>> stackTrace) {
            this.stackTrace = stackTrace;
        }

        public String getFormatMsg() {
            return formatMsg;
        }

        public void setFormatMsg(String formatMsg) {
            this.formatMsg = formatMsg;
        }

        public Map<String, String> getOthers() {
            return others;
        }

        public void setOthers(Map<String, String> others) {
            this.others = others;
        }

        public String getExecuteId() {
            return executeId;
        }

        public void setExecuteId(String executeId) {
            this.executeId = executeId;
        }
    }

    /**
     * Created once in the static block and shared by every appender instance.
     */
    private static final INosqlService client;

    static {
        // Runs once when the class loads, before and regardless of the enable checks in append, so
        // the ysslog indexes are requested even when logging there is switched off.
        client = NoSqlServiceFactory.createService("ysslog");
        client.createIndex("loggerName", "idx_loggerName", NOSQL_ORDER.ASC, false);
        client.createIndex("timeStamp", "idx_timeStamp", NOSQL_ORDER.DESC, false);
    }

    @Override
    protected void append(ILoggingEvent event) {
        // Checked on every event, so changing either enable flag takes effect from the next event
        // on.
        if (!NoSqlConfig.getInstance().isEnable() || !KafkaConfig.getInstance().isEnable()) {
            return;
        }
        INNER_LOGGER logger = new INNER_LOGGER();
        logger.loggerName = event.getLoggerName();
        logger.timeStamp = new Date(event.getTimeStamp());
        logger.threadName = event.getThreadName();
        logger.level = event.getLevel().levelStr;
        logger.message = event.getMessage();
        // Each caller frame becomes a map of class, file, method and line number, all as text; a
        // lineNumber of 42 is stored as the string "42".
        StackTraceElement[] trace = event.getCallerData();
        List<Map<String, String>> listTrace = new ArrayList<Map<String, String>>();
        for (StackTraceElement ele : trace) {
            Map<String, String> frame = new HashMap<String, String>();
            frame.put("className", ele.getClassName());
            frame.put("fileName", ele.getFileName());
            frame.put("methodName", ele.getMethodName());
            frame.put("lineNumber", String.valueOf(ele.getLineNumber()));
            listTrace.add(frame);
        }
        logger.stackTrace = listTrace;
        logger.formatMsg = event.getFormattedMessage();
        // others carries the event's MDC properties keyed by name.
        logger.others = event.getMDCPropertyMap();

        // executeId is the text between the first 【 and the first 】 after it, e.g. "ht 【abc】query" gives
        // "abc". Without a closing 】 it stays null.
        if (logger.message.contains("【")) {
            // Adding 1 skips the opening bracket, so the id starts at the next character.
            int begin = logger.message.indexOf("【") + 1;
            // Searching from begin ignores any 】 that comes before the first 【, so "】x【y】" still
            // gives "y".
            int end = logger.message.indexOf("】", begin);
            if (end != -1) {
                String executeid = logger.message.substring(begin, end);
                logger.setExecuteId(executeid);
            }
        }
        // Passed with false, whereas LogbackToMongodbConsumer passes true for the records it reads
        // back.
        client.insertByKafka(logger, false);
    }

    /**
     * Repeats the bracket extraction on a sample message, but searches for 】 from the start of the
     * text instead of after the 【.
     */
    public static void main(String[] args) {
        String test = " ht 【2a22a282-511a-46fc-a0ec-5ffdf34cbf70】query WFTaskInfo sql script:select";
        int begin = test.indexOf("【");
        int end = test.indexOf("】");
        if (end != -1) {
            String executeid = test.substring(begin + 1, end);
        }
    }

}
