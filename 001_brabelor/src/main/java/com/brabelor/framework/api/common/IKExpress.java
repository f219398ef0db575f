/*
 * Evaluates IK Expression strings: executePrepared compiles the stored expression with variables
 * taken from a map, execute evaluates a given string once and stores it, and executeFunction
 * invokes a named static-style method by reflection.
 */
package com.brabelor.framework.api.common;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.wltea.expression.ExpressionEvaluator;
import org.wltea.expression.PreparedExpression;
import org.wltea.expression.datameta.Variable;

/**
 * 应用在表达式的处理
 */
public class IKExpress extends BaseBean{
    private static final long serialVersionUID = 9016002147315141340L;
    /**
     * 表达式
     */
    private String c_Express = "";
    
    public String getC_Express() {
		return c_Express;
	}

	public void setC_Express(String c_Express) {
		this.c_Express = c_Express;
	}

	/**
	 * 预编译当前表达式, 并以传入的变量执行
	 * @param values 变量名与取值
	 * @return 表达式的执行结果
	 */
	public Object executePrepared(HashMap<String,Object> values){
		List<Variable> list = new ArrayList<Variable>();
		Set<String> set=values.keySet();
	    Iterator<String> it=set.iterator();
	    while(it.hasNext()){
	    	String key = String.valueOf(it.next());
	    	Object obj = values.get(key);
	    	// Each map entry becomes one variable; an empty map compiles the expression with no
	    	// variables.
	    	list.add(Variable.createVariable(key,obj));
	    }
	    // The expression is compiled again on every call; variable names must match the
	    // identifiers used in c_Express.
	    PreparedExpression exe = ExpressionEvaluator.preparedCompile(c_Express, list);
	    return exe.execute();
	}

	/**
	 * 只 执行一次
	 */
	public Object execute(String c_Express) {
		// Overwrites the stored expression, so a later executePrepared runs this string.
		this.c_Express = c_Express;
		return ExpressionEvaluator.evaluate(c_Express);
    }
	
	/**
	 * 执行函数
	 */
	public Object executeFunction(String className,String methodName,Object... args) throws YssException{
		
		try{	
		   	Class<?> clazz = Class.forName(className);
		   	return ReflectionUtil.doMethod(clazz,methodName, args);
    	}catch (Exception ex) {
    		// Any failure, including an unknown class from Class.forName, is wrapped in
    		// YssException.
    		throw new YssException(ex);
    	}
	}
}
