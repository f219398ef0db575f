package com.brabelor.nosql;

import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.client.gridfs.model.GridFSFile;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.kafka.logback.KafkaAppender;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;

/**
 * Groups the document operations and the GridFS file operations in one contract. Queries use
 * NoSqlQuery, a Spring Data Query subclass, and NoSqlCriteria. Raw lookups use the driver's
 * DBObject and DBCursor, and file filters take a plain Bson. Paging and sorting arrive as separate
 * NoSqlPage and NoSqlSort arguments, not inside the query. Aggregations take Spring's
 * GroupOperation or ProjectionOperation, which ties implementations to Spring Data MongoDB.
 */
public interface INosqlService {

	/**
	 * 插入多条数据
	 * @param entitys
	 */
	public <T> void insert(List<T> entitys);
	
	/**
	 * 插入一条数据
	 * @param entity
	 */
	public <T> void insert(T entity);
	
	/**
	 * 
	 * @param documents
	 */
	public void insertMany(List<Document> documents);
	/**
	 * 插入一条日志(KafkaAppender的日志事件)
	 * @param logger 日志事件
	 * @param fromKafka KafkaAppender传false：日志发往kafka；LogbackToMongodbConsumer传true：存入集合
	 */
	public void insertByKafka(KafkaAppender.INNER_LOGGER logger, boolean fromKafka);
	/**
	 * 创建索引(幂等)
	 * @param field
	 * @param collectionName
	 * @param order
	 * @param unique
	 */
	public void createIndex(String field,String collectionName,NOSQL_ORDER order,boolean unique);
	
	/**
	 * 创建复合索引
	 * 索引创建的顺序就是集合复合索引创建的顺序
	 * @param field
	 * @param collectionName
	 * @param order
	 * @param unique
	 */
	public void createMixIndex(final List<String> field,String collectionName,List<NOSQL_ORDER> order,boolean unique);
	
	/**
	 * 删除数据
	 * @param query
	 */
	public void delete(NoSqlQuery query);
	
	/**
	 * 
	 * @param dbObject 条件
	 * @return
	 */
	public DBCursor query(DBObject dbObject);
	
	/**
	 * 查询
	 * @param query
	 * @param resultClass
	 * @return
	 */
	public <T> List<T> query(NoSqlQuery query, Class<T> resultClass);
	
	/**
	 * 按照某一个字段排序
	 * @param query 查询条件
	 * @param resultClass 结果类
	 * @param listNoSqlSort 排序条件
	 * @return
	 */
	public <T> List<T> queryAndSort(NoSqlQuery query, Class<T> resultClass,List<NoSqlSort> listNoSqlSort);
	
	
	/**
	 * 分页查询
	 * @param page
	 * @param query
	 * @param resultClass
	 * @return
	 */
	public <T>List<T> queryPage(NoSqlPage page,NoSqlQuery query, Class<T> resultClass);
	
	/**
	 * 按照某一个字段分页排序
	 * @param page 分页参数
	 * @param query 查询条件
	 * @param resultClass 结果类
	 * @param listNoSqlSort 排序条件
	 * @return
	 */
	public <T>List<T> queryPageAndSort(NoSqlPage page,NoSqlQuery query, Class<T> resultClass,List<NoSqlSort> listNoSqlSort);
	
	/**
	 * 查询总数
	 * @param query
	 * @return
	 */
	public long queryCount(NoSqlQuery query);
	
	/**
	 * 通过主键ID查询
	 * @param id
	 * @param clazz
	 * @return
	 */
	public <T> T queryById(String id,Class<T> clazz);
	
	/**
	 * 查询主键id之后的几个字段
	 * @param id	主键
	 * @param clazz	数据类型
	 * @param keys	主键id之后的几个字段
	 * @return
	 */
	public <T> T queryFieldsById(String id,String keys,Class<T> clazz);
	
	/**
	 * 对象转json(只适合Document的子类对象)
	 */
	public <T> String obj2Json(T t);
	
	/**
	 * 对象集合转json(只适合Document类型)
	 * @param t
	 * @return
	 */
	public <T> String list2Json(List<T> t);
	
	/**
     * 判断是否是一个有效的ObjectId
     * @param objectId
     * @return
     */
    public boolean isObjectIdValid(String objectId);
	
	/**
	 * 聚合函数groupBy方法
	 * @param criteria
	 * @param params
	 * @param key
	 * @param resultClass
	 * @param elementClass
	 * @return
	 */
	public <T> List<T> groupBy(final NoSqlCriteria criteria, final String[] params, String key, String resultClass, Class<T> elementClass);

	/**
	 * 聚合函数
	 * @param criteria
	 * @param params
	 * @param listNoSqlSort
	 * @param resultClass
	 * @return
	 */
	public <T> List<T> aggregate(final NoSqlCriteria criteria, final String[] params, List<NoSqlSort> listNoSqlSort, Class<T>  resultClass);
	
	/**
	 * 带有聚合、排序操作的查询
	 * @param criteria	条件
	 * @param groupOperation 关于聚合
	 * @param listNoSqlSort 排序
	 * @param skip 跳过
	 * @param limit 限制数量
	 * @param resultClass 结果类
	 * @return
	 */
	public <T> List<T> aggregateWithGroupOper(NoSqlCriteria criteria,GroupOperation groupOperation,List<NoSqlSort> listNoSqlSort,long skip,long limit, Class<T> resultClass);
	
	/**
	 * 带有投影、排序操作的分页查询
	 * @param criteria 条件
	 * @param projectionOperation 投影
	 * @param listNoSqlSort	排序
	 * @param offset 跳过
	 * @param maxResult 限制数量
	 * @param resultClass 结果类
	 * @return
	 */
	public <T>List<T> aggregateWithProjectOper(NoSqlCriteria criteria,ProjectionOperation projectionOperation,List<NoSqlSort> listNoSqlSort, long offset , long maxResult, Class<T> resultClass);
	
