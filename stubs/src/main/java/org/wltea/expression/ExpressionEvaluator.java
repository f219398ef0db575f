/*
 * Stand-in for IK Expression's ExpressionEvaluator (no registry serves IK Expression): compiles
 * and evaluates expressions with Apache Commons JEXL. Only the members the framework calls.
 * Functions added with addFunction are called in an expression as $NAME(args), as in IK; each is
 * handed to JEXL as the variable "$NAME" holding a functor.
 */
package org.wltea.expression;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.jexl3.introspection.JexlPermissions;
import org.wltea.expression.datameta.Variable;

public class ExpressionEvaluator {

	// JEXL's restricted permissions, plus this package so that expressions can call the functors
	private static final JexlEngine ENGINE = new JexlBuilder()
			.permissions(JexlPermissions.RESTRICTED.compose("org.wltea.expression.*"))
			.strict(true).silent(false).create();

	private static final Map<String, Function> FUNCTIONS = new ConcurrentHashMap<String, Function>();

	public static Object evaluate(String expression) {
		return preparedCompile(expression, null).execute();
	}

	public static PreparedExpression preparedCompile(String expression, List<Variable> variables) {
		MapContext context = new MapContext();
		for (Map.Entry<String, Function> function : FUNCTIONS.entrySet()) {
			context.set("$" + function.getKey(), function.getValue());
		}
		if (variables != null) {
			for (Variable variable : variables) {
				context.set(variable.getVariableName(), variable.getVariableValue());
			}
		}
		return new PreparedExpression(ENGINE.createExpression(expression), context);
	}

	/**
	 * Adds (or replaces) the function functionName: the public method methodName(parameterTypes)
	 * of instance.
	 */
	public static void addFunction(String functionName, Object instance, String methodName, Class<?>[] parameterTypes)
			throws SecurityException, NoSuchMethodException {
		Method method = instance.getClass().getMethod(methodName, parameterTypes);
		FUNCTIONS.put(functionName, new Function(instance, method));
	}

	public static void removeFunction(String functionName) {
		FUNCTIONS.remove(functionName);
	}

	/**
	 * The functor JEXL calls for $NAME(args). Numbers are converted to the number type of the
	 * parameter, because JEXL gives literals as Integer or Double.
	 */
	public static class Function {

		private final Object instance;

		private final Method method;

		Function(Object instance, Method method) {
			this.instance = instance;
			this.method = method;
		}

		public Object call(Object... args) throws Exception {
			Class<?>[] types = method.getParameterTypes();
			Object[] values = args.clone();
			for (int i = 0; i < values.length && i < types.length; i++) {
				if (values[i] instanceof Number) {
					values[i] = toNumber((Number) values[i], types[i]);
				}
			}
			try {
				return method.invoke(instance, values);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				throw cause instanceof Exception ? (Exception) cause : e;
			}
		}

		private static Object toNumber(Number value, Class<?> type) {
			if (type == int.class || type == Integer.class) {
				return value.intValue();
			} else if (type == long.class || type == Long.class) {
				return value.longValue();
			} else if (type == double.class || type == Double.class) {
				return value.doubleValue();
			} else if (type == float.class || type == Float.class) {
				return value.floatValue();
			} else if (type == short.class || type == Short.class) {
				return value.shortValue();
			} else if (type == byte.class || type == Byte.class) {
				return value.byteValue();
			}
			return value;
		}
	}
}
