/*
 * Loads the expression function table once for the class, then drives IKExpress in two modes.
 * execute parses and evaluates a string in one call. setC_Express stores an expression, and
 * executePrepared then evaluates it against a map of variable values. executeFunction calls a
 * method looked up by class name and method name, and reports a failed lookup as YssException
 * carrying the cause.
 */
package com.brabelor.framework.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.common.IKExpress;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.expression.YssFunctionLoader;
import com.brabelor.framework.tools.function.IKFunctions;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IKExpress：算术与比较、带变量的预编译执行、YssFunctionLoader.init() 加载的 IKFunctions 函数（$函数名(参数)），
 * 以及 executeFunction 找不到方法时的 YssException。
 */
public class ExpressionTest {

	@BeforeClass
	public static void loadFunctions() {
		// Must run before any $function is evaluated; as @BeforeClass it runs once for all tests.
		YssFunctionLoader.init();
	}

	@Test
	public void arithmeticAndComparison() {
		IKExpress express = new IKExpress();
		assertEquals(7, ((Number) express.execute("1 + 2 * 3")).intValue());
		assertEquals(Boolean.TRUE, express.execute("(10 - 4) / 2 > 2"));
		// execute also records the string it evaluated, so the getter returns the last expression.
		assertEquals("(10 - 4) / 2 > 2", express.getC_Express());
	}

	@Test
	public void functionsWithVariables() throws Exception {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("price", 2.345);
		values.put("qty", 4);
		values.put("start", fmt.parse("2024-02-01"));
		values.put("end", fmt.parse("2024-03-02"));

		IKExpress express = new IKExpress();
		express.setC_Express("$ROUND(price, 2) * qty");
		// $ROUND(2.345, 2) is expected to give 2.35, and 2.35 × 4 = 9.4. The 1e-9 tolerance
		// absorbs double rounding.
		assertEquals(9.4, ((Number) express.executePrepared(values)).doubleValue(), 1e-9);

		express.setC_Express("$DATEDIFF(start, end)");
		// From 2024-02-01 to 2024-03-02 is the 29 days of leap-year February plus one day, so 30.
		assertEquals(30, express.executePrepared(values));

		// $YSSD_DIV(4, 8) is expected to give a value below 1, about 0.5; all three parts must
		// hold for TRUE.
		express.setC_Express("$DATEYEAR(end) == 2024 && $DATEMONTH(end) == 3 && $YSSD_DIV(qty, 8) < 1");
		assertEquals(Boolean.TRUE, express.executePrepared(values));
	}

	@Test
	public void executeFunction() throws Exception {
		IKExpress express = new IKExpress();
		assertEquals("abc", express.executeFunction(IKFunctions.class.getName(), "STRING", "abc"));
		try {
			express.executeFunction(IKFunctions.class.getName(), "NO_SUCH", "abc");
			fail("missing method");
		} catch (YssException e) {
			// The cause, not the message, must name the missing method; the assertion message
			// prints both to help diagnosis.
			assertTrue(String.valueOf(e.getMessage()) + " / " + e.getCause(), String.valueOf(e.getCause()).contains("NO_SUCH"));
		}
	}

	@Test(expected = RuntimeException.class)
	public void badExpression() {
		// A malformed expression surfaces as an unchecked exception rather than returning null.
		new IKExpress().execute("1 + * 2");
	}
}
