/*
 * Binds a cache element of an XML cache configuration through JAXB. Child elements appear in
 * propOrder sequence, and scalar settings come from attributes. Optional Boolean and BigInteger
 * attributes stay null when absent, and several getters substitute defaults at read time. List
 * children have no setters: their getters create an empty list on first use, and callers add to
 * the returned live list.
 */
package com.brabelor.framework.api.cache.cfgbean;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads and writes the fields directly, so the defaulting getters do not
 * change what is marshalled. The empty type name makes the type anonymous. A new child field must
 * also be listed in propOrder, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cacheEventListenerFactory",
		"cacheExtensionFactory", "cacheLoaderFactory",
		"cacheDecoratorFactory", "bootstrapCacheLoaderFactory",
		"cacheExceptionHandlerFactory", "terracotta", "cacheWriter",
		"copyStrategy" })
@XmlRootElement(name = "cache")
public class Cache {

	// Repeatable child elements. Each list stays null until unmarshalling fills it or its getter
	// creates it.
	protected List<CacheEventListenerFactory> cacheEventListenerFactory;
	protected List<CacheExtensionFactory> cacheExtensionFactory;
	protected List<CacheLoaderFactory> cacheLoaderFactory;
	protected List<CacheDecoratorFactory> cacheDecoratorFactory;
	// Single optional child elements. Each stays null when absent, and its getter returns it
	// without a default.
	protected BootstrapCacheLoaderFactory bootstrapCacheLoaderFactory;
	protected CacheExceptionHandlerFactory cacheExceptionHandlerFactory;
	protected Terracotta terracotta;
	protected CacheWriter cacheWriter;
	protected CopyStrategy copyStrategy;
	@XmlAttribute
	protected BigInteger diskExpiryThreadIntervalSeconds;
	@XmlAttribute
	protected BigInteger diskSpoolBufferSizeMB;
	@XmlAttribute
	protected Boolean diskPersistent;
	@XmlAttribute
	protected BigInteger diskAccessStripes;
	// The required flag marks the attribute as required in a generated schema. Plain unmarshalling
	// does not reject an omitted attribute, which then leaves false or 0.
	@XmlAttribute(required = true)
	protected boolean eternal;
	@XmlAttribute(required = true)
	protected int maxElementsInMemory;
	@XmlAttribute
	protected String memoryStoreEvictionPolicy;
	@XmlAttribute
	protected Boolean clearOnFlush;
	@XmlAttribute(required = true)
	protected String name;
	@XmlAttribute(required = true)
	protected boolean overflowToDisk;
	// A primitive int, so an omitted attribute cannot be told apart from an explicit 0.
	@XmlAttribute
	protected int timeToIdleSeconds;
	@XmlAttribute
	protected int timeToLiveSeconds;
	@XmlAttribute
	protected int maxElementsOnDisk;
	@XmlAttribute
	protected TransactionalMode transactionalMode;
	@XmlAttribute
	protected Boolean statistics;
	@XmlAttribute
	protected Boolean copyOnRead;
	@XmlAttribute
	protected Boolean copyOnWrite;
	@XmlAttribute
	protected Boolean logging;
	@XmlAttribute
	protected BigInteger cacheLoaderTimeoutMillis;
	@XmlAttribute
	protected Boolean overflowToOffHeap;
	@XmlAttribute
	protected String maxMemoryOffHeap;
	// The initializer makes an absent attribute read as false. Unlike the other Boolean flags, its
	// getter returns the boxed value, which becomes null only after setIsRemote(null).
	@XmlAttribute
	protected Boolean isRemote = false;
	@XmlAttribute
	protected int pageSize;

	// Creates the list lazily so callers never receive null. Items added to the returned list
	// become part of this configuration. The next three getters work the same way.
	public List<CacheEventListenerFactory> getCacheEventListenerFactory() {
		if (cacheEventListenerFactory == null) {
			cacheEventListenerFactory = new ArrayList<CacheEventListenerFactory>();
		}
		return this.cacheEventListenerFactory;
	}

	public List<CacheExtensionFactory> getCacheExtensionFactory() {
		if (cacheExtensionFactory == null) {
			cacheExtensionFactory = new ArrayList<CacheExtensionFactory>();
		}
		return this.cacheExtensionFactory;
	}

	public List<CacheLoaderFactory> getCacheLoaderFactory() {
		if (cacheLoaderFactory == null) {
			cacheLoaderFactory = new ArrayList<CacheLoaderFactory>();
		}
		return this.cacheLoaderFactory;
	}

	public List<CacheDecoratorFactory> getCacheDecoratorFactory() {
		if (cacheDecoratorFactory == null) {
			cacheDecoratorFactory = new ArrayList<CacheDecoratorFactory>();
		}
		return this.cacheDecoratorFactory;
	}

	public BootstrapCacheLoaderFactory getBootstrapCacheLoaderFactory() {
		return bootstrapCacheLoaderFactory;
	}

	public void setBootstrapCacheLoaderFactory(
			BootstrapCacheLoaderFactory value) {
		this.bootstrapCacheLoaderFactory = value;
	}

	public CacheExceptionHandlerFactory getCacheExceptionHandlerFactory() {
		return cacheExceptionHandlerFactory;
	}

	public void setCacheExceptionHandlerFactory(CacheExceptionHandlerFactory value) {
		this.cacheExceptionHandlerFactory = value;
	}

	public Terracotta getTerracotta() {
		return terracotta;
	}

	public void setTerracotta(Terracotta value) {
		this.terracotta = value;
	}

