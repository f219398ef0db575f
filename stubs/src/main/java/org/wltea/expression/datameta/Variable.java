/*
 * Stand-in for IK Expression's Variable (no registry serves IK Expression): a named value
 * handed to a prepared expression. Only the members the framework calls.
 */
package org.wltea.expression.datameta;

public class Variable {

	private final String variableName;

	private final Object variableValue;

	private Variable(String variableName, Object variableValue) {
		this.variableName = variableName;
		this.variableValue = variableValue;
	}

	public static Variable createVariable(String variableName, Object variableValue) {
		return new Variable(variableName, variableValue);
	}

	public String getVariableName() {
		return variableName;
	}

	public Object getVariableValue() {
		return variableValue;
	}
}
