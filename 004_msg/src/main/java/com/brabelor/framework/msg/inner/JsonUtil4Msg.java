/*
 * Converts between JSON text and Java objects for the messaging code, using one shared Jackson
 * ObjectMapper that a static block configures once when the class loads. Every method calls that
 * mapper directly and rewraps any parse or write failure as an unchecked RuntimeException. The
 * reader side maps text to a single class, a generic TypeReference, an ArrayList of a class, or a
 * HashMap with typed keys and values. The writer side turns an object or a list into a JSON
 * string.
 */
package com.brabelor.framework.msg.inner;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil4Msg {
	/**
	 * Shared by every method, so the settings in the static block apply to all conversions.
	 */
	private static ObjectMapper mapper = new ObjectMapper();
	// 设置获取json时间类型日期转换
	static {
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		// An object with no serializable properties is written as {} instead of raising an error.
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// Unknown JSON properties are ignored. This lets a frame be parsed first as a base type
		// that lacks some fields and then again as a more specific type.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
		// BigDecimal values are written without exponent notation, so 1E+3 is written as 1000.
		mapper.configure(SerializationFeature.WRITE_BIGDECIMAL_AS_PLAIN, true);
	}

	/**
	 * 将json格式转换成java对象
	 * 
	 * @param clazz 将json转换为对应的Java对象
	 * @param jsonString
	 * @return
	 */
	public static <T> T toBean(String jsonString, Class<T> clazz) {
		T obj = null;
		try {
			obj = mapper.readValue(jsonString, clazz);
		} catch (Exception ex) {
			// The new exception keeps the caught exception's message and its cause, so callers
			// need not declare checked exceptions.
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return obj;
	}

	/**
	 * 将json格式转换成java对象 如将json转换成Map<String,POJO> 用法：<br>
	 * Map<String,POJO> obj = toBean("xxx", new TypeReference<Map<String,POJO>>(){});
	 * 
	 * @param typeReference
	 *            :如果不是HashMap等具体类，不能写成HashMap<String,POJO>.class<br>
	 *            可以写成 new TypeReference<Map<String,POJO>>(){}
	 * @param jsonString
	 * @return
	 */
	public static <T> T toBean(String jsonString, TypeReference<?> typeReference) {
		T obj = null;
		try {
			// The cast is unchecked. T comes from the caller's assignment, so a mismatch between
			// the TypeReference and T only fails later as a ClassCastException in the caller.
			obj = (T) mapper.readValue(jsonString, typeReference);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return obj;
	}

	/**
	 * 将json格式转换成java对象
	 * 
	 * @param clazz 将json转换为对应的Java对象
	 * @param jsonString
	 * @return
	 */
	public static Object toBeanNoGeneric(String jsonString, Class<?> clazz) {
		Object obj = null;
		try {
			obj = mapper.readValue(jsonString, clazz);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return obj;
	}

	/**
	 * 将json格式转换成HashMap，解析失败时忽略
	 * 
	 * @param jsonString
	 */
	public static void test(String jsonString) {

		HashMap<String,Object> objMap = new HashMap<String,Object>();
		try {
			objMap =  (HashMap)mapper.readValue(jsonString,HashMap.class);
		} catch (Exception ex) {
			
		}
		
	}

	/**
	 * 将java对象转换成json字符串
	 * 
	 * @param obj 一个对象
	 * @return
	 */
	public static String toString(Object obj) {
		// A null argument is written by Jackson as the text null.
		String jsonStr = "";
		try {
			jsonStr = mapper.writeValueAsString(obj);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return jsonStr;
	}

	/**
	 * 将java对象列表转换成json字符串
	 * 
	 * @param list 一个对象列表
	 * @return
	 */
	public static String toString(List<?> list) {
		String json = "";
		// A null or empty list gives an empty string, not []. The overload is chosen at compile
		// time, so a list passed through an Object reference goes to toString(Object) and an empty
		// one yields [].
		if (list == null || list.size() == 0) {
			return json;
		}
		try {
			json = mapper.writeValueAsString(list);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return json;
	}

	/**
	 * 将json格式数组转换成java对象列表
	 * 
	 * @param clazz 将json转换为对应的Java对象
	 * @param json
	 *            必须为一个json数组
	 * @return
	 */
	public static <T> List<T> toList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// Builds the type ArrayList<clazz>. For example, "[{...},{...}]" with Foo.class becomes an
		// ArrayList holding two Foo objects.
		TypeFactory factory = TypeFactory.defaultInstance();
		try {
			// 因为是将如下数组转换成对象，所以json字符串为空时转换会出错
			if (json == null || json.equals("")) {
				// This is thrown inside the try, so the catch below rewraps it: the message is
				// kept and the cause becomes null.
				throw new RuntimeException("json不能为空串。");
			}
			list = mapper.readValue(json,
					factory.constructCollectionType(ArrayList.class, clazz));
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return list;
	}

	/**
	 * 将json字符串转换为Map<String, V>对象
	 * @param json json对象
	 * @param clazz Map中元素类型
	 * @return
	 */
	public static <V> Map<String, V> toMap(String json, Class<V> clazz) {
		// Keys stay as the JSON object's field names.
		return toMap(json, String.class, clazz);
	}

	/**
	 * 将json字符串转换为Map<K, V>对象
	 * @param json json字符串
	 * @param key Map中键的类型
	 * @param value Map中值的类型
	 * @return
	 */
	public static <K, V> Map<K, V> toMap(String json, Class<K> key, Class<V> value) {
		Map<K, V> map = null;
		try {
			TypeFactory typeFactory = mapper.getTypeFactory();
			// Each JSON field name is converted to the key class. For example, {"1":"a"} with
			// Integer.class keys gives a key of 1.
			MapType mapType = typeFactory.constructMapType(HashMap.class, key,
					value); // hashmap为固定值
			map = mapper.readValue(json, mapType);
		} catch (IOException ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return map;
	}
}
