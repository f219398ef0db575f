/*
 * Forwards the framework's generic NoSQL calls to MongoDB, one instance per collection. The static
 * initializer runs once, when the class is loaded. It builds one pooled MongoClient for each
 * configured link and keeps them in a static list. The getOrCreateInstance overloads then cache
 * one MongoDBClient per linkName_dbName_collectionName key. Document reads and writes go through a
 * MongoTemplate bound to the link's database. Raw inserts, distinct, index listing and every
 * GridFS call use the MongoClient shared by all instances of a link. Query results are fetched as
 * BasicDBObject and turned into beans by dbObject2Bean through reflection.
 */
package com.brabelor.nosql.mongodb;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.WriteResult;
import com.mongodb.client.DistinctIterable;
import com.mongodb.client.ListIndexesIterable;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.gridfs.GridFSBucket;
import com.mongodb.client.gridfs.GridFSBuckets;
import com.mongodb.client.gridfs.GridFSDownloadStream;
import com.mongodb.client.gridfs.GridFSFindIterable;
import com.mongodb.client.gridfs.GridFSUploadStream;
import com.mongodb.client.gridfs.model.GridFSDownloadOptions;
import com.mongodb.client.gridfs.model.GridFSFile;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.kafka.core.KafkaProducerFactory;
import com.brabelor.kafka.logback.KafkaAppender;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlDbIndex;
import com.brabelor.nosql.NoSqlPage;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlSort;
import com.brabelor.nosql.NoSqlUpdate;
import com.brabelor.nosql.config.NoSqlConfig;
import com.brabelor.nosql.config.NoSqlDbLink;
import com.brabelor.nosql.config.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.aggregation.SortOperation;
import org.springframework.data.mongodb.core.index.Index;
import org.springframework.data.mongodb.core.mapreduce.GroupBy;
import org.springframework.data.mongodb.core.mapreduce.GroupByResults;
import org.springframework.data.mongodb.core.query.BasicQuery;

/**
 * 实现了当前框架统一的nosql接口，用于将请求转发至MongoDB执行
 */
public class MongoDBClient implements INosqlService
{
    private static Logger logger = LogManager.getLogger(MongoDBClient.class);
    /**
     * Stays null when NoSQL is disabled in the config. Both getMongoDBLink and the one-link
     * overloads depend on this.
     */
    private static List<MongoDBLink> mongoDBLinks;  ///< mongodb链接池
    /**
     * Because the key includes the link and database names, the same collection name on two links
     * gives two separate instances.
     */
    private static ConcurrentHashMap<String, MongoDBClient> instances = new ConcurrentHashMap<>();///< MongoDBClient实例，根据dblinkname、dbname和集合名称进行区分(dblinkName_dbName_collectionName)
    private String collectionName;  ///< 集合名称
    /**
     * Built from a factory bound to the link's database. The collection is not fixed here; each
     * call passes collectionName, except the class-based update overloads.
     */
    private MongoTemplate mongoTemplate;///< mongo集合操作模板
    private String dbName;          ///< 数据库名 
    /**
     * The same MongoClient object as the link's, so every instance on one link shares one
     * connection pool.
     */
    private MongoClient mongoClient;
    

    /**
     * Runs once per class loader, before any getOrCreateInstance call can run. Any exception
     * thrown here makes the class unusable.
     */
    static
    {
        // When disabled, no clients are built and mongoDBLinks stays null.
        if(NoSqlConfig.getInstance().isEnable())
        {
            mongoDBLinks = new ArrayList<MongoDBLink>();
            for(NoSqlDbLink noSqlDbLink:NoSqlConfig.getInstance().getNoSqlDbLinks())
            {
                //MongoDB 服务列表
                List<ServerAddress> addresses = new ArrayList<>();
                // Each configured server becomes one seed address. All of them go to a single
                // client, so one link can span several hosts.
                for(ServerConfig serverConfig:noSqlDbLink.getServers())
                {
                    ServerAddress addrTemp = new ServerAddress(serverConfig.getIp(), serverConfig.getPort());
                    addresses.add(addrTemp);
                }
                //设置连接池参数
                MongoClientOptions.Builder build = new MongoClientOptions.Builder();
                // Pool settings come straight from the link config. The waiting queue is
                // connectionsPerHost times the multiplier: for example, 100 connections × 5 lets
                // up to 500 threads wait for a connection, and each waits at most maxWaitTime.
                build.connectionsPerHost(noSqlDbLink.getConnectionsPerHost());
                build.threadsAllowedToBlockForConnectionMultiplier(noSqlDbLink.getThreadsAllowedToBlockForConnectionMultiplier());
                build.maxWaitTime(noSqlDbLink.getMaxWaitTime());
                build.connectTimeout(noSqlDbLink.getConnectTimeout());
                build.socketTimeout(noSqlDbLink.getSocketTimeout());
                
                MongoClientOptions options = build.build();
                MongoClient mongoClient = null;
                //是否需要凭证
                if(StringUtil.IsNullOrEmpty(noSqlDbLink.getCredential().getDbname())
                        ||StringUtil.IsNullOrEmpty(noSqlDbLink.getCredential().getUsername())
                        ||StringUtil.IsNullOrEmpty(noSqlDbLink.getCredential().getPassword()))
                {
                    mongoClient = new MongoClient(addresses, options);
                }
                else
                {
                    // The credential's dbname is the database the user authenticates against. It
                    // is set separately from the link's dbName, which is the database the data is
                    // read from and written to.
                    MongoCredential allow = MongoCredential.createCredential(noSqlDbLink.getCredential().getUsername(), noSqlDbLink.getCredential().getDbname(), noSqlDbLink.getCredential().getPassword().toCharArray());
                    mongoClient = new MongoClient(addresses, allow, options);
                }
               
                // Links are stored with their configured name, used for lookup, and their working
                // database name, used for the instance key and factory.
                MongoDBLink mongoDBLink = new MongoDBLink();
                mongoDBLink.setDbLinkName(noSqlDbLink.getName());
                mongoDBLink.setDbName(noSqlDbLink.getDbName());
                mongoDBLink.setMongoClient(mongoClient);
                mongoDBLinks.add(mongoDBLink);
                logger.info(new StringBuilder("mongodb连接池已经建立，配置信息为：").append(options.toString()).toString());
            }
        }
         
    }
    
