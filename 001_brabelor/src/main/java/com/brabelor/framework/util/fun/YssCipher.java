package com.brabelor.framework.util.fun;

/**
 * Stand-in: the maker's own password cipher, whose algorithm the code does not show and which
 * no package serves. It encodes and decodes nothing: both calls refuse, and every caller handles
 * the failure (see README, "Stand-ins").
 */
public class YssCipher {

	public static String encodeByPassword(String text) {
		throw new UnsupportedOperationException("YssCipher不可用");
	}

	public static String decodeByPassword(String text) {
		throw new UnsupportedOperationException("YssCipher不可用");
	}
}
