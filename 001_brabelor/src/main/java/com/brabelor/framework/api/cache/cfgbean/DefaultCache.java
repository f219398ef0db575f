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
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{"cacheEventListenerFactory", "cacheExtensionFactory", "cacheLoaderFactory", "cacheDecoratorFactory", "bootstrapCacheLoaderFactory", "cacheExceptionHandlerFactory", "terracotta", "cacheWriter", "copyStrategy"}) @XmlRootElement(name = "defaultCache") public class DefaultCache
{

    // With field access, these unannotated fields bind as child elements named after the fields,
    // in the propOrder given on the class. The four lists allow repeats; each of the other
    // elements appears at most once.
    protected List<CacheEventListenerFactory> cacheEventListenerFactory;
    protected List<CacheExtensionFactory> cacheExtensionFactory;
    protected List<CacheLoaderFactory> cacheLoaderFactory;
    protected List<CacheDecoratorFactory> cacheDecoratorFactory;
    // The single-valued children may stay null. Their getters do not create them.
    protected BootstrapCacheLoaderFactory bootstrapCacheLoaderFactory;
    protected CacheExceptionHandlerFactory cacheExceptionHandlerFactory;
    protected Terracotta terracotta;
    // When cacheWriter is null, none of the CacheWriter getter defaults apply, because there is no
    // object to ask.
    protected CacheWriter cacheWriter;
    protected CopyStrategy copyStrategy;
    // Field access bypasses the getters, so their defaults are never stored. An absent attribute
    // stays null in the field and is left out when marshalling.
    @XmlAttribute
    protected BigInteger diskExpiryThreadIntervalSeconds;
    // These BigInteger attributes carry no schema type, so they map to xs:integer, and negative
    // values pass unmarshalling. Nothing in this class rejects them.
    @XmlAttribute
    protected BigInteger diskSpoolBufferSizeMB;
    // Unlike the other Boolean attributes, diskPersistent and clearOnFlush have no default.
    // isDiskPersistent() and isClearOnFlush() return Boolean and give null when the attribute is
    // absent, so unboxing the result into boolean throws NullPointerException.
    @XmlAttribute
    protected Boolean diskPersistent;
    @XmlAttribute
    protected BigInteger diskAccessStripes;
    // Primitive field: a missing attribute leaves it false, so absent and "false" cannot be told
    // apart, whatever required says.
    @XmlAttribute(required = true)
    protected boolean eternal;
    // Required, but declared as a BigInteger, so it is null if the attribute is missing, and the
    // getter passes that null through.
    @XmlAttribute(required = true)
    protected BigInteger maxElementsInMemory;
    @XmlAttribute
    protected Boolean clearOnFlush;
    // Free text. This class does not check it against any policy names.
    @XmlAttribute
    protected String memoryStoreEvictionPolicy;
    // Same primitive rule as eternal: a missing attribute reads as false.
    @XmlAttribute(required = true)
    protected boolean overflowToDisk;
    // Neither expiry value has a default here; both are null when absent, and no relation between
    // them is checked.
    @XmlAttribute
    protected BigInteger timeToIdleSeconds;
    @XmlAttribute
    protected BigInteger timeToLiveSeconds;
    // No default; it is null when absent. It is not tied to overflowToDisk in this class.
    @XmlAttribute
    protected BigInteger maxElementsOnDisk;
    // Read it through getTransactionalMode(), which supplies OFF. The raw field is null when the
    // attribute is absent.
    @XmlAttribute
    protected TransactionalMode transactionalMode;
    // statistics, copyOnRead, copyOnWrite and overflowToOffHeap have getters that return a
    // primitive boolean with a false default, unlike diskPersistent and clearOnFlush.
    @XmlAttribute
    protected Boolean statistics;
    @XmlAttribute
    protected Boolean copyOnRead;
    @XmlAttribute
    protected Boolean copyOnWrite;
    @XmlAttribute
    protected BigInteger cacheLoaderTimeoutMillis;
    @XmlAttribute
    protected Boolean overflowToOffHeap;
    // Kept as the raw string. No size parsing or unit handling happens in this class.
    @XmlAttribute
    protected String maxMemoryOffHeap;

    /**
     * Gets the value of the cacheEventListenerFactory property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the cacheEventListenerFactory property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCacheEventListenerFactory().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CacheEventListenerFactory }
     * 
     * 
     */
    public List<CacheEventListenerFactory> getCacheEventListenerFactory()
    {
        // Never returns null. The first call stores an empty list in the field, and later calls
        // return that same list. An empty list writes no elements when marshalling.
        if (cacheEventListenerFactory == null)
        {
            cacheEventListenerFactory = new ArrayList<CacheEventListenerFactory>();
        }
        return this.cacheEventListenerFactory;
    }

    /**
     * Gets the value of the cacheExtensionFactory property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the cacheExtensionFactory property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCacheExtensionFactory().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CacheExtensionFactory }
     * 
     * 
     */
    public List<CacheExtensionFactory> getCacheExtensionFactory()
    {
        // Same lazy, live-list rule as getCacheEventListenerFactory.
        if (cacheExtensionFactory == null)
        {
            cacheExtensionFactory = new ArrayList<CacheExtensionFactory>();
        }
        return this.cacheExtensionFactory;
    }

    /**
     * Gets the value of the cacheLoaderFactory property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the cacheLoaderFactory property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCacheLoaderFactory().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CacheLoaderFactory }
     * 
     * 
     */
    public List<CacheLoaderFactory> getCacheLoaderFactory()
    {
        // Same lazy, live-list rule as getCacheEventListenerFactory.
        if (cacheLoaderFactory == null)
        {
            cacheLoaderFactory = new ArrayList<CacheLoaderFactory>();
        }
        return this.cacheLoaderFactory;
    }

    /**
     * Gets the value of the cacheDecoratorFactory property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the cacheDecoratorFactory property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCacheDecoratorFactory().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CacheDecoratorFactory }
     * 
     * 
     */
    public List<CacheDecoratorFactory> getCacheDecoratorFactory()
    {
        // Same lazy, live-list rule as getCacheEventListenerFactory.
        if (cacheDecoratorFactory == null)
        {
            cacheDecoratorFactory = new ArrayList<CacheDecoratorFactory>();
        }
        return this.cacheDecoratorFactory;
    }

    /**
     * Gets the value of the bootstrapCacheLoaderFactory property.
     * 
     * @return possible object is
     * {@link BootstrapCacheLoaderFactory }
     * 
     */
    public BootstrapCacheLoaderFactory getBootstrapCacheLoaderFactory()
    {
        // May return null; no default bootstrap loader factory is supplied here.
        return bootstrapCacheLoaderFactory;
    }

    /**
     * Sets the value of the bootstrapCacheLoaderFactory property.
     * 
     * @param value allowed object is
     * {@link BootstrapCacheLoaderFactory }
     * 
     */
    public void setBootstrapCacheLoaderFactory(BootstrapCacheLoaderFactory value)
    {
        this.bootstrapCacheLoaderFactory = value;
    }

    /**
     * Gets the value of the cacheExceptionHandlerFactory property.
     * 
     * @return possible object is
     * {@link CacheExceptionHandlerFactory }
     * 
     */
    public CacheExceptionHandlerFactory getCacheExceptionHandlerFactory()
    {
        // Null when absent; nothing here supplies a default handler factory.
        return cacheExceptionHandlerFactory;
    }

    /**
     * Sets the value of the cacheExceptionHandlerFactory property.
     * 
     * @param value allowed object is
     * {@link CacheExceptionHandlerFactory }
     * 
     */
    public void setCacheExceptionHandlerFactory(CacheExceptionHandlerFactory value)
    {
        this.cacheExceptionHandlerFactory = value;
    }

    /**
     * Gets the value of the terracotta property.
     * 
     * @return possible object is
     * {@link Terracotta }
     * 
     */
    public Terracotta getTerracotta()
    {
        return terracotta;
    }

    /**
     * Sets the value of the terracotta property.
     * 
     * @param value allowed object is
     * {@link Terracotta }
     * 
     */
    public void setTerracotta(Terracotta value)
    {
        this.terracotta = value;
    }

    /**
     * Gets the value of the cacheWriter property.
     * 
     * @return possible object is
     * {@link CacheWriter }
     * 
     */
    public CacheWriter getCacheWriter()
    {
        return cacheWriter;
    }

    /**
     * Sets the value of the cacheWriter property.
     * 
     * @param value allowed object is
     * {@link CacheWriter }
     * 
     */
    public void setCacheWriter(CacheWriter value)
    {
        this.cacheWriter = value;
    }

    /**
     * Gets the value of the copyStrategy property.
     * 
     * @return possible object is
     * {@link CopyStrategy }
     * 
     */
    public CopyStrategy getCopyStrategy()
    {
        return copyStrategy;
    }

    /**
     * Sets the value of the copyStrategy property.
     * 
     * @param value allowed object is
     * {@link CopyStrategy }
     * 
     */
    public void setCopyStrategy(CopyStrategy value)
    {
        this.copyStrategy = value;
    }

    /**
     * Gets the value of the diskExpiryThreadIntervalSeconds property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getDiskExpiryThreadIntervalSeconds()
    {
        return diskExpiryThreadIntervalSeconds;
    }

    /**
     * Sets the value of the diskExpiryThreadIntervalSeconds property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setDiskExpiryThreadIntervalSeconds(BigInteger value)
    {
        this.diskExpiryThreadIntervalSeconds = value;
    }

    /**
     * Gets the value of the diskSpoolBufferSizeMB property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getDiskSpoolBufferSizeMB()
    {
        return diskSpoolBufferSizeMB;
    }

    /**
     * Sets the value of the diskSpoolBufferSizeMB property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setDiskSpoolBufferSizeMB(BigInteger value)
    {
        this.diskSpoolBufferSizeMB = value;
    }

    /**
     * Gets the value of the diskPersistent property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isDiskPersistent()
    {
        // Returns null, not false, when the attribute is absent.
        return diskPersistent;
    }

    /**
     * Sets the value of the diskPersistent property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setDiskPersistent(Boolean value)
    {
        this.diskPersistent = value;
    }

    /**
     * Gets the value of the diskAccessStripes property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getDiskAccessStripes()
    {
        // A missing attribute reads as 1, built as a new BigInteger on each call. Setting 0 or a
        // negative value is stored as given.
        if (diskAccessStripes == null)
        {
            return new BigInteger("1");
        } else
        {
            return diskAccessStripes;
        }
    }

    /**
     * Sets the value of the diskAccessStripes property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setDiskAccessStripes(BigInteger value)
    {
        this.diskAccessStripes = value;
    }

    /**
     * Gets the value of the eternal property.
     * 
     */
    public boolean isEternal()
    {
        return eternal;
    }

    /**
     * Sets the value of the eternal property.
     * 
     */
    public void setEternal(boolean value)
    {
        this.eternal = value;
    }

    /**
     * Gets the value of the maxElementsInMemory property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getMaxElementsInMemory()
    {
        return maxElementsInMemory;
    }

    /**
     * Sets the value of the maxElementsInMemory property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setMaxElementsInMemory(BigInteger value)
    {
        this.maxElementsInMemory = value;
    }

    /**
     * Gets the value of the clearOnFlush property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isClearOnFlush()
    {
        // Returns null, not false, when the attribute is absent.
        return clearOnFlush;
    }

    /**
     * Sets the value of the clearOnFlush property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setClearOnFlush(Boolean value)
    {
        this.clearOnFlush = value;
    }

    /**
     * Gets the value of the memoryStoreEvictionPolicy property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getMemoryStoreEvictionPolicy()
    {
        // Returns the raw text, possibly null.
        return memoryStoreEvictionPolicy;
    }

    /**
     * Sets the value of the memoryStoreEvictionPolicy property.
     * 
     * @param value allowed object is
     * {@link String }
     * 
     */
    public void setMemoryStoreEvictionPolicy(String value)
    {
        this.memoryStoreEvictionPolicy = value;
    }

    /**
     * Gets the value of the overflowToDisk property.
     * 
     */
    public boolean isOverflowToDisk()
    {
        return overflowToDisk;
    }

    /**
     * Sets the value of the overflowToDisk property.
     * 
     */
    public void setOverflowToDisk(boolean value)
    {
        this.overflowToDisk = value;
    }

    /**
     * Gets the value of the timeToIdleSeconds property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getTimeToIdleSeconds()
    {
        // Null when absent. The getter does not pick a default lifetime.
        return timeToIdleSeconds;
    }

    /**
     * Sets the value of the timeToIdleSeconds property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setTimeToIdleSeconds(BigInteger value)
    {
        this.timeToIdleSeconds = value;
    }

    /**
     * Gets the value of the timeToLiveSeconds property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getTimeToLiveSeconds()
    {
        return timeToLiveSeconds;
    }

    /**
     * Sets the value of the timeToLiveSeconds property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setTimeToLiveSeconds(BigInteger value)
    {
        this.timeToLiveSeconds = value;
    }

    /**
     * Gets the value of the maxElementsOnDisk property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getMaxElementsOnDisk()
    {
        return maxElementsOnDisk;
    }

    /**
     * Sets the value of the maxElementsOnDisk property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setMaxElementsOnDisk(BigInteger value)
    {
        this.maxElementsOnDisk = value;
    }

    /**
     * Gets the value of the transactionalMode property.
     * 
     * @return possible object is
     * {@link TransactionalMode }
     * 
     */
    public TransactionalMode getTransactionalMode()
    {
        // Null falls back to TransactionalMode.OFF, so setTransactionalMode(null) resets to OFF
        // for readers.
        if (transactionalMode == null)
        {
            return TransactionalMode.OFF;
        } else
        {
            return transactionalMode;
        }
    }

    /**
     * Sets the value of the transactionalMode property.
     * 
     * @param value allowed object is
     * {@link TransactionalMode }
     * 
     */
    public void setTransactionalMode(TransactionalMode value)
    {
        this.transactionalMode = value;
    }

    /**
     * Gets the value of the statistics property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isStatistics()
    {
        // Null reads as false, so an absent attribute and an explicit false look the same.
        if (statistics == null)
        {
            return false;
        } else
        {
            return statistics;
        }
    }

    /**
     * Sets the value of the statistics property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setStatistics(Boolean value)
    {
        this.statistics = value;
    }

    /**
     * Gets the value of the copyOnRead property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isCopyOnRead()
    {
        // A missing attribute reads as false, as with statistics.
        if (copyOnRead == null)
        {
            return false;
        } else
        {
            return copyOnRead;
        }
    }

    /**
     * Sets the value of the copyOnRead property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setCopyOnRead(Boolean value)
    {
        this.copyOnRead = value;
    }

    /**
     * Gets the value of the copyOnWrite property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isCopyOnWrite()
    {
        // A missing attribute reads as false, as with statistics.
        if (copyOnWrite == null)
        {
            return false;
        } else
        {
            return copyOnWrite;
        }
    }

    /**
     * Sets the value of the copyOnWrite property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setCopyOnWrite(Boolean value)
    {
        this.copyOnWrite = value;
    }

    /**
     * Gets the value of the cacheLoaderTimeoutMillis property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getCacheLoaderTimeoutMillis()
    {
        // A missing attribute reads as 0. What 0 means is decided outside this class.
        if (cacheLoaderTimeoutMillis == null)
        {
            return new BigInteger("0");
        } else
        {
            return cacheLoaderTimeoutMillis;
        }
    }

    /**
     * Sets the value of the cacheLoaderTimeoutMillis property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setCacheLoaderTimeoutMillis(BigInteger value)
    {
        this.cacheLoaderTimeoutMillis = value;
    }

    /**
     * Gets the value of the overflowToOffHeap property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isOverflowToOffHeap()
    {
        // Defaults to false independently of maxMemoryOffHeap, so a size may be set while this
        // flag reads false.
        if (overflowToOffHeap == null)
        {
            return false;
        } else
        {
            return overflowToOffHeap;
        }
    }

    /**
     * Sets the value of the overflowToOffHeap property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setOverflowToOffHeap(Boolean value)
    {
        this.overflowToOffHeap = value;
    }

    /**
     * Gets the value of the maxMemoryOffHeap property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getMaxMemoryOffHeap()
    {
        // The raw string as written in the XML, possibly null.
        return maxMemoryOffHeap;
    }

    /**
     * Sets the value of the maxMemoryOffHeap property.
     * 
     * @param value allowed object is
     * {@link String }
     * 
     */
    public void setMaxMemoryOffHeap(String value)
    {
        this.maxMemoryOffHeap = value;
    }

}