    /**
     * @Title: getMongoDBLink
     * @Description: 根据链接名称获取目标MongoDBLink
     * @param dbLinkName
     * @return
     */
    private static MongoDBLink getMongoDBLink(String dbLinkName)
    {
        // Returns null both when the config is disabled and when no link has this name.
        if(mongoDBLinks!=null)
        {
            for(MongoDBLink mongoDBLink:mongoDBLinks)
            {
                // Exact, case-sensitive match. If two links share a name, the first in config
                // order wins.
                if(mongoDBLink.getDbLinkName().equals(dbLinkName))
                {
                    return mongoDBLink;
                }
            }
        }
        return null;
    }
    
    /**
     * 构造函数，根据数据库连接和集合名称，建立mongodb客户端
     */
    private MongoDBClient(String collectionName,SimpleMongoDbFactory factory,MongoDBLink mongoDBLink)
    {
        // Does not create indexes. Instances built this way rely on indexes that already exist or
        // are added later through createIndex.
        this.collectionName = collectionName;
        //加载集合
        mongoTemplate = new MongoTemplate(factory);
        dbName = mongoDBLink.getDbName();
        mongoClient = mongoDBLink.getMongoClient();
    }
    /**
     * 构造函数，根据数据库连接和集合名称，建立mongodb客户端
     */
    private MongoDBClient(String collectionName,SimpleMongoDbFactory factory,MongoDBLink mongoDBLink,List<NoSqlDbIndex> indexs)
    {
        this.collectionName = collectionName;
        //加载集合
        mongoTemplate = new MongoTemplate(factory);
        dbName = mongoDBLink.getDbName();
        mongoClient = mongoDBLink.getMongoClient();
        // Null and empty index lists both skip index creation.
        if(indexs!=null&&!indexs.isEmpty())
        {
            //创建索引
            for(NoSqlDbIndex index:indexs)
            {
                // Runs while the instance is being built, before it is cached. An index with an
                // order other than ASC or DESC throws IllegalArgumentException out of
                // getOrCreateInstance, and nothing is cached.
                this.createIndex(index.getColumnName(), index.getIndexName(), index.getOrder(), index.isUnique());
            }
        }
    }
    
    /**
     * Always uses the first configured link. Config must be enabled and list at least one link, or
     * get(0) fails.
     */
    public static INosqlService getOrCreateInstance(String collectionName)
    {
        MongoDBLink mongoDBLink = mongoDBLinks.get(0);
        // For link "main", database "app" and collection "users" the key is "main_app_users".
        // String.valueOf turns a null link name into the text "null" instead of throwing.
        String key = new StringBuilder(String.valueOf(mongoDBLink.getDbLinkName())).append("_").append(mongoDBLink.getDbName()).append("_").append(collectionName).toString();
        MongoDBClient result = instances.get(key);
        if(result==null)
        {
            SimpleMongoDbFactory factory = new SimpleMongoDbFactory(mongoDBLink.getMongoClient(),mongoDBLink.getDbName());
            // If two threads both miss, both build an instance, but putIfAbsent keeps only the
            // first. Re-reading the map makes every caller get that kept one.
            instances.putIfAbsent(key, new MongoDBClient(collectionName,factory,mongoDBLink));
            result = instances.get(key);
        }
        return result;
        
    }
    
    @SuppressWarnings("unchecked")
    public static INosqlService getOrCreateInstance(String collectionName,String dblinkName)
    {
        // Stays null, and is returned as null, when no link has the given name.
        MongoDBClient result = null;
        MongoDBLink mongoDBLink = getMongoDBLink(dblinkName);
        if(mongoDBLink!=null)
        {
            // The link was matched with equals, so this key is identical to the one built from
            // getDbLinkName(). A collection on the first link is therefore shared between these
            // overloads and the one-argument ones.
            String key = new StringBuilder(dblinkName).append("_").append(mongoDBLink.getDbName()).append("_").append(collectionName).toString();
            result = instances.get(key);
            if(result==null)
            {
                SimpleMongoDbFactory factory = new SimpleMongoDbFactory(mongoDBLink.getMongoClient(),mongoDBLink.getDbName());
                instances.putIfAbsent(key, new MongoDBClient(collectionName,factory,mongoDBLink));
                result = instances.get(key);
            }
        }
        return result;
        
    }
    
    /**
     * Indexes are applied only when the instance is first built. If this key is already cached,
     * even from an overload without indexes, the cached instance is returned and indexs is
     * ignored.
     */
    public static INosqlService getOrCreateInstance(String collectionName,List<NoSqlDbIndex> indexs)
    {
        MongoDBLink mongoDBLink = mongoDBLinks.get(0);
        String key = new StringBuilder(String.valueOf(mongoDBLink.getDbLinkName())).append("_").append(mongoDBLink.getDbName()).append("_").append(collectionName).toString();
        MongoDBClient result = instances.get(key);
        if(result==null)
        {
            SimpleMongoDbFactory factory = new SimpleMongoDbFactory(mongoDBLink.getMongoClient(),mongoDBLink.getDbName());
            instances.putIfAbsent(key, new MongoDBClient(collectionName,factory,mongoDBLink,indexs));
            result = instances.get(key);
        }
        return result;
        
    }
    
    @SuppressWarnings("unchecked")
    public static INosqlService getOrCreateInstance(String collectionName,String dblinkName,List<NoSqlDbIndex> indexs)
    {
        MongoDBClient result = null;
        MongoDBLink mongoDBLink = getMongoDBLink(dblinkName);
        if(mongoDBLink!=null)
        {
            // Same key format as the other overloads, so a cached instance built without indexes
            // is returned as-is.
            String key = new StringBuilder(dblinkName).append("_").append(mongoDBLink.getDbName()).append("_").append(collectionName).toString();
            result = instances.get(key);
            if(result==null)
            {
                SimpleMongoDbFactory factory = new SimpleMongoDbFactory(mongoDBLink.getMongoClient(),mongoDBLink.getDbName());
                instances.putIfAbsent(key, new MongoDBClient(collectionName,factory,mongoDBLink,indexs));
                result = instances.get(key);
            }
        }
        return result;
        
    }

    @Override
    public <T> void insert(List<T> datas) 
    {
        // Only BasePojo elements are looked at. Any other type is passed to the template
        // untouched.
        for(T data:datas)
        {
            if(data instanceof BasePojo)
            {
                //id为空字符串时置为null，避免以""作为主键插入
                if("".equalsIgnoreCase(((BasePojo)data).getId()))
                {
                    ((BasePojo)data).setId(null);
                }
            }
        }
        // The template maps each element, including the id field, and inserts the whole list into
        // this collection in one call.
        mongoTemplate.insert(datas, collectionName);
        
    }

