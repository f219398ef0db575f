/*
 * Callbacks that BaseKafkaConsumer.consumer uses: the batch handler, the poll timeout and period
 * in milliseconds, and the polling thread count.
 */
package com.brabelor.kafka.core;

import org.apache.kafka.clients.consumer.ConsumerRecords;

public interface IKafkaConsumerHandler {
	void handler(ConsumerRecords<String, String> records);

	public int timeOutWhenNoMessage();

	public int poolPeiod();
	
	public int threadCount();
}
