/*
 * Reads and writes JAX-RS message bodies as JSON through an injected Jackson ObjectMapper, for
 * every type except String and only for json or +json media subtypes. On read, constructType turns
 * the declared type into a Jackson type and binds a class-level type variable against
 * controllerClass, so generic controller signatures deserialize into concrete classes. On write,
 * the object is serialized as UTF-8. setMapper must be called before use; controllerClass is
 * optional.
 */
package com.brabelor.framework.api.restful.provider;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * restful的JSON读写（jackson）。
 * <p>
 * controller的泛型方法（如IBaseServiceBusController中返回RestfulQueryResult&lt;T&gt;的方法）
 * 读取时，泛型参数按controllerClass上声明的实际类型解析，
 * 例如IBizHisLogController中的T解析为BEN_RECORD。
 * </p>
 */
@Provider
@Produces({MediaType.APPLICATION_JSON, "application/*+json"})
@Consumes({MediaType.APPLICATION_JSON, "application/*+json"})
public class CustomJsonProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

	// Used by every read and write without a null check.
	private ObjectMapper mapper;

	/**
	 * 用于解析泛型参数的controller接口
	 */
	private Class<?> controllerClass;

	public void setMapper(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	public void setControllerClass(Class<?> controllerClass) {
		this.controllerClass = controllerClass;
	}

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// String如jackson的JAX-RS provider一样原样读写（CXF的文本provider），客户端与服务端一致
		return type != String.class && isJsonType(mediaType);
	}

	@Override
	public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
		JsonParser parser = mapper.getFactory().createParser(entityStream);
		// 流由CXF关闭
		parser.disable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
		// 没有内容时返回null
		if (parser.nextToken() == null) {
			return null;
		}
		// readValue continues from the token that nextToken already consumed, so the emptiness
		// check above does not lose the start of the value.
		return mapper.readValue(parser, constructType(type, genericType));
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return type != String.class && isJsonType(mediaType);
	}

	@Override
	public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 means the length is not known in advance, so the runtime takes no size from this
		// provider.
		return -1;
	}

	@Override
	public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
		// UTF-8 is used whatever charset the media type names.
		JsonGenerator generator = mapper.getFactory().createGenerator(entityStream, JsonEncoding.UTF8);
		// 流由CXF关闭
		generator.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
		mapper.writeValue(generator, t);
	}

	private boolean isJsonType(MediaType mediaType) {
		String subtype = mediaType.getSubtype();
		// Only the subtype is checked, case-insensitively: application/json and
		// application/vnd.x+json match, text/plain does not, and the main type is ignored.
		return "json".equalsIgnoreCase(subtype) || subtype.toLowerCase().endsWith("+json");
	}

	/**
	 * 按controllerClass解析泛型参数后构建jackson类型
	 */
	private JavaType constructType(Class<?> type, Type genericType) {
		TypeFactory typeFactory = mapper.getTypeFactory();
		if (genericType == null) {
			return typeFactory.constructType(type);
		}
		TypeVariable<?> typeVariable = findTypeVariable(genericType);
		// A type variable declared by a method, rather than by a class or interface, skips this
		// binding.
		if (typeVariable != null && controllerClass != null
				&& typeVariable.getGenericDeclaration() instanceof Class) {
			// 声明该泛型参数的接口（或类）在controllerClass上的实际类型
			JavaType declaringType = typeFactory.constructType(controllerClass)
					.findSuperType((Class<?>) typeVariable.getGenericDeclaration());
			// Null when controllerClass does not extend the declaring type; the fallback below
			// then applies.
			if (declaringType != null) {
				// Example: genericType RestfulQueryResult<T>, with T declared on
				// IBaseServiceBusController, and a controllerClass that extends
				// IBaseServiceBusController<Foo, S>. findSuperType returns that parameterized
				// supertype, its bindings give T = Foo, and the result is RestfulQueryResult<Foo>.
				return typeFactory.constructType(genericType, declaringType.getBindings());
			}
		}
		// Reached when there is no type variable, no controllerClass or no matching supertype; any
		// variable is then resolved without bindings from controllerClass.
		return typeFactory.constructType(genericType);
	}

	/**
	 * 找出类型中的第一个泛型参数，没有时返回null
	 */
	private TypeVariable<?> findTypeVariable(Type genericType) {
		if (genericType instanceof TypeVariable) {
			return (TypeVariable<?>) genericType;
		}
		if (genericType instanceof ParameterizedType) {
			// Searches depth-first, left to right: for Map<String, List<T>>, String gives null and
			// List<T> yields T. Only the first variable found decides which declaring type gets
			// bound.
			for (Type argument : ((ParameterizedType) genericType).getActualTypeArguments()) {
				TypeVariable<?> typeVariable = findTypeVariable(argument);
				if (typeVariable != null) {
					return typeVariable;
				}
			}
		}
		if (genericType instanceof GenericArrayType) {
			return findTypeVariable(((GenericArrayType) genericType).getGenericComponentType());
		}
		if (genericType instanceof WildcardType) {
			// Only upper bounds are searched, so a variable that appears only in a wildcard's
			// lower bound is not found.
			for (Type bound : ((WildcardType) genericType).getUpperBounds()) {
				TypeVariable<?> typeVariable = findTypeVariable(bound);
				if (typeVariable != null) {
					return typeVariable;
				}
			}
		}
		return null;
	}
}