    @Override
    public <T> void insert(T data)
    {
        // The id is changed on the caller's own object and stays null after the insert call.
        if(data instanceof BasePojo)
        {
          //id为空字符串时置为null，避免以""作为主键插入
          if("".equalsIgnoreCase(((BasePojo)data).getId()))
          {
              ((BasePojo)data).setId(null);
          }
        }
        mongoTemplate.insert(data,collectionName);
        
    }

    @Override
    public void insertMany(List<Document> documents)
    {
        // Bypasses the template's mapping: the Documents are written exactly as given into
        // dbName/collectionName.
        this.mongoClient.getDatabase(dbName).getCollection(collectionName).insertMany(documents);
        
    }

    @Override
    public void insertByKafka(KafkaAppender.INNER_LOGGER logger, boolean fromKafka)
    {
        //来自kafka的日志存入本集合；否则以json发到与集合同名的主题，由LogbackToMongodbConsumer存入
        if(fromKafka)
        {
            // Stored in this instance's collection without the empty-id handling used by insert.
            mongoTemplate.insert(logger, collectionName);
        }
        else
        {
            // Sends the JSON form to the topic named after the collection, so topic and collection
            // names must match.
            KafkaProducerFactory.getInstance().sendMsg(collectionName, JsonUtil.toString(logger));
        }
    }

    @Override
    public void createIndex(String columnName, String indexName,NOSQL_ORDER order, boolean isUnique)
    {
        // Only ASC and DESC are accepted. Null or any other order throws before the database is
        // contacted.
        Index indexOption = null;
        if(order==NOSQL_ORDER.ASC)
        {
            indexOption = new Index(columnName,Direction.ASC);
        }
        else if(order==NOSQL_ORDER.DESC)
        {
            indexOption = new Index(columnName,Direction.DESC);
        }
        else
        {
            throw new IllegalArgumentException("无效的参数，order必须为ASC或DESC");
        }
        if(!StringUtil.IsNullOrEmpty(indexName))
        {
            indexOption.named(indexName);
        }
        if(isUnique)
        {
            indexOption.unique();
        }
        //判断索引是否存在
        if(!StringUtil.IsNullOrEmpty(indexName))
        {
            ListIndexesIterable<Document> indexs = this.mongoClient.getDatabase(dbName).getCollection(collectionName).listIndexes();
            for(Document indexTemp:indexs)
            {
                if(indexName.equalsIgnoreCase(indexTemp.getString("name")))
                {
                    return;
                }
            }
            // Runs only when no index of that name was found.
            mongoTemplate.indexOps(collectionName).ensureIndex(indexOption);
        }
        else
        {
            // Without a name, the server derives one from the key and direction, and ensureIndex
            // is sent every time.
            mongoTemplate.indexOps(collectionName).ensureIndex(indexOption);
        }
        
    }

    @Override
    public void createMixIndex(List<String> columnName, String indexName,List<NOSQL_ORDER> order, boolean isUnique)
    {
        // Both lists are required, and they must have the same length so each column has one
        // direction.
        if(columnName==null||order==null)
            throw new IllegalArgumentException("columnName与order都不能为null");
        if(columnName.size()!=order.size())
        {
            throw new IllegalArgumentException("columnName的数量必须与order的数量一致");
        }
        Index indexOption = new Index();
        //根据排序参数，将列名和排序顺序一一对应
        int index= 0;
        // Column i pairs with order i. For example, ["a","b"] with [ASC, DESC] builds the compound
        // key a ascending, b descending, in that order.
        for(String colName:columnName)
        {
            //获取排序顺序
            NOSQL_ORDER orderType = order.get(index);
            if(orderType==NOSQL_ORDER.ASC)
            {
                indexOption.on(colName, Direction.ASC);
            }
            else if(orderType==NOSQL_ORDER.DESC)
            {
                indexOption.on(colName, Direction.DESC);
            }
            else
            {
                // Fails partway through the loop. Nothing has reached the database yet, so no
                // partial index is created.
                throw new IllegalArgumentException("无效的参数，order必须为ASC或DESC");
            }
            index++;
        }
        if(!StringUtil.IsNullOrEmpty(indexName))
        {
            indexOption.named(indexName);
        }
        if(isUnique)
        {
            indexOption.unique();
        }
      //判断索引是否存在
        if(!StringUtil.IsNullOrEmpty(indexName))
        {
            ListIndexesIterable<Document> indexs = this.mongoClient.getDatabase(dbName).getCollection(collectionName).listIndexes();
            for(Document indexTemp:indexs)
            {
                if(indexName.equalsIgnoreCase(indexTemp.getString("name")))
                {
                    return;
                }
            }
            mongoTemplate.indexOps(collectionName).ensureIndex(indexOption);
        }
        else
        {
            mongoTemplate.indexOps(collectionName).ensureIndex(indexOption);
        }
    }
    

    @Override
    public void delete(NoSqlQuery condition)
    {
        // Removes every document in this collection that matches, not just the first.
        mongoTemplate.remove(condition,collectionName);
        
    }
    
    @Override
    public DBCursor query(DBObject condition)
    {
        // Returns the driver's cursor directly. Documents are fetched as the caller iterates, with
        // no bean mapping.
        return mongoTemplate.getCollection(collectionName).find(condition);
    }

    @Override
    public <T> List<T> query(NoSqlQuery condition,Class<T> clazz)
    {
        //先查询BasicDBObject
        List<BasicDBObject> strRs = mongoTemplate.find(condition,BasicDBObject.class,collectionName);
        List<T> result = new ArrayList<T>();
        //对每个basicDBObject，根据clazz类型进行处理
        for(BasicDBObject temp:strRs)
        {
            // An element can be null when clazz cannot be instantiated, because dbObject2Bean
            // returns null in that case.
            result.add(this.dbObject2Bean(temp,clazz));
        }
        return result;
    }
    