	public CacheWriter getCacheWriter() {
		return cacheWriter;
	}

	public void setCacheWriter(CacheWriter value) {
		this.cacheWriter = value;
	}

	public CopyStrategy getCopyStrategy() {
		return copyStrategy;
	}

	public void setCopyStrategy(CopyStrategy value) {
		this.copyStrategy = value;
	}

	public BigInteger getDiskExpiryThreadIntervalSeconds() {
		return diskExpiryThreadIntervalSeconds;
	}

	public void setDiskExpiryThreadIntervalSeconds(BigInteger value) {
		this.diskExpiryThreadIntervalSeconds = value;
	}

	public BigInteger getDiskSpoolBufferSizeMB() {
		return diskSpoolBufferSizeMB;
	}

	public void setDiskSpoolBufferSizeMB(BigInteger value) {
		this.diskSpoolBufferSizeMB = value;
	}

	// Returns the raw Boolean, which is null when the attribute was omitted. Unboxing that result
	// into a boolean then throws NullPointerException.
	public Boolean isDiskPersistent() {
		return diskPersistent;
	}

	public void setDiskPersistent(Boolean value) {
		this.diskPersistent = value;
	}

	// Substitutes 1 when the attribute is absent. A new BigInteger is built on each call and never
	// stored, so the field stays null.
	public BigInteger getDiskAccessStripes() {
		if (diskAccessStripes == null) {
			return new BigInteger("1");
		} else {
			return diskAccessStripes;
		}
	}

	public void setDiskAccessStripes(BigInteger value) {
		this.diskAccessStripes = value;
	}

	public boolean isEternal() {
		return eternal;
	}

	public void setEternal(boolean value) {
		this.eternal = value;
	}

	public int getMaxElementsInMemory() {
		return maxElementsInMemory;
	}

	public void setMaxElementsInMemory(int value) {
		this.maxElementsInMemory = value;
	}

	public String getMemoryStoreEvictionPolicy() {
		return memoryStoreEvictionPolicy;
	}

	public void setMemoryStoreEvictionPolicy(String value) {
		this.memoryStoreEvictionPolicy = value;
	}

	public Boolean isClearOnFlush() {
		return clearOnFlush;
	}

	public void setClearOnFlush(Boolean value) {
		this.clearOnFlush = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public boolean isOverflowToDisk() {
		return overflowToDisk;
	}

	public void setOverflowToDisk(boolean value) {
		this.overflowToDisk = value;
	}

	public int getTimeToIdleSeconds() {
		return timeToIdleSeconds;
	}

	public void setTimeToIdleSeconds(int value) {
		this.timeToIdleSeconds = value;
	}

	public int getTimeToLiveSeconds() {
		return timeToLiveSeconds;
	}

	public void setTimeToLiveSeconds(int value) {
		this.timeToLiveSeconds = value;
	}

	public int getMaxElementsOnDisk() {
		return maxElementsOnDisk;
	}

	public void setMaxElementsOnDisk(int value) {
		this.maxElementsOnDisk = value;
	}

	public TransactionalMode getTransactionalMode() {
		// Falls back to OFF without storing it.
		if (transactionalMode == null) {
			return TransactionalMode.OFF;
		} else {
			return transactionalMode;
		}
	}

	public void setTransactionalMode(TransactionalMode value) {
		this.transactionalMode = value;
	}

	// Turns the optional Boolean into a primitive, treating absent as false. The copy-on-read,
	// copy-on-write, logging and off-heap getters follow the same pattern.
	public boolean isStatistics() {
		if (statistics == null) {
			return false;
		} else {
			return statistics;
		}
	}

	public void setStatistics(Boolean value) {
		this.statistics = value;
	}

	public boolean isCopyOnRead() {
		if (copyOnRead == null) {
			return false;
		} else {
			return copyOnRead;
		}
	}

	public void setCopyOnRead(Boolean value) {
		this.copyOnRead = value;
	}

	public boolean isCopyOnWrite() {
		if (copyOnWrite == null) {
			return false;
		} else {
			return copyOnWrite;
		}
	}

	public void setCopyOnWrite(Boolean value) {
		this.copyOnWrite = value;
	}

	public boolean isLogging() {
		if (logging == null) {
			return false;
		} else {
			return logging;
		}
	}

	public void setLogging(Boolean value) {
		this.logging = value;
	}

	public BigInteger getCacheLoaderTimeoutMillis() {
		// An omitted timeout reads as 0, built fresh on each call while the field stays null.
		if (cacheLoaderTimeoutMillis == null) {
			return new BigInteger("0");
		} else {
			return cacheLoaderTimeoutMillis;
		}
	}

	public void setCacheLoaderTimeoutMillis(BigInteger value) {
		this.cacheLoaderTimeoutMillis = value;
	}

	public boolean isOverflowToOffHeap() {
		if (overflowToOffHeap == null)
			return false;
		return overflowToOffHeap;
	}

	public void setOverflowToOffHeap(Boolean overflowToOffHeap) {
		this.overflowToOffHeap = overflowToOffHeap;
	}

	// Returned as raw text with no parsing of any size unit, and null when omitted.
	public String getMaxMemoryOffHeap() {
		return maxMemoryOffHeap;
	}

	public void setMaxMemoryOffHeap(String maxMemoryOffHeap) {
		this.maxMemoryOffHeap = maxMemoryOffHeap;
	}

	public Boolean getIsRemote() {
		return isRemote;
	}

	public void setIsRemote(Boolean isRemote) {
		this.isRemote = isRemote;
	}

	// Stays 0 when the attribute is omitted.
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