	/**
	 * mongoDB中新的一个函数（替代从前的save）
	 * @param query
	 * @param update
	 * @param resultClass
	 */
	public <T> Object upsert(NoSqlQuery query,NoSqlUpdate update, Class<T> resultClass);
	
	/**
	 * 更新，包括新增（mongoDB中新的一个函数（替代从前的save））
	 * 如果不存在，且第一个参数NoSqlQuery中有正确格式的对象ID，则新增,此时为该update指定收集名称
	 * 如果不存在，且第一个参数NoSqlQuery中有没有正确格式的对象ID，则返回{}
	 * @param query
	 * @param update
	 * @return
	 */
	public Object upsert(NoSqlQuery query, NoSqlUpdate update);
	
	/**
	 * 更新(更新某一个对象)
	 * @param query
	 * @param update
	 * @param resultClass
	 * @return
	 */
	public <T> int updateOne(NoSqlQuery query, NoSqlUpdate update, Class<T> resultClass);
	
	/**
	 * 更新(更新某一个对象)
	 * @param query
	 * @param update
	 * @return
	 */
	public int updateOne(NoSqlQuery query, NoSqlUpdate update);
	
	/**
	 * 更新(更新多个对象)
	 * @param query
	 * @param update
	 * @param resultClass
	 * @return
	 */
	public <T> int updateMany(NoSqlQuery query, NoSqlUpdate update, Class<T> resultClass);
	
	/**
	 * 更新(更新多个对象)
	 * @param query
	 * @param update
	 * @return
	 */
	public int updateMany(NoSqlQuery query, NoSqlUpdate update);
	
	/**
	 * 取所有的唯一值
	 * @param field
	 * @param query
	 * @param resultClass
	 * @return
	 */
	public <T> List<T> distinct(String field,NoSqlQuery query,Class<T> resultClass);
	
	//===========================================================================================
	/**
	 * 取得所有的上传文件
	 * @return
	 */
	public List<GridFSFile> queryAllFiles();
	
	/**
	 * 查询通用方法
	 * @param bson	条件
	 * @return
	 */
	public List<GridFSFile> queryFilesByFilter(Bson bson);
	
	/**
	 * 以来文件Id查对应的文件
	 * @param id
	 * @return
	 */
	public GridFSFile queryFileByObjectId(String id);
	
	/**
	 * 查询文件
	 * @param filename	文件名称
	 * @param isAll	是否查询文件的所有版本
	 * @return
	 */
	public List<GridFSFile> queryFilesByFilename(String filename,boolean isAll);
	
	/**
	 * 支持Date(内部已支持断点续传工作)
	 * @param filePath	文件的全路径
	 * @return	返回文件ID
	 */
	public String uploadFile(String filePath);
	
	/**
	 * 支持Date(内部已支持断点续传工作)
	 * 上传文件(Spring Data)
	 * @param filename 文件的名字
	 * @param file 文件
	 * @return 文件ID
	 */
	public String uploadFile(String filename, File file);
	
	/**
	 * 支持Date(内部已支持断点续传工作)
	 * 上传文件(Spring Data)
	 * @param filename
	 * @param inputStream
	 * @return
	 */
	public String uploadFile(String filename, InputStream inputStream);
	
	/**
	 * 基于文件流，只支持小文件
	 * @param filename 文件的名字
	 * @param data	 数据文件的字节数组
	 * @param maxSize 文件最大的数据
	 * @return
	 */
	public String uploadFileOpenStream(String filename,byte[] data,long maxSize);
	
	/**
	 * 支持Date(内部已支持断点续传工作)
	 * @param fileTrans 文件定义值
	 * @return
	 */
	public String uploadFileOpenStream(FileTrans fileTrans);
	
	/**
	 * 文件下载
	 * @param id	文件ID
	 * @param downloadPath 下载目录
	 */
	public void downloadFile(String id,String downloadPath);
	
	/**
	 * 以文件流返回
	 * @param id 文件ID
	 * @param file	文件存放的地方
	 */
	public void downloadFile(String id,File file);
	
	/**
	 * @param id 文件ID
	 * @param outputStream	可以把文件做为流写入指定位置
	 */
	public void downloadFile(String id,OutputStream outputStream);
	
	/**
	 * 直接下载文件流
	 * @param id 文件ID
	 * @return
	 */
	public byte[] downloadFileOpenStream(String id);
	
	/**
	 * 下载文件
	 * @param filename 文件名称
	 * @param path 下载文件目录
	 */
	public void downloadFileByFilename(String filename,String path);
	
	/**
	 * 下载文件
	 * @param filename	文件名称
	 * @param path	下载文件目录
	 * @param version	版本	1 表示最后一个版本（-1代表是第一个版本），2 表示第二个版本。。。
	 */
	public void downloadFileByFilename(String filename,String path,int version);
	
	/**
	 * 支持Date
	 *  以流的方式下载文件
	 * @param filename	 文件名称
	 * @return
	 */
	public byte[] downloadFileOpenStreamByFilename(String filename);
	
	/**
	 *  以流的方式下载文件
	 * @param filename	支持Date
	 * @param version
	 * @return
	 */
	public byte[] downloadFileOpenStreamByFilename(String filename,int version);
	
	/**
	 * 重命名
	 * @param id
	 * @param newFilename
	 */
	public void renameFile(String id,String newFilename);
	
	/**
	 * 删除文件
	 * @param fileId
	 */
	public void deleteFile(String fileId);
	
}
