/*
 * Holds one cache group's statistics as a bean. It records group names, initialisation and update
 * times, update, size, hit and miss counts, a hit rate, a remote flag, a product line and
 * progress. Every field has a plain getter and setter with no validation or derivation. Values are
 * stored exactly as callers set them, and none is computed from another.
 */
package com.brabelor.framework.api.cache.assist;

import com.brabelor.framework.api.common.co.BasePojo;

public class CacheStatistic extends BasePojo {

	/**
	 * Serialization version id. If instances are serialized, changing it stops previously written
	 * data from being read back.
	 */
	private static final long serialVersionUID = -6401954200537673425L;
	private String c_CACHE_GROUP;
	private String c_CACHE_GROUP_P;
	private String c_INIT_TIME;
	private String c_UPDATA_TIME;
	/**
	 * Counters are primitive longs, so an unset counter reads as 0 and never as null.
	 */
	private long n_UPDATE_COUNT;
	private long n_MEMORY_STORE_SIZE;
	private long n_CACHE_SIZE;
	private long n_HIT_COUNT;
	private long n_MISS_COUNT;
	/**
	 * The hit rate is kept as text, apart from the hit and miss counts. Nothing in this class
	 * keeps it consistent with them.
	 */
	private String c_HIT_RATE;
	private String c_IS_REMOTE;
	private String c_PRODUCTLINE;
	private String c_PROGRESS;

	public String getC_CACHE_GROUP() {
		return c_CACHE_GROUP;
	}

	public void setC_CACHE_GROUP(String c_CACHE_GROUP) {
		this.c_CACHE_GROUP = c_CACHE_GROUP;
	}

	public String getC_CACHE_GROUP_P() {
		return c_CACHE_GROUP_P;
	}

	public void setC_CACHE_GROUP_P(String c_CACHE_GROUP_P) {
		this.c_CACHE_GROUP_P = c_CACHE_GROUP_P;
	}

	public String getC_INIT_TIME() {
		return c_INIT_TIME;
	}

	public void setC_INIT_TIME(String c_INIT_TIME) {
		this.c_INIT_TIME = c_INIT_TIME;
	}

	public String getC_UPDATA_TIME() {
		return c_UPDATA_TIME;
	}

	public void setC_UPDATA_TIME(String c_UPDATA_TIME) {
		this.c_UPDATA_TIME = c_UPDATA_TIME;
	}

	public long getN_UPDATE_COUNT() {
		return n_UPDATE_COUNT;
	}

	public void setN_UPDATE_COUNT(long n_UPDATE_COUNT) {
		this.n_UPDATE_COUNT = n_UPDATE_COUNT;
	}

	public long getN_MEMORY_STORE_SIZE() {
		return n_MEMORY_STORE_SIZE;
	}

	public void setN_MEMORY_STORE_SIZE(long n_MEMORY_STORE_SIZE) {
		this.n_MEMORY_STORE_SIZE = n_MEMORY_STORE_SIZE;
	}

	public long getN_CACHE_SIZE() {
		return n_CACHE_SIZE;
	}

	public void setN_CACHE_SIZE(long n_CACHE_SIZE) {
		this.n_CACHE_SIZE = n_CACHE_SIZE;
	}

	public long getN_HIT_COUNT() {
		return n_HIT_COUNT;
	}

	public void setN_HIT_COUNT(long n_HIT_COUNT) {
		this.n_HIT_COUNT = n_HIT_COUNT;
	}

	public long getN_MISS_COUNT() {
		return n_MISS_COUNT;
	}

	public void setN_MISS_COUNT(long n_MISS_COUNT) {
		this.n_MISS_COUNT = n_MISS_COUNT;
	}

	public String getC_HIT_RATE() {
		return c_HIT_RATE;
	}

	public void setC_HIT_RATE(String c_HIT_RATE) {
		this.c_HIT_RATE = c_HIT_RATE;
	}

	public String getC_IS_REMOTE() {
		return c_IS_REMOTE;
	}

	public void setC_IS_REMOTE(String c_IS_REMOTE) {
		this.c_IS_REMOTE = c_IS_REMOTE;
	}

	public String getC_PRODUCTLINE() {
		return c_PRODUCTLINE;
	}

	public void setC_PRODUCTLINE(String c_PRODUCTLINE) {
		this.c_PRODUCTLINE = c_PRODUCTLINE;
	}

	public String getC_PROGRESS() {
		return c_PROGRESS;
	}

	public void setC_PROGRESS(String c_PROGRESS) {
		this.c_PROGRESS = c_PROGRESS;
	}
}
