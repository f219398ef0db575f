/*
 * Keeps in-memory queues of BEN_RECORD log records, one per thread code, and keeps them in step
 * across cluster nodes. With RPC off, put clones and caches a record directly. With RPC on, put
 * only publishes an EXECUTE_LOG message, and a record enters msgCacheMap when doMessage receives
 * such a message. getRecordList drains a queue and clearOverTimeCache drops queues idle past a
 * limit; both publish DELETE_LOG so other nodes clear their copies, and UUIDS lets a node skip its
 * own DELETE_LOG echoes. Every method that touches a queue locks on the interned thread code, so
 * equal codes share one monitor.
 */
package com.brabelor.busoper.util;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.msg.cluster.ClusterTopicPublisher;
import com.brabelor.framework.msg.cluster.MsgListener;
import com.brabelor.framework.msg.cluster.SyncInfoMessage;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.DateConverter;

public class BusiMsgPool implements MsgListener {

    /**
     * ConvertUtils keeps one static converter registry, so creating any listener sets these
     * converters for every later BeanUtils populate call in the JVM.
     */
    public BusiMsgPool() {
        setTypeConvert();
    }

    /**
     * Ids of messages this node published, so its own DELETE_LOG echoes can be recognised. Ids
     * leave this set when a matching DELETE_LOG or EXECUTE_LOG echo arrives.
     */
    private static ConcurrentSkipListSet<String> UUIDS = new ConcurrentSkipListSet<String>();
    /**
     * One MsgCache per thread code; cacheMsg creates entries lazily and only clearOverTimeCache
     * removes them.
     */
    private static ConcurrentHashMap<String, MsgCache> msgCacheMap = new ConcurrentHashMap<String, MsgCache>();
    /**
     * Holds the last time a record was cached for a code, keyed as threadCode plus
     * REFRESH_TIME_KEY_SUFFIX, e.g. "T1" becomes "T1_REFRESH_TIME"; clearOverTimeCache strips the
     * suffix to find the queue again.
     */
    private static ConcurrentHashMap<String, Date> cacheRefreshTimeMap = new ConcurrentHashMap<String, Date>();
    private final static String REFRESH_TIME_KEY_SUFFIX = "_REFRESH_TIME";
    private static Boolean useRedisCache = null;

    /**
     * The first call fixes the flag, and nothing in this class assigns it anything but false.
     */
    private static Boolean isUseRedisCache(){
        if (useRedisCache == null){
            useRedisCache = false;
        }
        return useRedisCache;
    }

    private static Logger logger = LogManager.getLogger(BusiMsgPool.class);

    /**
     * In cluster mode the record is not cached here directly; it reaches msgCacheMap only when an
     * EXECUTE_LOG message for it is handled by doMessage.
     */
    public static void put(String threadCode, BEN_RECORD record) {
        // Interning turns equal thread codes into one String instance, so this block serializes
        // all work on a code with doMessage, getRecordList and clearOverTimeCache.
        threadCode = threadCode.intern();
        synchronized (threadCode) {
            try {
                if(!RpcConstants.RPC_CONFIG.isStartRpc()) {
                    // 集群配置不启用或者单节点，重新克隆避免引用
                    record = record.clone();
                    // exportToDisk is true because no cluster message carries this record, so a
                    // version 2.0 detail must be moved to a file here.
                    cacheMsg(threadCode,record,true);
                }else{
                    // 集群节点，重新克隆，广播同步
                    record = record.clone();
                    // Stamping the time before broadcasting gives every receiving node the same
                    // D_Update.
                    if(record.getD_Update()==null){
                        record.setD_Update(new Date());
                    }
                    // 集群模式下大文本换成磁盘
                    if("2.0".equals(record.getVersionId())) {
                        // The detail is written to a file named by a random UUID and replaced by
                        // "(version2.0)|" plus that name, so the broadcast carries only the
                        // reference; receivers call cacheMsg with exportToDisk false and do not
                        // export again.
                        String fileName = UUID.randomUUID().toString();
                        record.exportToLocal(record.getC_Mes_Detail(), fileName);
                        record.setC_Mes_Detail("(version2.0)|" + fileName);
                        // 生成大文本 URL 地址
                        Node currentNode = AppContext.getInstance().getCurrentNode();
                        String c_Mes_Detail_url = "http://" + currentNode.getIp() + ":" + currentNode.getPort() + "/"
                                + YssConstant.YSSUCOBRIDGE_MARK + "/logView";
                        record.setC_Mes_Detail_url(c_Mes_Detail_url);
                    }
                    SyncInfoMessage sim = new SyncInfoMessage();
                    sim.setType("EXECUTE_LOG");
                    sim.setOper(threadCode);
                    sim.setData(record);
                    String uuid = UUID.randomUUID().toString();
                    sim.setUuid(uuid);
                    // 记录需要响应的 UUID
                    UUIDS.add(uuid);
                    // 日志发送到集群节点
                    ClusterTopicPublisher.getInstance(TopicNames.EXECUTE_LOG).send(sim);
                }
            } catch (Exception e) {
                // Any failure, including in clone or export, is only logged; the record is dropped
                // and the caller sees no exception.
                logger.log("同步日志信息失败！", e);
            }
        }
    }

