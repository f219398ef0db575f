package com.brabelor.kafka.core;

import com.brabelor.kafka.config.KafkaConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Lazily built singleton that holds producerLength producers sharing one property set. Each send
 * picks one of them at random.
 */
public class KafkaProducerFactory {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * factory.
     */
    private static volatile KafkaProducerFactory instance;

    private Properties props = new Properties();

    private int producerLength;

    /**
     * 多个生产者，随机选取
     */
    private List<KafkaProducer<String, String>> producers = new ArrayList<>();

    /**
     * Must run after initConfig, which fills props and producerLength. When Kafka is disabled, the
     * list stays empty.
     */
    private void initProducer() {
        if(!KafkaConfig.getInstance().isEnable())return;
        if (props != null) {
            for(int i=0; i < producerLength; i++){
                producers.add(new KafkaProducer<String, String>(props));
            }
        }
    }

    /**
     * nextInt needs producerLength > 0, so a configured count of 0 makes every send throw. With
     * the default 3, the index is 0, 1 or 2, which always matches the list size when enabled.
     */
    private KafkaProducer<String, String> randomProducer() {
        Random r = new Random();
        int peek = r.nextInt(producerLength);
        return this.producers.get(peek);
    }

    private void initConfig() {
        if(!KafkaConfig.getInstance().isEnable())return;
        // The comma list is split back into entries, e.g. "a:9092,b:9092" becomes [a:9092,
        // b:9092]. Kafka accepts a List for bootstrap.servers.
        List<String> listServers = Arrays.asList(KafkaConfig.getInstance().getProducerConfig().getBootstrapServers().split(","));
        props.put("bootstrap.servers", listServers);
        // Caps how long send may block on metadata or a full buffer; the default is 2000 ms before
        // it throws.
        props.put("max.block.ms", KafkaConfig.getInstance().getProducerConfig().getMaxBlock());

		/*
         * The number of acknowledgments the producer requires the leader to have
		 * received before considering a request complete. This controls the
		 * durability of records that are sent. The following settings are
		 * common: (1) acks=0 If set to zero then the producer will not wait for
		 * any acknowledgment from the server at all. The record will be
		 * immediately added to the socket buffer and considered sent. No
		 * guarantee can be made that the server has received the record in this
		 * case, and the retries configuration will not take effect (as the
		 * client won't generally know of any failures). The offset given back
		 * for each record will always be set to -1. (2) acks=1 This will mean
		 * the leader will write the record to its local log but will respond
		 * without awaiting full acknowledgement from all followers. In this
		 * case should the leader fail immediately after acknowledging the
		 * record but before the followers have replicated it then the record
		 * will be lost. (3) acks=all This means the leader will wait for the
		 * full set of in-sync replicas to acknowledge the record. This
		 * guarantees that the record will not be lost as long as at least one
		 * in-sync replica remains alive. This is the strongest available
		 * guarantee.
		 */
        props.put("acks", KafkaConfig.getInstance().getProducerConfig().getAcks());

        /*
         * Setting a value greater than zero will cause the client to resend any
		 * record whose send fails with a potentially transient error. Note that
		 * this retry is no different than if the client resent the record upon
		 * receiving the error. Allowing retries without setting
		 * max.in.flight.requests.per.connection to 1 will potentially change
		 * the ordering of records because if two batches are sent to a single
		 * partition, and the first fails and is retried but the second
		 * succeeds, then the records in the second batch may appear first.
		 */
        props.put("retries", KafkaConfig.getInstance().getProducerConfig().getRetries());

        /*
         * The producer will attempt to batch records together into fewer
		 * requests whenever multiple records are being sent to the same
		 * partition. This helps performance on both the client and the server.
		 * This configuration controls the default batch size in bytes. No
		 * attempt will be made to batch records larger than this size. Requests
		 * sent to brokers will contain multiple batches, one for each partition
		 * with data available to be sent. A small batch size will make batching
		 * less common and may reduce throughput (a batch size of zero will
		 * disable batching entirely). A very large batch size may use memory a
		 * bit more wastefully as we will always allocate a buffer of the
		 * specified batch size in anticipation of additional records.
		 */
        props.put("batch.size", KafkaConfig.getInstance().getProducerConfig().getBatchSize());

        /*
         * The producer groups together any records that arrive in between
		 * request transmissions into a single batched request. Normally this
		 * occurs only under load when records arrive faster than they can be
		 * sent out. However in some circumstances the client may want to reduce
		 * the number of requests even under moderate load. This setting
		 * accomplishes this by adding a small amount of artificial delay, that
		 * is, rather than immediately sending out a record the producer will
		 * wait for up to the given delay to allow other records to be sent so
		 * that the sends can be batched together. This can be thought of as
		 * analogous to Nagle's algorithm in TCP. This setting gives the upper
		 * bound on the delay for batching: once we get batch.size worth of
		 * records for a partition it will be sent immediately regardless of
		 * this setting, however if we have fewer than this many bytes
		 * accumulated for this partition we will 'linger' for the specified
		 * time waiting for more records to show up. This setting defaults to 0
		 * (i.e. no delay). Setting linger.ms=5, for example, would have the
		 * effect of reducing the number of requests sent but would add up to 5
		 * ms of latency to records sent in the absense of load.
		 */
        props.put("linger.ms", KafkaConfig.getInstance().getProducerConfig().getLingerMs());

		/*
         * The total bytes of memory the producer can use to buffer records
		 * waiting to be sent to the server. If records are sent faster than
		 * they can be delivered to the server the producer will block for
		 * max.block.ms after which it will throw an exception. This setting
		 * should correspond roughly to the total memory the producer will use,
		 * but is not a hard bound since not all memory the producer uses is
		 * used for buffering. Some additional memory will be used for
		 * compression (if compression is enabled) as well as for maintaining
		 * in-flight requests.
		 */
        props.put("buffer.memory", KafkaConfig.getInstance().getProducerConfig().getBufferMemory());

        props.put("key.serializer", StringSerializer.class);
        props.put("value.serializer", StringSerializer.class);
        props.put("compression.type", "gzip");
        //从配置文件中进行配置
        producerLength = KafkaConfig.getInstance().getProducerConfig().getProducerCount();
    }

    /**
     * Order matters: initProducer reads the props and count that initConfig sets.
     */
    private KafkaProducerFactory() {
        initConfig();
        initProducer();
    }

    public static KafkaProducerFactory getInstance() {
        if (instance == null) {
            synchronized (KafkaProducerFactory.class) {
                if (instance == null) {
                    instance = new KafkaProducerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when Kafka is disabled. Otherwise flush blocks until this record and any
     * earlier buffered ones on the chosen producer are sent.
     */
    public void sendMsg(String topic, String msg) {
        if(!KafkaConfig.getInstance().isEnable())return;
        KafkaProducer<String, String> producer = randomProducer();
        // With no key, the producer's partitioner chooses the partition.
        ProducerRecord<String, String> record = new ProducerRecord<>(topic, msg);
        producer.send(record);
        producer.flush();
    }

    public static void main(String[] args) {
        KafkaProducerFactory.getInstance().sendMsg("demotest", "testMessage");
    }

    /**
     * With the default partitioner, records with the same key land on the same partition.
     */
    public void sendMsgMap(String topic, String key, String value) {
        if(!KafkaConfig.getInstance().isEnable())return;
        KafkaProducer<String, String> producer = randomProducer();
        producer.send(new ProducerRecord<String, String>(topic, key, value));
        producer.flush();
    }

}
