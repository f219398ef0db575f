/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper that the
 * static initializer configures once before any method runs. Dates are read and written with the
 * pattern "yyyy-MM-dd HH:mm:ss", beans without properties serialize instead of failing, and
 * unknown JSON properties are ignored. Each method turns a Jackson failure into an unchecked
 * RuntimeException that keeps the original message, so callers need no try/catch.
 */
package com.brabelor.framework.msg.inner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil4Msg {
	/**
	 * One mapper is shared by every method and every calling thread, so the settings in the static
	 * block apply to all calls.
	 */
	private static ObjectMapper mapper = new ObjectMapper();  
	
	static {
		 mapper.setDeserializationConfig(mapper.getDeserializationConfig().withDateFormat(new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"))));
		 mapper.setSerializationConfig(mapper.getSerializationConfig().withDateFormat(new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"))));
		 // An object with no serializable properties is written as {} instead of raising an error.
		 mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		 // JSON that carries fields the target class lacks still parses; ReceiveThread relies on
		 // this when it first reads every message as the base Message type.
		 mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**
	 * Json转换为对象
	 * @param jsonString Json文本
	 * @param clazz  对象Class
	 * @return 返回对象实例
	 */
	public static <T> T toBean(String jsonString, Class<T> clazz) {
		T obj = null;
		try {
			// Malformed JSON or a type mismatch comes out as a RuntimeException carrying Jackson's
			// message.
			obj = mapper.readValue(jsonString, clazz);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return obj;
	}
	
	/**
	 * Json转换为对象
	 * @param jsonString Json文本
	 * @param clazz  对象Class
	 * @return 返回对象实例
	 */
	@SuppressWarnings("unchecked")
	public static Object toBeanNoGeneric(String jsonString, Class<?> clazz) {
		Object obj = null;
		try {
			// Same conversion as toBean, for callers that hold only a Class<?>; the caller casts
			// the result.
			obj =  mapper.readValue(jsonString, clazz);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return obj;
	}
	/**
	 * 对象转换为Json文本
	 * @param obj 对象实例
	 * @return String类型Json文本对象
	 */
	public static String toString(Object obj) {
		String jsonStr = "";
		try {
			jsonStr = mapper.writeValueAsString(obj);
		}
		catch(Exception ex) { 
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return jsonStr;
	}
	/**
	 * 集合转换为Json文本
	 * @param list 对象实例集合
	 * @return String类型Json文本对象
	 */
	public static String toString(List<?> list) {
		String json="";
		// A null or empty list gives "" rather than "[]". This overload is picked only when the
		// argument's static type is a List; other collections go to toString(Object).
		if(list==null||list.size()==0)
			return json;
		try {
			json = mapper.writeValueAsString(list);
		}
		catch(Exception ex) { 
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return json;
	}
	
	/**
	 * Json文本转为List集合
	 * @param json Json文本
	 * @param clazz  元素Class
	 * @return List<Clazz>
	 */
	public static <T> List<T> toList(String json, Class<T> clazz) {
		@SuppressWarnings("rawtypes")
		List<T> list = new ArrayList<T>();
		TypeFactory t = TypeFactory.defaultInstance();
		try {
			// The RuntimeException thrown here is caught just below and rethrown as a new
			// RuntimeException with the same text.
			if(json==null||json.equals("")){
				throw new RuntimeException("json不能为空串。");
			}
			// Building an ArrayList type with clazz as the element type makes each element a clazz
			// instance instead of a generic map.
			list =  mapper.readValue(json, t.constructCollectionType(ArrayList.class, clazz));
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return list;
	}
		
	/**
	 * Json转换为对象Map
	 * @param json Json文本
	 * @param clazz  对象Class
	 * @return Map<String,Clazz>
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public static <T> Map<String,T> toMap(String json, Class< T> clazz) {
		Map<String,T> map = new HashMap<String,T>();
		try {
			  TypeFactory t = TypeFactory.defaultInstance();
			  // The values are converted to clazz under String keys. Only IOException is wrapped,
			  // so other runtime failures propagate unchanged.
			  map = (Map<String,T>)mapper.readValue(json, t.constructMapType(HashMap.class, String.class, clazz));
		}
		catch (IOException ex) {
			throw new RuntimeException(ex.getMessage(), ex.getCause());
		}
		return map;
	}
}
