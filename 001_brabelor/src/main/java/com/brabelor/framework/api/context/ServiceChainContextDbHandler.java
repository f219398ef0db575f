/*
 * Saves service call-chain records and reads them back, using a NoSQL collection when NoSqlConfig
 * is enabled and a relational table otherwise, with both sharing the name T_S_SV_CHAIN. Callers
 * get one shared handler from getInstance. saveToDb hands each record to a single background
 * thread, which holds a lock keyed by selfId while it writes. queryChainByRootId reads every
 * record that shares one rootId, using the same enabled flag to pick the store.
 */
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.nosql.NoSqlUpdate;
import com.brabelor.nosql.config.NoSqlConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

/** 
* <p>功能说明:服务调用链数据入库处理器
*/
public class ServiceChainContextDbHandler {
	/** 服务调用链的数据是否可以入库(因为它是基于bean的,所以在ssc中启动过程中,在yssService没有创建好的时候,会存在无法获得bean</p>*/
	private volatile boolean isDbServiceEnable=false;

	/**<p>功能说明:日志记录器</p>**/
	private Logger logger=LogManager.getLogger(getClass());

	/**
	 * The client and its indexes are created only when NoSQL is enabled; otherwise nosqlClient
	 * stays null and only the relational path is used. The unique index on selfId lets each call
	 * map to one document, which is then upserted.
	 */
	private ServiceChainContextDbHandler(){
		if(NoSqlConfig.getInstance().isEnable()){
			this.nosqlClient = NoSqlServiceFactory.createService(tableName);
			nosqlClient.createIndex("serviceId", "idx_serviceId", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("from", "idx_from", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("to", "idx_to", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("rootId", "idx_rootId", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("selfId", "idx_selfId", NOSQL_ORDER.DESC, true);
			nosqlClient.createIndex("parentId", "idx_parentId", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("methodName", "idx_methodName", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("beginDate", "idx_beginDate", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("endDate", "idx_endDate", NOSQL_ORDER.DESC, false);
			nosqlClient.createIndex("funCode", "idx_funCode", NOSQL_ORDER.DESC, false);
		}
	}

	/**
	 * Double-checked locking. It relies on instance being volatile so that a partly built handler
	 * is never seen.
	 */
	public static ServiceChainContextDbHandler getInstance(){
		if(instance==null){
			synchronized (ServiceChainContextDbHandler.class) {
				if(instance==null){
					instance=new ServiceChainContextDbHandler();
				}
			}
		}
		return instance;
	}
	/**<p>功能说明:self 锁,因为一次调用会记录dbcontext两次(调用前,调用后),保证一次调用记录的顺序性</p>**/
	public ConcurrentHashMap<String, ReentrantLock> selfIdLocks=new ConcurrentHashMap<String, ReentrantLock>();
	/**<p>功能说明:保存服务调用链数据的线程池</p>**/
	private ExecutorService pool = Executors.newFixedThreadPool(1, new ThreadFactory() {
		// Numbers the pool's threads. With a pool size of one, the first thread is named
		// "YSS-serviceChainSaver-1", and any replacement thread takes the next number.
		private AtomicInteger index = new AtomicInteger(0);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, new StringBuilder()
					.append("YSS-serviceChainSaver-").append(index.incrementAndGet()).toString());
		}
	});

	/**<p>功能说明:把服务请求、应答数据保存到数据库</p>
	 * @param context 服务调用链上下文
	 */
	public void saveToDb(final ServiceChainContext context) {
		// Saving runs on the pool's single thread, in the order the records are submitted, so the
		// after-call record is never saved before the before-call one. The caller never waits
		// and never sees a save failure.
		pool.submit(new Runnable() {
			public void run() {
				// putIfAbsent, keeping the lock already there, makes tasks for one selfId share a
				// single fair lock.
				ReentrantLock selfLock = selfIdLocks.get(context.getSelfId());
				if(selfLock==null){
					ReentrantLock created = new ReentrantLock(true);
					ReentrantLock prior = selfIdLocks.putIfAbsent(context.getSelfId(), created);
					selfLock = prior != null ? prior : created;
				}
				try{
					// The lock is taken inside the try so that the finally block always releases
					// it, even when the write throws.
					selfLock.lock();
					
					// The flag is read again on every save, so the backend chosen here matches the
					// one the constructor prepared only while the config stays the same.
					if(NoSqlConfig.getInstance().isEnable()){
						insert2Mongodb(context);
					}else{
						insert2Oracle(context);
					}
				}catch(Throwable ex){
					// Catching Throwable keeps the pool's only thread alive, so records submitted
					// later are still saved.
					logger.error("服务调用链数据入库失败", ex);
				}finally{
					//添加try...catch..finally是为了保证lock().unlock()配对
					selfLock.unlock();
					
					// ERROR and SUCCESS are the after-call states, so the lock entry is kept for a
					// RUNNING record and dropped once the closing record for that selfId is
					// written.
					if (context.getStatus() == ServiceInvokeStatus.ERROR || context.getStatus() == ServiceInvokeStatus.SUCCESS) {
						//selfIdLocks内存处理,为防止内存溢出和锁时间过长,必须把selfIdLocks指定清除
						
						//目前selfIdLocks没有自清理功能

						selfIdLocks.remove(context.getSelfId());
					}
				}
			}
		});
	}

	/**
	 * <p>功能说明:按根节点id查询服务调用情况</p>
	 * @param rootId 根节点id
	 */
	public List<ServiceChainContext> queryChainByRootId(String rootId) {
		if(NoSqlConfig.getInstance().isEnable()){
			return queryChainByRootIdFromMongodb(rootId);
		}else{
			return queryChainByRootIdFromOracle(rootId);
		}
	}
	public List<ServiceChainContext> queryChainByRootIdFromMongodb(String rootid) {
		// A new client is created for each query rather than reusing the nosqlClient field.
		INosqlService nosqlClient = NoSqlServiceFactory.createService(tableName);
		return nosqlClient.query(new NoSqlQuery(NoSqlCriteria.where("rootId").is(rootid)), ServiceChainContext.class);
	}
	public List<ServiceChainContext> queryChainByRootIdFromOracle(String rootid) {
		List<ServiceChainContext> chains = new ArrayList<ServiceChainContext>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// Only tableName, a constant, is concatenated into the SQL; rootid is bound as a
			// parameter.
			String sql = "select C_IDEN,C_ROOTID,C_SELFID,C_PARENTID,C_SERVICE_ID,C_IMPL_CLASS,C_FROM, "
					+ "C_FROM_TYPE,C_TO,C_STATUS,C_METHOD,D_BEGIN,D_END,C_SERVICE_TYPE, C_FUNCODE,"
					+ "N_COSTTIME,C_THREAD,C_ISROOT from " + tableName + " a where a.c_rootid = ?  " ;

			conn = DbPoolFactory.getInstance().getPool().getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, rootid);
			rs = ps.executeQuery();
			while (rs.next()) {
				ServiceChainContext chain = new ServiceChainContext();
				chain.setId(rs.getString("C_IDEN"));
				chain.setRootId(rs.getString("C_ROOTID"));
				chain.setSelfId(rs.getString("C_SELFID"));
				chain.setParentId(rs.getString("C_PARENTID"));
				chain.setServiceId(rs.getString("C_SERVICE_ID"));
				chain.setImplClass(rs.getString("C_IMPL_CLASS"));
				chain.setFrom(rs.getString("C_FROM"));
				chain.setFromType(rs.getString("C_FROM_TYPE"));
				chain.setTo(rs.getString("C_TO"));
				// valueOf throws on a null or unknown status text. The exception is caught below,
				// so the rows mapped before it are still returned.
				chain.setStatus(ServiceInvokeStatus.valueOf(rs.getString("C_STATUS")));
				chain.setMethodName(rs.getString("C_METHOD"));
				chain.setBeginDate(rs.getTimestamp("D_BEGIN"));
				chain.setEndDate(rs.getTimestamp("D_END"));
				chain.setServiceType(rs.getString("C_SERVICE_TYPE"));
				chain.setFunCode(rs.getString("C_FUNCODE"));

				// getLong gives 0 when N_COSTTIME is SQL NULL.
				chain.setCostTime(rs.getLong("N_COSTTIME"));
				chain.setThreadName(rs.getString("C_THREAD"));
				// Boolean.valueOf is true only for the text "true", ignoring case; a null or any
				// other value gives false.
				chain.setRoot(Boolean.valueOf(rs.getString("C_ISROOT")));
				chains.add(chain);
			}
			return chains;
		} catch (Exception ex) {
			// The caller gets the rows read so far, possibly none, and cannot tell a failed query
			// from an empty result.
			logger.error("从oralce中查询服务调用链数据出错", ex);
			return chains;
		} finally {
			// Resources are closed in the reverse order of opening; each of them may still be null
			// if an earlier step failed.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
	}

	/**<p>功能说明: 数据入oralce库</p>**/
	private void insert2Oracle(ServiceChainContext context) throws Exception {
		// The service bean can be missing early in startup. Until one lookup succeeds, each record
		// is dropped with a warning. Once the flag is set it is never reset, so later calls skip
		// the probe.
		if (!isDbServiceEnable) {// dbservice没有初始化完成,则服务调用链不保存数据库
			synchronized (this) {
				if (!isDbServiceEnable) {
					try {
						YssServiceFactory.getInstance().createService(IServiceChainContextService.class);
						isDbServiceEnable = true;
					} catch (Throwable e) {
						logger.warn("服务调用链入库服务还未初始化完成，本次调用链入库忽略");
						return;
					}
				}
			}
		}

		// The service is looked up again on every save; the probe above only guards the first
		// successful use.
		YssServiceFactory.getInstance().createService(IServiceChainContextService.class).insert2Oracle(context);
	}

	/**<p>功能说明: 数据入mongodb,并去重</p>**/
	private void insert2Mongodb(ServiceChainContext context) {
		try {
			NoSqlQuery query = new NoSqlQuery();
			NoSqlUpdate update = new NoSqlUpdate();
			//1.去重
			if(context.getSelfId().equalsIgnoreCase(context.getParentId()) && context.getStatus() ==ServiceInvokeStatus.SUCCESS){
				NoSqlCriteria condition = NoSqlCriteria.where("serviceId").is(context.getServiceId()).and("status").is("SUCCESS").and("methodName").is(context.getMethodName());
				if(!StringUtils.isEmpty(context.getImplClass()))
					condition.and("implClass").is(context.getImplClass());

					List<ServiceChainContext> oldSuccessData = nosqlClient.query(new NoSqlQuery(condition),ServiceChainContext.class);
					for(ServiceChainContext oldData:oldSuccessData){
						nosqlClient.delete(new NoSqlQuery(NoSqlCriteria.where("rootId").is(oldData.getRootId())));
					}
			}
			//2.插入
			query = new NoSqlQuery(NoSqlCriteria.where("selfId").is(context.getSelfId()));
			update.setOnInsert("serviceId", context.getServiceId())
			.setOnInsert("implClass", context.getImplClass())
			.setOnInsert("from", context.getFrom())
			.setOnInsert("fromType", context.getFromType())
			.setOnInsert("to", context.getTo())
			.set("errorStackTrace", context.getErrorStackTrace())
			.set("status", context.getStatus())
			.setOnInsert("rootId", context.getRootId())
			.setOnInsert("selfId", context.getSelfId())
			.setOnInsert("parentId", context.getParentId())
			.setOnInsert("methodName", context.getMethodName())
			.setOnInsert("beginDate", context.getBeginDate())
			.set("endDate", context.getEndDate())
			.setOnInsert("serviceType", context.getServiceType())
			.setOnInsert("funCode", context.getFunCode())
			.set("costTime", context.getCostTime())
			.setOnInsert("isRoot", context.isRoot())
			.setOnInsert("threadName", context.getThreadName());
			nosqlClient.upsert(query, update,ServiceChainContext.class);
		} catch (Exception ex) {
			// The wrapped exception reaches the catch in saveToDb, where it is logged and the
			// record is dropped.
			throw new DataAccessException("mongodb存储服务调用链数据出错", ex);
		}
	}
	/**<p>功能说明:服务调用链表</p>**/
	private INosqlService nosqlClient;
	/**
	 * Serves as both the NoSQL collection name and the relational table name.
	 */
	public static final String tableName = "T_S_SV_CHAIN";
	
	private static volatile ServiceChainContextDbHandler instance;
}
