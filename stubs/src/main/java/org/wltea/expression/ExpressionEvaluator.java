/*
 * Stand-in for IK Expression's ExpressionEvaluator (no registry serves IK Expression): compiles
 * and evaluates expressions with Apache Commons JEXL. Only the members the framework calls.
 */
package org.wltea.expression;

import java.util.List;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.MapContext;
import org.wltea.expression.datameta.Variable;

public class ExpressionEvaluator {

	private static final JexlEngine ENGINE = new JexlBuilder().strict(true).silent(false).create();

	public static Object evaluate(String expression) {
		return preparedCompile(expression, null).execute();
	}

	public static PreparedExpression preparedCompile(String expression, List<Variable> variables) {
		MapContext context = new MapContext();
		if (variables != null) {
			for (Variable variable : variables) {
				context.set(variable.getVariableName(), variable.getVariableValue());
			}
		}
		return new PreparedExpression(ENGINE.createExpression(expression), context);
	}
}
