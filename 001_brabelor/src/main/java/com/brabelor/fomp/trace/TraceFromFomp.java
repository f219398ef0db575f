/*
 * Mutable holder pairing a string-to-string propagation map with a Long span id; neither field has
 * an initial value, so both start as null.
 */
package com.brabelor.fomp.trace;

import java.util.Map;

public class TraceFromFomp {
    private Map<String,String> propagation;
    private Long spanId;

    public Map<String, String> getPropagation() {
        return propagation;
    }

    public void setPropagation(Map<String, String> propagation) {
        this.propagation = propagation;
    }

    public Long getSpanId() {
        return spanId;
    }

    public void setSpanId(Long spanId) {
        this.spanId = spanId;
    }
}