    private static void cacheMsg(String threadCode,BEN_RECORD record,boolean exportToDisk) throws YssException {
        MsgCache cache = msgCacheMap.get(threadCode);
        if (cache == null) {
            // 初始化 Cache
            cache = msgCacheMap.putIfAbsent(threadCode,new MsgCache());
            cache = msgCacheMap.get(threadCode);
        }
        // 大文本换成磁盘(集群服务进入)
        if("2.0".equals(record.getVersionId()) && exportToDisk) {
            String fileName = UUID.randomUUID().toString();
            record.exportToLocal(record.getC_Mes_Detail(), fileName);
            record.setC_Mes_Detail("(version2.0)|" + fileName);
        }
        cache.put(threadCode,record);
        // Each cached record renews this time, which keeps clearOverTimeCache from expiring an
        // active queue.
        cacheRefreshTimeMap.put(threadCode + REFRESH_TIME_KEY_SUFFIX,new Date());
    }

    @Override
    public void doMessage(String message) {
        // A message that does not parse to a SyncInfoMessage is ignored.
        SyncInfoMessage info = JsonUtil.toBean(message,SyncInfoMessage.class);
        if(info == null){
            return;
        }
        String threadCode = info.getOper();
        threadCode = threadCode.intern();
        synchronized (threadCode) {
            try {
                // 要接收日志数据
                if (info != null && "EXECUTE_LOG".equals(info.getType())) {
                    if (!StringUtil.IsNullOrEmpty(info.getUuid())) {
                        // Drops the id that put added to UUIDS, ending tracking of that broadcast.
                        UUIDS.remove(info.getUuid());
                    }
                    BEN_RECORD record = new BEN_RECORD();
                    // Converters are registered before populate copies the message's data map onto
                    // the new record; an enum value that is not a constant name converts to null.
                    setTypeConvert();
                    BeanUtils.populate(record, (Map) info.getData());
                    // exportToDisk is false because the sending node already replaced a 2.0 detail
                    // with a file reference.
                    cacheMsg(threadCode,record,false);
                } else if (info != null && "DELETE_LOG".equals(info.getType())) {
                    // 本节点请求的响应日志，排除
                    if(StringUtil.IsNullOrEmpty(info.getUuid()) || !UUIDS.contains(info.getUuid())){
                        // An id that is missing or not in UUIDS means another node drained or
                        // expired this code, so the local queue is cleared to match.
                        MsgCache cache = msgCacheMap.get(threadCode);
                        // 需要删除本地缓存
                        if (cache != null) {
                            cache.clearAll(threadCode);
                        }
                    }else{
                        // 自己清除自己的UUID
                        UUIDS.remove(info.getUuid());
                    }
                }
            } catch (Exception e) {
                logger.log("同步日志失败：",e);
            }
        }
    }

