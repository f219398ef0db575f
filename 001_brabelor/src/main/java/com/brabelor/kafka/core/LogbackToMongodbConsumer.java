/*
 * Singleton consumer in group logbackToMongodb which, once start() is called, polls topic ysslog
 * on one thread every second. It rebuilds each record value from JSON as a
 * KafkaAppender.INNER_LOGGER and inserts it through the NoSQL service named after the record's
 * topic.
 */
package com.brabelor.kafka.core;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.kafka.logback.KafkaAppender;
import com.brabelor.nosql.NoSqlServiceFactory;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;

public class LogbackToMongodbConsumer extends BaseKafkaConsumer implements IKafkaConsumerHandler {

    private static volatile LogbackToMongodbConsumer instance;

    private LogbackToMongodbConsumer() {
        // Assigned before initConfig, because initConfig copies groupId into props.
        groupId = "logbackToMongodb";
        initConfig();
        // Added after initConfig, so it is present even when Kafka is disabled and props holds
        // nothing else; each poll returns at most 500 records.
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

    /**
     * kafka.xml启用时开始消费：KafkaAppender发到主题ysslog的日志存入MongoDB的同名集合
     */
    public static void start() {
        getInstance().consumer(new String[] { "ysslog" }, getInstance());
    }

    @Override
    public void handler(ConsumerRecords<String, String> records) {
        for (ConsumerRecord<String, String> record : records) {
            NoSqlServiceFactory.createService(record.topic())
                    .insertByKafka(JsonUtil.toBean(record.value(), KafkaAppender.INNER_LOGGER.class), true);
        }
    }

    @Override
    public int timeOutWhenNoMessage() {
        return 1000;
    }

    @Override
    public int poolPeiod() {
        return 1000;
    }

    @Override
    public int threadCount() {
        return 1;
    }

}