    @Override
    public <T> List<T> queryAndSort(NoSqlQuery condition, Class<T> clazz, List<NoSqlSort> orders)
    {
        // Null or empty sort lists are rejected before the query runs.
        if(orders==null||orders.isEmpty())
            throw new IllegalArgumentException("无效的排序参数");
        List<Order> ordersTemplate = new ArrayList<Order>();
        for(NoSqlSort order:orders)
        {
            Order orderTemplate = null;
            // Entries whose order is neither ASC nor DESC are skipped. If all are skipped, the
            // Sort has no keys.
            if(order.getOrder()==NOSQL_ORDER.ASC)
            {
                orderTemplate = new Order(Direction.ASC, order.getColumnName());
            }
            else if(order.getOrder()==NOSQL_ORDER.DESC)
            {
                orderTemplate = new Order(Direction.DESC, order.getColumnName());
            }
            if(orderTemplate!=null)
            {
                ordersTemplate.add(orderTemplate);
            }
        }
        // The sort is attached to the caller's query object and stays on it after this call.
        condition.with(new Sort(ordersTemplate));
        return this.query(condition, clazz);
        
    }

    @Override
    public <T> List<T> queryPage(NoSqlPage page, NoSqlQuery condition,Class<T> clazz)
    {
        // Copies limit and skip from the page onto the caller's query, replacing any values it
        // had. page.toQuery() is called twice, so it should return the same paging each time.
        condition.limit(page.toQuery().getLimit());
        condition.skip(page.toQuery().getSkip());
        return this.query(condition, clazz);
    }

    @Override
    public <T> List<T> queryPageAndSort(NoSqlPage page, NoSqlQuery condition,Class<T> clazz,List<NoSqlSort> orders)
    {
        // Same rules as queryAndSort: an empty or null sort list throws, and unknown orders are
        // dropped.
        if(orders==null||orders.isEmpty())
            throw new IllegalArgumentException("无效的排序参数");
        List<Order> ordersTemplate = new ArrayList<Order>();
        for(NoSqlSort order:orders)
        {
            Order orderTemplate = null;
            if(order.getOrder()==NOSQL_ORDER.ASC)
            {
                orderTemplate = new Order(Direction.ASC, order.getColumnName());
            }
            else if(order.getOrder()==NOSQL_ORDER.DESC)
            {
                orderTemplate = new Order(Direction.DESC, order.getColumnName());
            }
            if(orderTemplate!=null)
            {
                ordersTemplate.add(orderTemplate);
            }
        }
        // Sort, limit and skip are all set on the one query. The server sorts first, then skips
        // and limits, so pages follow the sorted order.
        condition.with(new Sort(ordersTemplate));
        condition.limit(page.toQuery().getLimit());
        condition.skip(page.toQuery().getSkip());
        return this.query(condition, clazz);
    }

    @Override
    public long queryCount(NoSqlQuery condition)
    {
        // Counts the matching documents in this collection. Any skip or limit already set on the
        // condition may affect the count.
        return mongoTemplate.count(condition, collectionName);
    }

    @Override
    public <T> T queryById(String id,Class<T> clazz)
    {
        // Finds at most one document whose _id equals id. When none matches, resultTemp is null
        // and the method returns null.
        BasicDBObject resultTemp = mongoTemplate.findOne(new NoSqlQuery(NoSqlCriteria.where("_id").is(id)),BasicDBObject.class, collectionName);
        return this.dbObject2Bean(resultTemp, clazz);
    }

    public static void main(String[] args) 
    {
        
    }
    
