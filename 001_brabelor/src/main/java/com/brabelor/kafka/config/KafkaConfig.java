/*
 * Loads Kafka settings once, during class initialization, from the file FileStorePathUtil resolves
 * for global/kafka.xml, into a singleton holding one producer and one consumer settings object.
 * The constructor reads the enable flag, joins every servers/server element into one bootstrap
 * list shared by both objects, and can override the producer count. A missing file leaves Kafka
 * disabled, and any failure while reading turns it off again after logging, so callers check
 * isEnable() before using the settings.
 */
package com.brabelor.kafka.config;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class KafkaConfig {
    private static final Logger logger = LogManager.getLogger(KafkaConfig.class);
    /**
     * Static fields initialize in order, so the logger above already exists when this constructor
     * logs a read failure.
     */
    private static final KafkaConfig instance = new KafkaConfig();

    /**
     * The constructor assigns only bootstrapServers and producerCount from the file, so every
     * other producer field always keeps the default written here.
     */
    public static class KafkaProducerConfig {
        public String getBootstrapServers() {
            return bootstrapServers;
        }

        private String bootstrapServers;

        public long getMaxBlock() {
            return maxBlock;
        }

        private long maxBlock = 2000;


        public String getAcks() {
            return acks;
        }

        private String acks = "all";

        public int getRetries() {
            return retries;
        }

        private int retries = 0;

        public int getBatchSize() {
            return batchSize;
        }

        private int batchSize = 16384;

        public long getLingerMs() {
            return lingerMs;
        }

        private long lingerMs = 1;

        public long getBufferMemory() {
            return bufferMemory;
        }

        private long bufferMemory = 33554432;

        public String getCompressionType() {
            return compressionType;
        }

        private String compressionType = "gzip";

        public int getProducerCount() {
            return producerCount;
        }

        private int producerCount = 3;


    }

    /**
     * Only bootstrapServers comes from the file; auto-commit stays on with its 20000 ms interval.
     */
    public static class KafkaConsumerConfig {
        public String getBootstrapServers() {
            return bootstrapServers;
        }

        private String bootstrapServers;

        public boolean isEnableAutoCommit() {
            return enableAutoCommit;
        }

        private boolean enableAutoCommit = true;

        public int getAutoCommitIntervalMs() {
            return autoCommitIntervalMs;
        }

        private int autoCommitIntervalMs = 20000;


    }
    private final String configFilePath = "global/kafka.xml";
    /**
     * Stays false unless the file exists and its enable text parses as true; Boolean.parseBoolean
     * returns false for any text other than true, ignoring case.
     */
    private boolean isEnable = false;

    public void setEnable(boolean isEnable){
        this.isEnable = isEnable;
    }
    /**
     * The producerConfig and consumerConfig fields declared further down already exist here,
     * because instance field initializers run before the constructor body.
     */
    private KafkaConfig() {
        //初始化Kafka配置文件
        FileStorePathUtil fileUtil = new FileStorePathUtil(configFilePath);
        File file = new File(fileUtil.getFilePathNoMk());
        if (file.exists()) {
            SAXReader saxReader = new SAXReader();
            try {
                String bootstrapServer = "";
                int producerCount = 0;
                Document doc = saxReader.read(file);

                Element enableEle = doc.getRootElement().element("enable");
                // Set before the servers are parsed, so any later exception in this block reaches
                // the catch, which clears it again.
                setEnable(Boolean.parseBoolean(enableEle.getText()));

                Iterator<?> serverEles = doc.getRootElement().element("servers").elementIterator("server");
                while (serverEles.hasNext()) {
                    Element serverEle = (Element) serverEles.next();
                    // Each server appends ip:port and a comma; servers h1:9092 and h2:9093 give
                    // h1:9092,h2:9093 once the trailing comma is cut below.
                    bootstrapServer += serverEle.attributeValue("ip") + ":" + serverEle.attributeValue("port") + ",";
                }

                if (bootstrapServer.endsWith(",")) {
                    bootstrapServer = bootstrapServer.substring(0, bootstrapServer.length() - 1);
                }
                if ("".equals(bootstrapServer)) {
                    //抛出配置文件异常
                    throw new IllegalArgumentException("servers节点配置错误，为空！！");
                } else {
                    getConsumerConfig().bootstrapServers = bootstrapServer;
                    getProducerConfig().bootstrapServers = bootstrapServer;
                }

                //生产者个数配置
                Element producerCountEle = doc.getRootElement().element("productorCount");
                // productorCount is optional and leaves the default of 3 when absent; non-numeric
                // text throws into the catch, disabling Kafka although the servers were already
                // stored.
                if(producerCountEle != null){
                    producerCount = Integer.parseInt(producerCountEle.getText());
                    getProducerConfig().producerCount = producerCount;
                }

            } catch (Exception ex) {
                setEnable(false);
                logger.log("读取KAFKA.XML配置异常！！！", ex);
            }
        }
    }

    public boolean isEnable(){
        return isEnable;
    }

    private KafkaProducerConfig producerConfig = new KafkaProducerConfig();
    private KafkaConsumerConfig consumerConfig = new KafkaConsumerConfig();

    public KafkaProducerConfig getProducerConfig() {
        return producerConfig;
    }

    public KafkaConsumerConfig getConsumerConfig() {
        return consumerConfig;
    }

    public static KafkaConfig getInstance() {
        return instance;
    }


}
