/*
 * Service identifier strings, each a public constant of the form "osgi-" plus a name, so callers
 * can refer to a service by constant instead of repeating the literal.
 */
package com.brabelor.framework.api.common;

public class YssServiceIdConstant {
	
	public static final String OSGI_FAST = "osgi-fast";
	public static final String OSGI_ZK = "osgi-zk";
    public static final String OSGI_AUTOMATIC = "osgi-automatic";
    public static final String OSGI_UCO = "osgi-uco";
    public static final String OSGI_SOLRARO = "osgi-solraro";
    public static final String OSGI_MACS = "osgi-macs";
    public static final String OSGI_ATR = "osgi-atr";
    public static final String OSGI_UNIFYPAY = "osgi-unifypay";
	public static final String OSGI_PRODUCTINFO = "osgi-productinfo";

}
