/*
 * Base for Kafka consumers: a subclass sets groupId, calls initConfig to fill props from
 * KafkaConfig, then calls consumer with topics and a handler. consumer starts one polling task per
 * handler thread, each with its own KafkaConsumer, and passes only non-empty batches to the
 * handler. Both methods return without doing anything while KafkaConfig is disabled.
 */
package com.brabelor.kafka.core;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.kafka.config.KafkaConfig;

import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;

public abstract class BaseKafkaConsumer {
	/**
	 * 
	 * 所有消费者使用的抽象类
	 */
	protected Properties props = new Properties();
	protected String groupId = "BaseKafkaConsumer";
	protected Logger logger = LogManager.getLogger(getClass());
	/**
	 * groupId is read at call time, so a subclass must assign it first; when Kafka is disabled
	 * props stays empty.
	 */
	protected void initConfig() {
		if(!KafkaConfig.getInstance().isEnable())return;
		props.put("bootstrap.servers", KafkaConfig.getInstance().getConsumerConfig().getBootstrapServers());
		props.put("group.id", groupId);
		props.put("enable.auto.commit", KafkaConfig.getInstance().getConsumerConfig().isEnableAutoCommit());
		props.put("auto.commit.interval.ms", KafkaConfig.getInstance().getConsumerConfig().getAutoCommitIntervalMs());
		props.put("key.deserializer", StringDeserializer.class);
		props.put("value.deserializer", StringDeserializer.class);
		// A group with no committed offset starts from the newest messages and skips older ones.
		props.put("auto.offset.reset", "latest");
	}

	/*
	 * topics 消息接收的主题 handler 消息处理接口
	 * 
	 * 
	 */
	public final void consumer(final String[] topics, final IKafkaConsumerHandler handler) {
		if(!KafkaConfig.getInstance().isEnable())return;
		// 定长线程池 创建方式
		ScheduledExecutorService singleThreadPool = Executors.newScheduledThreadPool(handler.threadCount(),
				new ThreadFactory() {
					private final AtomicInteger index = new AtomicInteger(1);
 
					@Override
					public Thread newThread(Runnable r) {
						String topicDesc = "";
						for(String topic : topics){
							topicDesc += topic + ",";
						}
						Thread thread = new Thread(r);
						// Names look like logbackToMongodb-ysslog,-1: the group id, each topic
						// followed by a comma, then a counter starting at 1.
						thread.setName(groupId + "-" + topicDesc + "-" + index.getAndIncrement());
						return thread;
					}
				});
		for (int i = 0; i < handler.threadCount(); i++) {
			Properties consumerProps = new Properties();
			// Each task gets its own copy of props and its own KafkaConsumer, because one
			// KafkaConsumer must not be used from several threads.
			consumerProps.putAll(props);
			final KafkaConsumer<String, String> consumer = new KafkaConsumer<String, String>(consumerProps);
			consumer.subscribe(Arrays.asList(topics));
			
			// Runs of one fixed-rate task never overlap, so each consumer is polled by one thread
			// at a time; the first poll starts at once, later ones every poolPeiod() milliseconds.
			singleThreadPool.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					try {
						ConsumerRecords<String, String> records = consumer.poll(handler.timeOutWhenNoMessage());
						if (records != null){
							if (!records.isEmpty()){
								//在handler里面如果抛出异常，是否会导致线程中断
								handler.handler(records);
							}
						}
					}
					catch(Exception ex){
						// Catching here keeps the schedule alive, since a periodic task that
						// throws is never run again.
						logger.log("消费埋点数据出错", ex);
					}
				}
			}, 0, handler.poolPeiod(), TimeUnit.MILLISECONDS);
		}
	}
}