    /**
     * Registers string-to-enum converters for RecordType and DoingType and a multi-pattern Date
     * converter used by BeanUtils.populate in doMessage.
     */
    private void setTypeConvert(){
        // 注册RecordType类的专用转换器
        ConvertUtils.register(new Converter() {
            @SuppressWarnings("rawtypes")
            @Override
            public Object convert(Class type, Object value) {
                try {
                    // valueOf on the value's string form throws when no constant has that name;
                    // the catch then logs and returns null, so the field is left null and populate
                    // continues.
                    return BEN_RECORD.RecordType.valueOf(value.toString());
                } catch (Exception e) {
                    logger.log("BeanUtil转换时增加自定义的转换器异常：", e);
                    return null;
                }
            }
        }, BEN_RECORD.RecordType.class);

        // 注册DoingType类的专用转换器
        ConvertUtils.register(new Converter() {
            @SuppressWarnings("rawtypes")
            @Override
            public Object convert(Class type, Object value) {
                try {
                    return BEN_RECORD.DoingType.valueOf(value.toString());
                } catch (Exception e) {
                    logger.log("BeanUtil转换时增加自定义的转换器异常：", e);
                    return null;
                }
            }
        }, BEN_RECORD.DoingType.class);

        // 日期转换器需要指定格式
        DateConverter dateConverter = new DateConverter(null);
        // Patterns are tried in order; with the null default given to the converter, a string
        // matching none of them converts to null instead of failing.
        String[] patterns = new String[] { "yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
                "yyyy/MM/dd HH:mm:ss.S", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd" };
        dateConverter.setPatterns(patterns);
        ConvertUtils.register(dateConverter, Date.class);
    }

    /**
     * Returns an empty list when the code has no queue or a YssException occurs; the lock keeps a
     * concurrent put or doMessage on the same code out while the queue is taken.
     */
    public static List<BEN_RECORD> getRecordList(String threadCode){
        List<BEN_RECORD> recList = new ArrayList<BEN_RECORD>();
        List<BEN_RECORD> typeRecList = null;
        MsgCache cache = null;
        try{
            threadCode = threadCode.intern();
            synchronized(threadCode){
                // 如果指定线程没有缓存，则返回空
                if(msgCacheMap.containsKey(threadCode)){
                    cache = msgCacheMap.get(threadCode);
                    typeRecList = new ArrayList<BEN_RECORD>();
                    // Records returned by takeAll are handed to the caller; a DELETE_LOG is
                    // published only when there were some, so other nodes clear the same code.
                    typeRecList = cache.takeAll(threadCode);
                    recList.addAll(typeRecList);
                    //只有在取出结果时才删除
                    if(!recList.isEmpty()){
                        //同步删除请求
                        SyncInfoMessage sim = new SyncInfoMessage();
                        sim.setType("DELETE_LOG");
                        sim.setOper(threadCode);
                        // UUID 用于识别自己发的消息不处理
                        String uuid = UUID.randomUUID().toString();
                        sim.setUuid(uuid);
                        // 记录需要响应的 UUID
                        UUIDS.add(uuid);
                        try {
                                // A publish failure is only logged; the taken records are still
                                // returned.
                                ClusterTopicPublisher.getInstance(TopicNames.EXECUTE_LOG).send(sim);
                        }catch(Exception ex){
                            logger.error("执行删除日志同步消息失败");
                        }
                    }
                }
            }
        }catch(YssException ex){
            logger.log(ex.getMessage(),ex);
        }
        return recList;
    }

    /**
     * Joins the drained records into one string with "\r\f" after each record, or returns "NULL"
     * when there were none.
     */
    public static String getRecordListString(String threadCode){
        StringBuffer buf = new StringBuffer();
        List<BEN_RECORD> recList = new ArrayList<BEN_RECORD>();
        try{
            recList = getRecordList(threadCode);
            if(recList!=null){
                //执行中的排在前面
                Collections.sort(recList, new Comparator<BEN_RECORD>() {
                    @Override
                    public int compare(BEN_RECORD o1, BEN_RECORD o2) {
                        BEN_RECORD.DoingType dt1 = o1.getC_Doing_Type();
                        BEN_RECORD.DoingType dt2 = o2.getC_Doing_Type();
                        boolean doing1 = dt1 != null && "Doing".equalsIgnoreCase(dt1.value());
                        boolean doing2 = dt2 != null && "Doing".equalsIgnoreCase(dt2.value());
                        // Collections.sort is stable, so returning 0 keeps the takeAll order
                        // inside each group; e.g. [A done, B doing, C done] sorts to [B, A, C].
                        if(doing1 == doing2){
                            return 0;
                        }
                        return doing1 ? -1 : 1;
                    }
                });

                for(BEN_RECORD pojo:recList){
                    buf.append(pojo.buildAttrToStr()).append("\r\f");
                }
            }
            if(buf.length()==0){
                buf.append("NULL");
            }
        }catch(Exception e){
            // Any failure reaches the caller as a ServiceException that carries only the message
            // text.
            throw new ServiceException(e.getMessage());
        }
        return buf.toString();
    }

    /**
     * 清理超时缓存
     * @param limitTime 单位：秒
     */
    public static void clearOverTimeCache(long limitTime){
        // now is read once so every entry is compared against the same instant.
        Date now = new Date();
        List<String> overTimeKeyList = new ArrayList<String>();
        // ConcurrentHashMap iteration tolerates concurrent puts from cacheMsg; expired time keys
        // are removed only after the loop.
        for (Map.Entry<String, Date> entry : cacheRefreshTimeMap.entrySet()) {
            String timeKey = entry.getKey();
            Date refreshTime = entry.getValue();
            // limitTime is in seconds; e.g. limitTime 600 with a refresh at 10:00:00 expires once
            // now passes 10:10:00.
            if(refreshTime.getTime() + (limitTime * 1000) < now.getTime()){
                // 超时清理
                String cacheKey = timeKey.substring(0,timeKey.length() - REFRESH_TIME_KEY_SUFFIX.length());
                synchronized (cacheKey.intern()) {
                    // A record cached meanwhile has refreshed the time: the cache stays.
                    Date current = cacheRefreshTimeMap.get(timeKey);
                    // A null entry means another caller already cleared this code.
                    if (current == null || current.getTime() + (limitTime * 1000) >= now.getTime()) {
                        continue;
                    }
                    MsgCache cache = msgCacheMap.get(cacheKey);
                    if (cache != null) {
                        cache.clearAll(cacheKey);
                    }
                    // Removing the entry makes the next cacheMsg for this code create a fresh
                    // MsgCache.
                    msgCacheMap.remove(cacheKey);
                }
                // Only codes actually cleared under the lock are queued for time-key removal and
                // broadcast.
                overTimeKeyList.add(timeKey);
                // 同步删除请求
                SyncInfoMessage sim = new SyncInfoMessage();
                sim.setType("DELETE_LOG");
                sim.setOper(cacheKey);
                // UUID 用于识别自己发的消息不处理
                String uuid = UUID.randomUUID().toString();
                sim.setUuid(uuid);
                // 记录需要响应的 UUID
                UUIDS.add(uuid);
                try {
                    // A publish failure is only logged; the local clear stands.
                    ClusterTopicPublisher.getInstance(TopicNames.EXECUTE_LOG).send(sim);
                }catch(Exception ex){
                    logger.error("执行删除日志同步消息失败");
                }
            }
        }
        if(!overTimeKeyList.isEmpty()){
            for(String timeKey:overTimeKeyList){
                Date refreshTime = cacheRefreshTimeMap.get(timeKey);
                if(refreshTime != null && refreshTime.getTime() + (limitTime * 1000) < now.getTime()){
                    // The two-argument remove deletes only while the entry still equals the stale
                    // time read, so a refresh written after the check is kept.
                    cacheRefreshTimeMap.remove(timeKey, refreshTime);
                }
            }
        }
    }
}
