/*
 * Stands in for INosqlService when NoSQL storage is disabled. Every operation writes the same
 * error-level message asking the operator to check the NoSQL configuration file. It then returns a
 * neutral value without touching any database or GridFS store. Writes, index creation, deletes and
 * file transfers do nothing. Reads return null, an empty list, zero, false, an empty string or a
 * fresh instance, depending on the method. No state is shared beyond the static logger, and no
 * call order is required.
 */
package com.brabelor.nosql.noimpl;

import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.client.gridfs.model.GridFSFile;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.kafka.logback.KafkaAppender;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlPage;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlSort;
import com.brabelor.nosql.NoSqlUpdate;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;

public class NoSqlNotImpl implements INosqlService {
    
	/**
	 * Shared by every method. Each call logs one error line, so frequent callers will flood the
	 * log with identical messages.
	 */
	private static final Logger logger = LogManager.getLogger(NoSqlNotImpl.class);

    /**
     * The batch and single-object inserts discard their input. Nothing is queued to be written
     * later, so the data is lost once the call returns.
     */
    @Override
	public <T> void insert(List<T> datas) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public <T> void insert(T data) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}
	
	@Override
	public void insertMany(List<Document> documents) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	/**
	 * The Kafka log entry and the fromKafka flag are ignored, so log records routed here are not
	 * persisted.
	 */
	@Override
	public void insertByKafka(KafkaAppender.INNER_LOGGER log, boolean fromKafka) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public void createIndex(String columnName, String indexName, NOSQL_ORDER order, boolean isUnique) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public void createMixIndex(List<String> columnName, String indexName, List<NOSQL_ORDER> order, boolean isUnique) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public void delete(NoSqlQuery condition) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	/**
	 * The DBObject query returns null rather than an empty cursor, so a caller that iterates the
	 * result must null-check it first.
	 */
	@Override
	public DBCursor query(DBObject condition) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}
	
	/**
	 * This overload returns null, while queryAndSort, queryPage and queryPageAndSort return a new
	 * empty ArrayList. Callers cannot treat all list-returning queries alike.
	 */
	@Override
	public <T> List<T> query(NoSqlQuery condition, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}
	
	@Override
	public <T> List<T> queryAndSort(NoSqlQuery condition, Class<T> clazz, List<NoSqlSort> orders) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	@Override
	public <T> List<T> queryPage(NoSqlPage page, NoSqlQuery condition, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	@Override
	public <T> List<T> queryPageAndSort(NoSqlPage page, NoSqlQuery condition, Class<T> clazz, List<NoSqlSort> orders) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	/**
	 * Zero here means the store is disabled, not that no document matched. Paging code that
	 * divides by this count must guard against it.
	 */
	@Override
	public long queryCount(NoSqlQuery condition) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return 0;
	}
	
	@Override
	public <T> T queryById(String id, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		// Returns a blank object built with the no-argument constructor, so a caller that skips
		// null checks gets an instance with default field values. For example, a class with only
		// an int field yields an object whose field is 0.
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public <T> T queryFieldsById(String id, String fields, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Both JSON helpers return an empty string, which is not valid JSON, so parsing the result
	 * will fail.
	 */
	@Override
	public <T> String obj2Json(T obj) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return "";
	}

	@Override
	public <T> String list2Json(List<T> obj) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return "";
	}

	/**
	 * Every id is reported invalid, including well-formed ones, so callers that validate before a
	 * lookup stop at this check.
	 */
	@Override
	public boolean isObjectIdValid(String objectId) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return false;
	}
	
	/**
	 * The group and aggregate variants ignore their criteria, operations, skip and limit values
	 * and return an empty list.
	 */
	@Override
	public <T> List<T> groupBy(NoSqlCriteria condition, String[] groupColumns, String reduceFunction, String initial, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	@Override
	public <T> List<T> aggregate(NoSqlCriteria condition, String[] groupFields, List<NoSqlSort> orders, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	@Override
	public <T> List<T> aggregateWithGroupOper(NoSqlCriteria condition, GroupOperation groupOper, List<NoSqlSort> orders, long skip, long limit, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	@Override
	public <T> List<T> aggregateWithProjectOper(NoSqlCriteria condition, ProjectionOperation projectOper, List<NoSqlSort> orders, long skip, long limit, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return new ArrayList<T>();
	}
	
	/**
	 * Both upsert overloads return null, so there is no upsert result for the caller to inspect.
	 */
	@Override
	public <T> Object upsert(NoSqlQuery query, NoSqlUpdate update, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public Object upsert(NoSqlQuery query, NoSqlUpdate update) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}
	
	/**
	 * The update methods report 0 affected documents, which callers cannot tell apart from a
	 * filter that matched nothing.
	 */
	@Override
	public <T> int updateOne(NoSqlQuery query, NoSqlUpdate update, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return 0;
	}
	
	@Override
	public int updateOne(NoSqlQuery query, NoSqlUpdate update) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return 0;
	}

	@Override
	public <T> int updateMany(NoSqlQuery query, NoSqlUpdate update, Class<T> clazz) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return 0;
	}

	@Override
	public int updateMany(NoSqlQuery query, NoSqlUpdate update) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return 0;
	}
	
	/**
	 * Returns null rather than an empty list, unlike the aggregation methods above.
	 */
	@Override
	public <T> List<T> distinct(String colName, NoSqlQuery query, Class<T> clazz){
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	/**
	 * Each GridFS lookup returns null instead of an empty list or a missing-file marker.
	 */
	@Override
	public List<GridFSFile> queryAllFiles() {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public List<GridFSFile> queryFilesByFilter(Bson filter) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public GridFSFile queryFileByObjectId(String objectId) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public List<GridFSFile> queryFilesByFilename(String filename, boolean isExact) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	/**
	 * The upload methods return null where a stored file id would be expected, and they do not
	 * read the path, File, stream or byte array.
	 */
	@Override
	public String uploadFile(String uploadFromPath) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public String uploadFile(String filename, File file) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public String uploadFile(String filename, InputStream inputStream) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public String uploadFileOpenStream(String filename, byte[] b_FileBytes, long index) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	/**
	 * The FileTrans payload is not read, and no chunk is stored.
	 */
	@Override
	public String uploadFileOpenStream(FileTrans fileTrans) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	/**
	 * The download methods write nothing, so a target path, File or OutputStream is left as the
	 * caller supplied it.
	 */
	@Override
	public void downloadFile(String fileId, String downloadToPath) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public void downloadFile(String fileId, File file) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public void downloadFile(String fileId, OutputStream outputStream) {
		logger.error("nosql未启用，请核对nosql配置文件");

	}

	/**
	 * Returns null rather than an empty array, so reading its length throws unless the caller
	 * checks first.
	 */
	@Override
	public byte[] downloadFileOpenStream(String fileId) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	@Override
	public void downloadFileByFilename(String filename, String downloadToPath) {
		logger.error("nosql未启用，请核对nosql配置文件");

	}
	
	/**
	 * The version argument is ignored, and no file of any version is fetched.
	 */
	@Override
	public void downloadFileByFilename(String filename, String downloadToPath, int version) {
		logger.error("nosql未启用，请核对nosql配置文件");

	}

	@Override
	public byte[] downloadFileOpenStreamByFilename(String filename) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}
	
	@Override
	public byte[] downloadFileOpenStreamByFilename(String filename, int version) {
		logger.error("nosql未启用，请核对nosql配置文件");
		return null;
	}

	/**
	 * Rename and delete leave any stored file unchanged and give no failure signal other than the
	 * log line.
	 */
	@Override
	public void renameFile(String fileId, String newFilename) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

	@Override
	public void deleteFile(String fileId) {
		logger.error("nosql未启用，请核对nosql配置文件");
	}

}
