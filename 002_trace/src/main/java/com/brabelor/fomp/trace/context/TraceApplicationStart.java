/*
 * A process-wide volatile flag, false until some code sets it.
 */
package com.brabelor.fomp.trace.context;

public class TraceApplicationStart {
    public static volatile boolean START = false;
}
