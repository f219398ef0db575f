/*
 * Stand-in for IK Expression's PreparedExpression (no registry serves IK Expression): an
 * expression compiled once by JEXL, run with the variables it was prepared with.
 */
package org.wltea.expression;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlExpression;

public class PreparedExpression {

	private final JexlExpression expression;

	private final JexlContext context;

	PreparedExpression(JexlExpression expression, JexlContext context) {
		this.expression = expression;
		this.context = context;
	}

	public Object execute() {
		return expression.evaluate(context);
	}
}