    /**
     * @Title: dbObject2Bean
     * @Description: 将BasicDbObject转换为java对象
     * @param dbObject
     * @param beanClass
     * @return
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> T dbObject2Bean(DBObject dbObject,Class<T> beanClass)
    {
        // A miss from findOne reaches here as null and is passed back as null.
        if(dbObject==null)
            return null;
        // Map targets get the document's own key/value map, including _id unchanged and any _class
        // key. No per-field conversion is done.
        if(Map.class.isAssignableFrom(beanClass))
        {
            return (T)dbObject.toMap();
        }
        T bean2return = null;
        try
        {
            // Loads the class by name through beanClass's own loader and calls its no-arg
            // constructor. Any failure, such as an abstract class or no accessible constructor,
            // returns null instead of throwing.
            bean2return = (T)beanClass.getClassLoader().loadClass(beanClass.getName()).newInstance();
        }
        catch(Exception e)
        {
            return null;
        }
        //逐个字段处理
        Field[] fields = ReflectionUtil.getAllDeclaredFieldsWithOutBaseBean(beanClass);
        if(bean2return instanceof BasePojo)
        {
            //特殊处理主键id
            if(dbObject.get("_id")!=null)
            {
                ((BasePojo)bean2return).setId(dbObject.get("_id").toString());
            }
        }
        // Each Java field is looked up by its own name as a document key. Keys with no matching
        // field are ignored. Missing or null values leave the field at its default.
        for(Field field:fields)
        {
            String varName = field.getName();
            Object object = dbObject.get(varName);
            if(object == null)
            {
                continue;
            }
            try
            {
                if(field.getType().isEnum())
                {
                  // The stored text must be one of the constant names exactly, for example
                  // "ACTIVE". Any other value throws, is logged below, and only this field stays
                  // unset.
                  BeanUtils.setProperty(bean2return, varName, Enum.valueOf((Class)field.getType(), object.toString()));
                }
                //如果当前字段是内嵌型字段，则递归解析
                else if(object instanceof BasicDBObject)
                {
                    BasicDBObject elemObj = (BasicDBObject)dbObject.get(varName);
                    String _class = elemObj.getString("_class");
                    // A nested document with a _class key is loaded as that class and converted
                    // recursively. Without one, the raw BasicDBObject is handed to BeanUtils as it
                    // is.
                    if(!StringUtil.IsNullOrEmpty(_class))
                    {
                        Class<?> elemClass = beanClass.getClassLoader().loadClass(_class);
                        BeanUtils.setProperty(bean2return, varName, this.dbObject2Bean(elemObj, elemClass));
                    }
                    else
                    {
                        BeanUtils.setProperty(bean2return, varName, object);
                    }
                }
                //如果当前字段是集合类型
                else if(object instanceof BasicDBList)
                {
                    List<Object> objList = new ArrayList<Object>();
                    BasicDBList dbList = (BasicDBList)dbObject.get(varName);
                    for(int i=0;i<dbList.size();i++)
                    {
                        // Only nested documents can be converted. Scalars such as strings or
                        // numbers are skipped.
                        if(!(dbList.get(i) instanceof BasicDBObject))
                        {
                            continue;
                        }
                        BasicDBObject elemObj = (BasicDBObject)dbList.get(i);
                        String _class = elemObj.getString("_class");
                        // Documents without _class are also left out of objList.
                        if(!StringUtil.IsNullOrEmpty(_class))
                        {
                            Class<?> elemClass = beanClass.getClassLoader().loadClass(_class);
                            objList.add(this.dbObject2Bean(elemObj, elemClass));
                        }
                    }
                    //如果成功则将结果设置给当前bean，否则直接赋值为object
                    if(CollectionUtils.isNotEmpty(objList))
                    {
                        BeanUtils.setProperty(bean2return, varName, objList);
                    }
                    else
                    {
                        BeanUtils.setProperty(bean2return, varName, object);
                    }
                }
                else
                {
                    BeanUtils.setProperty(bean2return, varName, object);
                }
                
            }
            catch(Exception e)
            {
                  // Errors are per field: each one is logged and the loop goes on, so the bean can
                  // come back partly filled.
                  logger.error("mongodbClient转换bean出错",e);
            }
        }
        return bean2return;
    }

    @Override
    public <T> T queryFieldsById(String id, String fields, Class<T> clazz)
    {
        // fields is a projection document in JSON, for example "{name:1, age:1}". Keys it leaves
        // out are missing from the result, so those bean fields stay at their defaults.
        BasicQuery query = new BasicQuery(null,fields);
        query.addCriteria(NoSqlCriteria.where("_id").is(id));
        BasicDBObject resultTemp = mongoTemplate.findOne(query,BasicDBObject.class, collectionName);
        return this.dbObject2Bean(resultTemp, clazz);
    }

    @Override
    public <T> String obj2Json(T data)
    {
        String idOld = "";
        String result = "";
        try
        {
            // The id is cleared before writing so that the converter writes no _id, which keeps
            // the JSON free of the key.
            if(data instanceof BasePojo)
            {
                BasePojo temp = ((BasePojo)data);
                if(temp.getId()!=null)
                {
                    idOld = temp.getId();
                    //置空
                    temp.setId(null);
                }
            }
            BasicDBObject dbDoc = new BasicDBObject();
            this.mongoTemplate.getConverter().write(data, dbDoc);
            result = dbDoc.toJson();
            return result;
        }
        finally
        {
            // Runs even when conversion throws, so the caller's id is always put back. An id that
            // was "" was cleared to null above and is not restored, because only non-empty ids are
            // saved.
            if(idOld!=null&&!"".equalsIgnoreCase(idOld)&&data instanceof BasePojo)
            {
                BasePojo temp = ((BasePojo)data);
                //重新给temp赋值
                temp.setId(idOld);
            }
            
        }
    }

    @Override
    public <T> String list2Json(List<T> obj)
    {
        //用于保存object的原id，与obj按位置一一对应
        List<String> ids = new ArrayList<>();
        String result = "";
        try
        {
            for(T objTemp:obj)
            {
                String idTemp = "";
                if(objTemp instanceof BasePojo)
                {
                    BasePojo temp = ((BasePojo)objTemp);
                    if(temp.getId()!=null)
                    {
                        idTemp = temp.getId();
                        //置空
                        temp.setId(null);
                    }
                }
                //保存至临时数组
                ids.add(idTemp);
            }
            // The converter writes the whole list, with the ids cleared, into one BasicDBList, and
            // its toString gives the JSON array.
            BasicDBList dbDoc = new BasicDBList();
            this.mongoTemplate.getConverter().write(obj, dbDoc);
            result = dbDoc.toString();
            return result;
        }
        finally
        {
            int index = 0;
            if(!ids.isEmpty())
            {
                // Walks obj in the same order as the first loop, so each saved id goes back to the
                // element it came from.
                for(T objTemp:obj)
                {
                    String idOld = ids.get(index);
                    if(idOld!=null&&!"".equalsIgnoreCase(idOld)&&objTemp instanceof BasePojo)
                    {
                        BasePojo temp = ((BasePojo)objTemp);
                        //重新赋值
                        temp.setId(idOld);
                    }
                    index++;
                }
            }
        }
    }

    @Override
    public boolean isObjectIdValid(String objectId)
    {
        // Delegates to the driver's check of the hex form. It does not look anything up in the
        // database.
        return ObjectId.isValid(objectId);
    }
    
    @Override
    public <T> List<T> groupBy(NoSqlCriteria condition,String[] groupColumns,String reduceFunction,String initial,Class<T> clazz)
    {
        // Uses the server's group command with JavaScript. initial is the starting document for
        // each group in JSON, for example "{count:0}". reduceFunction is a function(doc, prev)
        // that updates prev, for example "function(doc, prev){prev.count++}".
        GroupBy group = GroupBy.key(groupColumns);
        group.initialDocument(initial);
        group.reduceFunction(reduceFunction);
        GroupByResults<BasicDBObject> resultGroup= mongoTemplate.group(condition, collectionName, group, BasicDBObject.class);
        List<T> result = new ArrayList<>();
        Iterator<BasicDBObject> iteratorGroup = resultGroup.iterator();
        while(iteratorGroup.hasNext())
        {
            // Each group row is mapped like any query result, so bean fields must match the group
            // keys and the fields set by the reduce function.
            result.add(this.dbObject2Bean(iteratorGroup.next(), clazz));
        }
        return result;
    }
    
    @Override
    public <T> List<T> aggregate(NoSqlCriteria condition, String[] groupFields,List<NoSqlSort> orders, Class<T> clazz)
    {
       // The stages are match, then group, then sort. Each group row holds the group key in _id
       // and the number of documents in "count".
       MatchOperation operation = Aggregation.match(condition);
       // For example, grouping on "status" gives rows such as {_id:"OPEN", count:3}. For a
       // BasePojo target, "OPEN" becomes the id. With several group fields, _id is a document, and
       // the id gets that document's text form.
       GroupOperation groupOperation = Aggregation.group(groupFields).count().as("count");
      //排序
       List<Order> ordersTemplate = new ArrayList<Order>();
       // orders is iterated without a null check, so callers must pass a list.
       for(NoSqlSort order:orders)
       {
           Order orderTemplate = null;
           if(order.getOrder()==NOSQL_ORDER.ASC)
           {
               orderTemplate = new Order(Direction.ASC, order.getColumnName());
           }
           else if(order.getOrder()==NOSQL_ORDER.DESC)
           {
               orderTemplate = new Order(Direction.DESC, order.getColumnName());
           }
           if(orderTemplate!=null)
           {
               ordersTemplate.add(orderTemplate);
           }
       }
       SortOperation sortOperation = Aggregation.sort(new Sort(ordersTemplate));
       
       Aggregation aggregation = Aggregation.newAggregation(operation,groupOperation,sortOperation);
       AggregationResults<BasicDBObject> aggrResults = mongoTemplate.aggregate(aggregation, collectionName, BasicDBObject.class);
       List<T> result = new ArrayList<>();
       Iterator<BasicDBObject> iteratorGroup = aggrResults.iterator();
       while(iteratorGroup.hasNext())
       {
           result.add(this.dbObject2Bean(iteratorGroup.next(), clazz));
       }
       return result;
    }

    @Override
    public <T> List<T> aggregateWithGroupOper(NoSqlCriteria condition,GroupOperation groupOper,List<NoSqlSort> orders, long skip,long limit, Class<T> clazz)
    {
        // Each stage is added only when supplied, in the order match, group, sort, skip, limit.
        // Skip and limit come after the sort, so paging follows the sorted group rows.
        MatchOperation operation = Aggregation.match(condition);
        SortOperation sortOperation = null;
        if(orders!=null&&orders.size()>0)
        {
            //排序
            List<Order> ordersTemplate = new ArrayList<Order>();
            for(NoSqlSort order:orders)
            {
                Order orderTemplate = null;
                if(order.getOrder()==NOSQL_ORDER.ASC)
                {
                    orderTemplate = new Order(Direction.ASC, order.getColumnName());
                }
                else if(order.getOrder()==NOSQL_ORDER.DESC)
                {
                    orderTemplate = new Order(Direction.DESC, order.getColumnName());
                }
                if(orderTemplate!=null)
                {
                    ordersTemplate.add(orderTemplate);
                }
            }
            sortOperation = Aggregation.sort(new Sort(ordersTemplate));
        }
         //aggreate操作的表达式
        List<AggregationOperation> operationList = new ArrayList<AggregationOperation>();
        operationList.add(operation);
        if(groupOper!=null)
            operationList.add(groupOper);
        if(sortOperation!=null)
            operationList.add(sortOperation);
        // -1 means "not set" for both skip and limit. For example, skip 20 and limit 10 return
        // rows 21–30 of the sorted output.
        if(skip!=-1)
        {
            operationList.add(Aggregation.skip(skip));
        }
        if(limit!=-1)
        {
            operationList.add(Aggregation.limit(limit));
        }
        
        Aggregation aggregation = Aggregation.newAggregation(operationList);
        AggregationResults<BasicDBObject> aggrResults = mongoTemplate.aggregate(aggregation, collectionName, BasicDBObject.class);
        // getMappedResults gives every output row as a list, and each row is then converted with
        // dbObject2Bean.
        List<BasicDBObject> resultString = aggrResults.getMappedResults();
        List<T> result = new ArrayList<T>();
        for(BasicDBObject dbobj:resultString)
        {
            result.add(dbObject2Bean(dbobj, clazz));
        }
        return result;
    }

    @Override
    public <T> List<T> aggregateWithProjectOper(NoSqlCriteria condition,ProjectionOperation projectOper, List<NoSqlSort> orders, long skip,long limit, Class<T> clazz)
    {
        // Same pipeline as aggregateWithGroupOper, with a projection in place of the group stage:
        // match, project, sort, skip, limit.
        MatchOperation operation = Aggregation.match(condition);
        SortOperation sortOperation = null;
        if(orders!=null&&orders.size()>0)
        {
            //排序
            List<Order> ordersTemplate = new ArrayList<Order>();
            for(NoSqlSort order:orders)
            {
                Order orderTemplate = null;
                if(order.getOrder()==NOSQL_ORDER.ASC)
                {
                    orderTemplate = new Order(Direction.ASC, order.getColumnName());
                }
                else if(order.getOrder()==NOSQL_ORDER.DESC)
                {
                    orderTemplate = new Order(Direction.DESC, order.getColumnName());
                }
                if(orderTemplate!=null)
                {
                    ordersTemplate.add(orderTemplate);
                }
            }
            // The sort runs after the projection, so it can only use field names that the
            // projection outputs.
            sortOperation = Aggregation.sort(new Sort(ordersTemplate));
        }
        List<AggregationOperation> operationList = new ArrayList<AggregationOperation>();
        operationList.add(operation);
        if(projectOper!=null)
            operationList.add(projectOper);
        if(sortOperation!=null)
            operationList.add(sortOperation);
        // -1 skips the stage. Any other value, including 0, adds a skip or limit stage.
        if(skip!=-1)
        {
            operationList.add(Aggregation.skip(skip));
        }
        if(limit!=-1)
        {
            operationList.add(Aggregation.limit(limit));
        }
        Aggregation aggregation = Aggregation.newAggregation(operationList);
        AggregationResults<BasicDBObject> aggrResults = mongoTemplate.aggregate(aggregation, collectionName, BasicDBObject.class);
        List<BasicDBObject> resultString = aggrResults.getMappedResults();
        List<T> result = new ArrayList<T>();
        for(BasicDBObject dbobj:resultString)
        {
            result.add(dbObject2Bean(dbobj, clazz));
        }
        return result;
    }

    @Override
    public <T> Object upsert(NoSqlQuery query, NoSqlUpdate update,Class<T> clazz)
    {
        // clazz is used only to map field names in query and update. The write still targets this
        // instance's collection.
        WriteResult wr = mongoTemplate.upsert(query, update, clazz,collectionName);
        // The upserted id is the new document's id when an insert happened. It is null when an
        // existing document was updated.
        return wr.getUpsertedId();
    }

    @Override
    public <T> int updateOne(NoSqlQuery query, NoSqlUpdate update,Class<T> clazz)
    {
        // This overload names no collection, so MongoTemplate writes to the collection it derives
        // from clazz. That may differ from collectionName.
        WriteResult wr = mongoTemplate.updateFirst(query, update, clazz);
        // The count the server reports for the update: 0 when nothing matched, at most 1 for
        // updateFirst.
        return wr.getN();
    }

    @Override
    public int updateOne(NoSqlQuery query, NoSqlUpdate update)
    {
        // Updates the first matching document in this instance's collection, with no entity class
        // for field mapping.
        WriteResult wr = mongoTemplate.updateFirst(query, update, collectionName);
        return wr.getN();
    }

    @Override
    public <T> int updateMany(NoSqlQuery query, NoSqlUpdate update,Class<T> clazz)
    {
        // As with the class-based updateOne, the target collection comes from clazz, not
        // collectionName. Every matching document is updated.
        WriteResult wr = mongoTemplate.updateMulti(query, update, clazz);
        return wr.getN();
    }

    @Override
    public int updateMany(NoSqlQuery query, NoSqlUpdate update)
    {
        // Updates every match in this instance's collection and returns the number the server
        // reports.
        WriteResult wr = mongoTemplate.updateMulti(query, update, collectionName);
        return wr.getN();
    }

    @Override
    public Object upsert(NoSqlQuery query, NoSqlUpdate update) 
    {
        // Inserts a document built from query and update when nothing matches. In that case it
        // returns the new id, otherwise null.
        WriteResult wr = mongoTemplate.upsert(query, update, collectionName);
        return wr.getUpsertedId();
    }

    @Override
    public <T> List<T> distinct(String colName,NoSqlQuery query,Class<T> clazz)
    {
        // Runs on the raw driver collection. The query object must be a BasicDBObject for the
        // cast, and field names are not mapped. clazz must match the stored value type of colName.
        DistinctIterable<T> result = this.mongoClient.getDatabase(dbName).getCollection(collectionName).distinct(colName,(BasicDBObject)query.getQueryObject(),clazz);
        MongoCursor<T> iterator = result.iterator();
        List<T> rs = new ArrayList<T>();
        // All distinct values are copied into memory before returning.
        while(iterator.hasNext())
        {
            rs.add(iterator.next());
        }
        return rs;
    }
    
    /**
     * GridFS文件部分
     */
    
