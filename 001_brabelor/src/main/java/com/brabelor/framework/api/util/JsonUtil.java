/*
 * Converts between JSON text and Java objects through one statically configured Jackson
 * ObjectMapper that nearly every method shares. Most of the reading methods first pass the input
 * through PreventInjectionUtility.jsonInjection and then parse it. The converting methods rethrow
 * caught failures as RuntimeException, carrying the caught exception's message and that
 * exception's cause. toBeanWithSuperClass parses into a map and fills fields by reflection
 * instead. toStringAndNull2EmptyString builds its own mapper, so writing nulls as empty strings
 * leaves the shared one unchanged.
 */
package com.brabelor.framework.api.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.mvc.utils.ParameterUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

  /**
   * Configured once in the static block below and used by every method except
   * toStringAndNull2EmptyString. getMapperInstance hands out this same instance, so any setting
   * changed elsewhere affects all conversions here.
   */
  private static ObjectMapper mapper = new ObjectMapper();

  static {
    // 日期格式
    mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    // 空对象不报错
    mapper.configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    // 过滤未知属性
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    //BigDecimal类型 不使用科学计数法表示
    mapper.configure(SerializationFeature.WRITE_BIGDECIMAL_AS_PLAIN, true);
  }

  /**
   * json字符串到 泛型类型转换
   * @param jsonString json数据字符串
   * @param clazz 对像类型
   * @return
   */
  public static <T> T toBean(String jsonString, Class<T> clazz) {
    T obj = null;
    try {
      // The input is cleaned before parsing. Because of the static settings, JSON keys with no
      // matching property are skipped instead of failing.
      jsonString = PreventInjectionUtility.jsonInjection(jsonString);
      obj = mapper.readValue(jsonString, clazz);
    } catch (Exception ex) {
      // The wrapper gets the caught exception's message and its cause, not the caught exception
      // itself.
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return obj;
  }

  /**
   * json字符串到 泛型类型转换
   * @param jsonString json数据字符串
   * @param typeReference 类型参考
   * @return
   */
  public static <T> T toBean(String jsonString, TypeReference<?> typeReference) {
    T obj = null;
    try {
      // The cast is unchecked. T comes from the call site, so a TypeReference that does not match
      // T surfaces later as a ClassCastException in the caller, not here.
      obj = (T) mapper.readValue(jsonString, typeReference);
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return obj;
  }

  /**
   * json字符串到 泛型类型转换
   * @param jsonString json字符串
   * @param typeReference 类型参考 new TypeReference<List<User[]>>(){}
   * @param <T>
   * @return
   */
  public static <T> T toBeanByTypeRefrence(String jsonString, TypeReference<T> typeReference) {
    T obj = null;
    try {
      jsonString = PreventInjectionUtility.jsonInjection(jsonString);
      // Type-checked variant: the TypeReference fixes T, so no cast is needed.
      obj = mapper.readValue(jsonString, typeReference);
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return obj;
  }

  /**
   * For callers that hold only a Class<?> and cannot bind a type parameter.
   */
  public static Object toBeanNoGeneric(String jsonString, Class<?> clazz) {
    Object obj = null;
    try {
      jsonString = PreventInjectionUtility.jsonInjection(jsonString);
      obj = mapper.readValue(jsonString, clazz);
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return obj;
  }

  public static void test(String jsonString){

    HashMap hashMap=new HashMap();

    try {
      HashMap map =mapper.readValue(jsonString,HashMap.class);
    } catch (Exception ex) {
    }

  }

  /**
   * json字符串到 泛型类型转换
   * 解决json中含有超类字段的问题
   * @param jsonString json字符串
   * @param clazz 对像类型
   * @param <T>
   * @return
   */
  public static <T> T toBeanWithSuperClass(String jsonString, Class<T> clazz) {
    T obj = null;
    HashMap<String, Object> fieldValueMap = new HashMap<>();
    try {
      // Parsed as a raw HashMap, so nested JSON objects and arrays arrive as maps and lists.
      fieldValueMap = mapper.readValue(jsonString, HashMap.class);
      Field[] allDeclareField = ReflectionUtil.getAllDeclaredFieldsWithOutBaseBean(clazz);

      // Needs an accessible no-argument constructor; failures here are wrapped by the catch below.
      obj = clazz.newInstance();
      for (Field field : allDeclareField) {
        // Keys must equal the field name exactly. A missing key or an explicit JSON null leaves
        // the field at the value the constructor gave it.
        Object fieldValueObj = fieldValueMap.get(field.getName());
        if (fieldValueObj != null) {
          field.setAccessible(true);
          // Each value is turned into a string first, e.g. a JSON number 12 reaches
          // ParameterUtil.Convert as "12" together with the field's declared type.
          field.set(obj, ParameterUtil.Convert(fieldValueObj.toString(), field.getType()));
          field.setAccessible(true);
        }
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return obj;
  }

  /**
   * Jackson writes a null argument as the literal text null.
   */
  public static String toString(Object obj) {
    String jsonStr = "";
    try {
      jsonStr = mapper.writeValueAsString(obj);
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return jsonStr;
  }

  /**
   * @param list
   * @return
   */
  public static String toString(List<?> list) {
    String json = "";
    // This overload is picked when the argument's static type is List. Null or empty gives ""
    // rather than the "[]" that toString(Object) would produce for an empty list.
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

  public static <T> List<T> toList(String json, Class<T> clazz) {
    List<T> list = new ArrayList<T>();
    TypeFactory factory = TypeFactory.defaultInstance();
    try {
      // This exception is caught by the catch below and rethrown with the same message and no
      // cause.
      if (json == null || json.equalsIgnoreCase("")) {
        throw new RuntimeException("json不能为空串。");
      }
      json = PreventInjectionUtility.jsonInjection(json);
      // The collection type makes Jackson build clazz elements instead of generic maps.
      list = mapper.readValue(json, factory.constructCollectionType(ArrayList.class, clazz));
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return list;
  }

  /**
   * Keys are always read as strings.
   */
  public static <V> Map<String, V> toMap(String json, Class<V> clazz) {
    return toMap(json, String.class, clazz);
  }

  /**
   * 转换为Map
   *
   * @param json 字符数据
   * @param key  key的类型
   * @param value value的类型
   * @return      map对象
   * @exception  RuntimeException 运行异常
   */
  public static <K, V> Map<K, V> toMap(String json, Class<K> key, Class<V> value) {
    Map<K, V> map = null;
    try {
      TypeFactory typeFactory = mapper.getTypeFactory();
      MapType mapType = typeFactory.constructMapType(HashMap.class, key, value);
      json = PreventInjectionUtility.jsonInjection(json);
      // Only IOException is caught. Jackson's parse and mapping errors are subclasses of it, so
      // they are wrapped, while runtime exceptions pass through unchanged.
      map = mapper.readValue(json, mapType);
    } catch (IOException ex) {
      throw new RuntimeException(ex.getMessage(), ex.getCause());
    }
    return map;
  }

  /**
   * 将对象中的空值转成空字符串
   *
   * @param obj
   * @return
   */
  public static String toStringAndNull2EmptyString(Object obj) {
    // This fresh mapper lacks the shared date format and feature settings. For example, dates are
    // written with Jackson's default timestamp form, so output can differ from toString(Object).
    ObjectMapper mapper = new ObjectMapper();
    mapper.getSerializerProvider().setNullValueSerializer(new JsonSerializer<Object>() {
      @Override
      public void serialize(Object value, JsonGenerator gen, SerializerProvider provider)
          throws IOException, JsonProcessingException {
        // Every null value is written as an empty string, e.g. {"name":null} becomes {"name":""}.
        gen.writeString("");
      }
    });
    try {
      return mapper.writeValueAsString(obj);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e.getMessage(), e.getCause());
    }
  }

  public static void main(String[] args) {
    Map<String, String> testMap = new HashMap<String, String>();
    testMap.put("test", null);

  }

  public static ObjectMapper getMapperInstance(){
    return mapper;
  }

}
