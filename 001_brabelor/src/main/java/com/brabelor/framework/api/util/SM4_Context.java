/*
 * Holds a mode (default 1), a 32-entry key array, and a padding flag (on by default).
 */
package com.brabelor.framework.api.util;

public class SM4_Context {
    public int mode;

    public long[] sk;

    public boolean isPadding;

    public SM4_Context() {
        this.mode = 1;
        this.isPadding = true;
        this.sk = new long[32];
    }
}