    @Override
    public List<GridFSFile> queryAllFiles() 
    {
        List<GridFSFile> fileList = new ArrayList<GridFSFile>();
        // The bucket takes its name from the collection, so files live in the collectionName.files
        // and collectionName.chunks collections. It is rebuilt on each call and holds no state.
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        GridFSFindIterable findIterable = gridFSBucket.find();

        // Loads the metadata of every stored file into memory. File contents are not read.
        for (GridFSFile gridFSFile : findIterable) {

            fileList.add(gridFSFile);
        }
        return fileList;
    }

    @Override
    public List<GridFSFile> queryFilesByFilter(Bson filter) 
    {
        List<GridFSFile> fileList = new ArrayList<GridFSFile>();
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        // filter is matched against the files collection, with fields such as _id, filename,
        // length and uploadDate.
        GridFSFindIterable findIterable = gridFSBucket.find(filter);

        for (GridFSFile gridFSFile : findIterable) {

            fileList.add(gridFSFile);
        }
        return fileList;
    }
    
    @Override
    public GridFSFile queryFileByObjectId(String objectId) 
    {
        org.bson.Document filter = new org.bson.Document();
        // An objectId that is not valid hex throws IllegalArgumentException before any query.
        filter.append("_id", new ObjectId(objectId));
        List<GridFSFile> fileList = queryFilesByFilter(filter);
        // _id is unique, so the list holds at most one file. An empty list gives null.
        if (fileList.size() > 0) {
            return fileList.get(0);
        }
        return null;
    }

