package com.brabelor.kafka.core;

public class LogbackToMongodbConsumer extends BaseKafkaConsumer {

    private static volatile LogbackToMongodbConsumer instance;

    /**
     * groupId must be set before initConfig, which copies it into props. max.poll.records limits
     * each poll to 500 records per consumer.
     */
    private LogbackToMongodbConsumer() {
        groupId = "logbackToMongodb";
        initConfig();
        props.put("max.poll.records", 500);
    }

    public static LogbackToMongodbConsumer getInstance() {
        if (instance == null) {
            synchronized (LogbackToMongodbConsumer.class) {
                if (instance == null) {
                    instance = new LogbackToMongodbConsumer();
                }
            }
        }
        return instance;
    }

}
