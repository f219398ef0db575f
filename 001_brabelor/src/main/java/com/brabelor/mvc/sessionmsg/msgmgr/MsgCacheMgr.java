/*
 * Keeps per-user messages in a MsgCache held as an HTTP session attribute under YSS_MSG, and turns
 * them into strings. Callers get the shared instance from newInstance, then read one record or all
 * records for a key. Both reads go through getCache, which creates and stores the cache on first
 * use. One record comes back as its string, or null if there is none.
 */
package com.brabelor.mvc.sessionmsg.msgmgr;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.exception.YssException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 消息缓存管理器
 */
public class MsgCacheMgr {
	public static final String YSS_MSG="UserSessionBusinessMsgs";
	private static MsgCacheMgr msgMgr = null;
	
	private MsgCacheMgr(){
	}
	
	public static MsgCacheMgr newInstance(){
		if(msgMgr==null){
			msgMgr = new MsgCacheMgr();
		}
		return msgMgr;
	}
	
	/**
	 * 取得用户对应的消息缓存对象
	 * @param request
	 * @return
	 * @throws YssException
	 */
	public MsgCache getCache(HttpServletRequest request)throws YssException{
		MsgCache cache = null;
		try{
			Object obj = request.getSession().getAttribute(YSS_MSG);
			if(obj==null){
				cache = new MsgCache();
				request.getSession().setAttribute(YSS_MSG, cache);
			}
			// When the attribute was null, obj stays null, so the new cache is kept; an attribute
			// of another type leaves cache null.
			if(obj instanceof MsgCache){
				cache = (MsgCache)obj;
			}
		
		}catch(Exception ex){
			throw new YssException(ex);
		}
		return cache;
	}
	
	/**
	 * take数据,返回BEN_RECORD的string;如果没有数据，返回null
	 * @param request
	 * @param key
	 * @return null or string
	 * @throws YssException
	 */
	public String getCacheData(HttpServletRequest request,String key)throws YssException {
		String sRes=null;
		MsgCache cache = getCache(request);
		if(cache!=null){
			BEN_RECORD pojo = cache.take(key);
			if(pojo!=null){
				sRes = pojo.buildAttrToStr();
			}
		}
		return sRes;
	}

	/**
	 * take全部数据,返回各BEN_RECORD的string拼接结果;如果没有数据，返回空串
	 * @param request
	 * @param key
	 * @return string
	 * @throws YssException
	 */
	public String getCacheAllData(HttpServletRequest request,String key)throws YssException {
		StringBuffer sRes = new StringBuffer();
		MsgCache cache = getCache(request);
		if(cache!=null){
			List<BEN_RECORD> pojos = cache.takeAll(key);
			for(BEN_RECORD pojo:pojos){
				// Every record string, the last one included, is followed by a carriage return and
				// a form feed.
				sRes.append(pojo.buildAttrToStr()).append("\r\f");
			}
		}
		return sRes.toString();
	}
}