    @Override
    public List<GridFSFile> queryFilesByFilename(String filename, boolean isExact) 
    {
        org.bson.Document filter = new org.bson.Document();
        if (isExact) {
            filter.append("filename", filename);

        } else {
            // Non-exact mode treats filename as a regular expression, not a plain substring. For
            // example, "report" matches "annual_report.pdf", and characters such as "." or "("
            // keep their regex meaning.
            filter.append("filename", new Document("$regex", filename));
        }
        List<GridFSFile> fileList = queryFilesByFilter(filter);

        return fileList;
    }

    @Override
    public String uploadFile(String uploadFromPath) 
    {
        File file = new File(uploadFromPath);

        // The stored name is the last path part: "/tmp/a/b.txt" is stored as "b.txt".
        return uploadFile(file.getName(), file);

    }

    @Override
    public String uploadFile(String filename, File file) 
    {
        InputStream inputStream = null;
        try 
        {
            inputStream = new FileInputStream(file);

            // The upload reads the stream to the end before the finally block closes it.
            return uploadFile(filename, inputStream);
        }
        catch (FileNotFoundException e) 
        {
            logger.error("uploadFile方法异常：", e);
            // "" is the failure value, which the GridFS id from a successful upload never is.
            return "";
        }
        finally
        {
            try 
            {
                if(inputStream!=null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e) 
            {
                logger.error("uploadFile方法异常：", e);
            }
        }
    }

    @Override
    public String uploadFile(String filename, InputStream inputStream) 
    {
        String fileId = "";

        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        // Reads the whole stream and stores it in chunks. The caller keeps ownership of the stream
        // and must close it.
        ObjectId objectId = gridFSBucket.uploadFromStream(filename, inputStream);

        if (objectId != null) 
        {
            // The returned 24-character hex id is the form that the id-based download, rename and
            // delete methods accept.
            fileId = objectId.toHexString();
        }

        return fileId;
    }

    @Override
    public String uploadFileOpenStream(String filename, byte[] b_FileBytes, long index) 
    {
        String fileId = "";
        // Missing name or no bytes returns "" without touching the database.
        if(StringUtil.IsNullOrEmpty(filename)
                ||b_FileBytes==null
                ||b_FileBytes.length==0)
        {
            return "";
        }
        
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        // Index 0 makes the name unique, for example "a.txt" becomes "<uuid>_a.txt". Other index
        // values keep the name exactly as passed in.
        if(index==0)
        {
            filename = new StringBuilder(UUID.randomUUID().toString()).append("_").append(filename).toString();
        }
        // Each call stores its bytes as a separate GridFS file with its own id. Calls are not
        // appended to an earlier file.
        GridFSUploadStream uploadStream = gridFSBucket.openUploadStream(filename);
        uploadStream.write(b_FileBytes);
        // close() writes the final chunk and the file document. The id is read after that, so it
        // refers to a complete file.
        uploadStream.close();
        ObjectId objectId = uploadStream.getObjectId();
        if (objectId != null) 
        {
            fileId = objectId.toHexString();
        }

        return fileId;
    }
    
    @Override
    public String uploadFileOpenStream(FileTrans fileTrans) 
    {
        String filename = fileTrans.getC_FileName();
        byte[] b_FileBytes = fileTrans.getB_FileBytes();
        long index = fileTrans.getN_Index();
        // Forwards name, bytes and index from the transfer object unchanged, so the same
        // empty-input and index-0 rules apply.
        return uploadFileOpenStream(filename,b_FileBytes,index);
    }

    @Override
    public void downloadFile(String fileId, String downloadToPath) 
    {
        File file = new File(downloadToPath);
        File pFile = file.getParentFile();
        if(pFile!=null&&!pFile.exists())
        {
            // mkdirs creates every missing parent folder. If that fails, opening the output stream
            // fails, and that failure is logged.
            pFile.mkdirs();
        }
        this.downloadFile(fileId, file);

    }

    @Override
    public void downloadFile(String fileId, File file) 
    {
        OutputStream outputStream = null;
        try 
        {
            // Opening the FileOutputStream creates or truncates the target before the GridFS
            // lookup runs. Only a failure to open is caught here; errors from the download itself
            // propagate to the caller.
            outputStream = new FileOutputStream(file);

            downloadFile(fileId, outputStream);

        } 
        catch (FileNotFoundException e) 
        {
            logger.error("downloadFile方法异常：", e);
        }
        finally
        {
            try 
            {
                if(outputStream!=null)
                {
                    outputStream.close();
                }
            }
            catch (IOException e) 
            {
                logger.error("downloadFile方法异常：", e);
            }
        }
    }

    @Override
    public void downloadFile(String fileId, OutputStream outputStream) 
    {
        // An empty id returns without writing anything.
        if (StringUtil.IsNullOrEmpty(fileId))
            return;

        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        // An id that is not valid hex throws IllegalArgumentException.
        ObjectId objectId = new ObjectId(fileId);
        // Writes every chunk of the file to the stream in order. The caller owns the stream and
        // must close it.
        gridFSBucket.downloadToStream(objectId, outputStream);

        return;
    }

    @Override
    public byte[] downloadFileOpenStream(String fileId) 
    {
        if (StringUtil.IsNullOrEmpty(fileId))
            return null;

        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        ObjectId objectId = new ObjectId(fileId);
        GridFSDownloadStream downloadStream = gridFSBucket.openDownloadStream(objectId);
        try
        {
        // The whole file is held in one array, so its length must fit in an int.
        int fileLength = (int) downloadStream.getGridFSFile().getLength();
        byte[] b_FileBytes = new byte[fileLength];

        //单次read最多返回一个chunk，循环读取直至读满
        int offset = 0;
        // With the default 255 KiB chunk size, a 614400-byte file is read as 261120 + 261120 +
        // 92160 bytes. A -1 before that ends the loop early and leaves the rest of the array as
        // zeros.
        while(offset<fileLength)
        {
            int readLength = downloadStream.read(b_FileBytes, offset, fileLength-offset);
            if(readLength<0)
            {
                break;
            }
            offset += readLength;
        }
        return b_FileBytes;
        }
        finally
        {
            // Closes the download stream whether reading succeeds or throws.
            downloadStream.close();
        }

    }
    
    @Override
    public void downloadFileByFilename(String filename, String downloadToPath) 
    {
        // -1 selects the driver's default revision, which is the newest upload with that name.
        downloadFileByFilename(filename, downloadToPath,-1);
    }
    
    @Override
    public void downloadFileByFilename(String filename, String downloadToPath,int version)
    {
        if(StringUtil.IsNullOrEmpty(filename))
            return;
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        
        OutputStream outputStream = null;
        try 
        {
            // The target file is opened and truncated before the name is looked up.
            outputStream = new FileOutputStream(downloadToPath);
            // Revision 0 is the oldest upload with this name, and 2 is the third oldest. Any
            // negative value, not only -1, falls through to the default newest revision.
            if(version>=0)
            {
                // Revisions count uploads that share the same filename, ordered by upload time.
                GridFSDownloadOptions downloadOptions = new GridFSDownloadOptions().revision(version);
                gridFSBucket.downloadToStream(filename,outputStream,downloadOptions);
            }
            else
            {
                gridFSBucket.downloadToStream(filename,outputStream);
            }
        } 
        catch (FileNotFoundException e) 
        {
            logger.error("downloadFileByFilename方法异常：", e);
        }
        finally
        {
            try 
            {
                if(outputStream!=null)
                {
                    outputStream.close();
                }
            }
            catch (IOException e) 
            {
                logger.error("downloadFileByFilename方法异常：", e);
            }
        }
    }
    
    @Override
    public byte[] downloadFileOpenStreamByFilename(String filename) 
    {
        // Same default as the path-based download: newest revision.
        return downloadFileOpenStreamByFilename(filename,-1);
    }
    
    @Override
    public byte[] downloadFileOpenStreamByFilename(String filename,int version) 
    {
        if(StringUtil.IsNullOrEmpty(filename))
            return null;
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        
        GridFSDownloadStream downloadStream = null;
        // Same revision rule as downloadFileByFilename: values from 0 up pick an upload by age,
        // and negatives use the newest.
        if(version>=0)
        {
            GridFSDownloadOptions downloadOptions = new GridFSDownloadOptions().revision(version);
            downloadStream =  gridFSBucket.openDownloadStream(filename,downloadOptions);
        }
        else
        {
            downloadStream = gridFSBucket.openDownloadStream(filename);
        }
        
        try
        {
        // Same whole-file read as downloadFileOpenStream: one int-sized array filled chunk by
        // chunk.
        int fileLength = (int) downloadStream.getGridFSFile().getLength();
        byte[] b_FileBytes = new byte[fileLength];
        
        //单次read最多返回一个chunk，循环读取直至读满
        int offset = 0;
        while(offset<fileLength)
        {
            int readLength = downloadStream.read(b_FileBytes, offset, fileLength-offset);
            if(readLength<0)
            {
                break;
            }
            offset += readLength;
        }
        
        return b_FileBytes;
        }
        finally
        {
            // Closes the stream whether reading succeeds or throws.
            downloadStream.close();
        }
    }

    @Override
    public void renameFile(String fileId, String newFilename) 
    {
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        ObjectId obejctId = new ObjectId(fileId);

        // Changes only the filename on this one file's record. Other uploads with the old name
        // keep it, and chunks are untouched.
        gridFSBucket.rename(obejctId, newFilename);
    }

    @Override
    public void deleteFile(String fileId) 
    {
        GridFSBucket gridFSBucket = GridFSBuckets.create(mongoClient.getDatabase(dbName), collectionName);
        ObjectId objectId = new ObjectId(fileId);
        // Removes the file record and all of its chunks. The id must be valid hex or the ObjectId
        // constructor throws.
        gridFSBucket.delete(objectId);
    }

}
