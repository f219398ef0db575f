/*
 * Stores any object in Redis as a JSON string under a key and reads it back as the requested
 * class. A missing key yields null without parsing.
 */
package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.cache.redis.impl.RedisExecutor;
import com.brabelor.framework.api.util.JsonUtil;

public class RedisHelper {
	public static void set(String key,Object value) {
		String valueStr = JsonUtil.toString(value);
		RedisExecutor.getInstance().set(key, valueStr);
	}
	
	public static <T> T get(String key,Class<T> cls) {
		String valueStr = RedisExecutor.getInstance().get(key);
		if(valueStr==null)return null;
		return JsonUtil.toBean(valueStr, cls);
	}
}
