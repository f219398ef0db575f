package com.brabelor.framework.api.cache.cfgbean;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}cacheWriterFactory"/>
 *       &lt;/sequence>
 *       &lt;attribute name="writeMode" type="{}writeModeType" />
 *       &lt;attribute name="notifyListenersOnException" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="minWriteDelay" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="maxWriteDelay" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="rateLimitPerSecond" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="writeCoalescing" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="writeBatching" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="writeBatchSize" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *       &lt;attribute name="retryAttempts" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="retryAttemptDelaySeconds" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{"cacheWriterFactory"}) @XmlRootElement(name = "cacheWriter") public class CacheWriter
{

    // Although unannotated, this field is bound under field access as the single child element
    // cacheWriterFactory, which is the only entry in propOrder. It may be null, because the getter
    // does not create one.
    protected CacheWriterFactory cacheWriterFactory;
    // Field access makes JAXB read and write these fields directly, bypassing the getters below.
    // The getter defaults are therefore never stored: an absent attribute stays null in the field
    // and is left out when marshalling.
    @XmlAttribute
    protected WriteModeType writeMode;
    @XmlAttribute
    protected Boolean notifyListenersOnException;
    // The nonNegativeInteger type shapes the schema only. The setters store zero, negative or null
    // values without any check.
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger minWriteDelay;
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger maxWriteDelay;
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger rateLimitPerSecond;
    @XmlAttribute
    protected Boolean writeCoalescing;
    @XmlAttribute
    protected Boolean writeBatching;
    // The schema asks for a positive value, yet setWriteBatchSize stores 0 or a negative value as
    // given. Only null falls back to 1.
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger writeBatchSize;
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger retryAttempts;
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger retryAttemptDelaySeconds;

    /**
     * Gets the value of the cacheWriterFactory property.
     * 
     * @return possible object is
     * {@link CacheWriterFactory }
     * 
     */
    public CacheWriterFactory getCacheWriterFactory()
    {
        return cacheWriterFactory;
    }

    /**
     * Sets the value of the cacheWriterFactory property.
     * 
     * @param value allowed object is
     * {@link CacheWriterFactory }
     * 
     */
    public void setCacheWriterFactory(CacheWriterFactory value)
    {
        // Replaces the child element. Passing null leaves it out of marshalled output.
        this.cacheWriterFactory = value;
    }

    /**
     * Gets the value of the writeMode property.
     * 
     * @return possible object is
     * {@link WriteModeType }
     * 
     */
    public WriteModeType getWriteMode()
    {
        // A missing attribute reads as WRITE_THROUGH, so setWriteMode(null) restores that default
        // for readers.
        if (writeMode == null)
        {
            return WriteModeType.WRITE_THROUGH;
        } else
        {
            return writeMode;
        }
    }

    /**
     * Sets the value of the writeMode property.
     * 
     * @param value allowed object is
     * {@link WriteModeType }
     * 
     */
    public void setWriteMode(WriteModeType value)
    {
        this.writeMode = value;
    }

    /**
     * Gets the value of the notifyListenersOnException property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isNotifyListenersOnException()
    {
        // Null reads as false, so callers cannot tell an absent attribute from an explicit false.
        if (notifyListenersOnException == null)
        {
            return false;
        } else
        {
            return notifyListenersOnException;
        }
    }

    /**
     * Sets the value of the notifyListenersOnException property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setNotifyListenersOnException(Boolean value)
    {
        this.notifyListenersOnException = value;
    }

    /**
     * Gets the value of the minWriteDelay property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getMinWriteDelay()
    {
        // Both delays default to 1 when absent, so an untouched configuration has min equal to
        // max. Nothing here keeps minWriteDelay at or below maxWriteDelay.
        if (minWriteDelay == null)
        {
            // A new BigInteger is built on each call. Callers get equal but not identical objects.
            return new BigInteger("1");
        } else
        {
            return minWriteDelay;
        }
    }

    /**
     * Sets the value of the minWriteDelay property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setMinWriteDelay(BigInteger value)
    {
        this.minWriteDelay = value;
    }

    /**
     * Gets the value of the maxWriteDelay property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getMaxWriteDelay()
    {
        if (maxWriteDelay == null)
        {
            return new BigInteger("1");
        } else
        {
            return maxWriteDelay;
        }
    }

    /**
     * Sets the value of the maxWriteDelay property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setMaxWriteDelay(BigInteger value)
    {
        this.maxWriteDelay = value;
    }

    /**
     * Gets the value of the rateLimitPerSecond property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getRateLimitPerSecond()
    {
        // A missing rate limit reads as 0.
        if (rateLimitPerSecond == null)
        {
            return new BigInteger("0");
        } else
        {
            return rateLimitPerSecond;
        }
    }

    /**
     * Sets the value of the rateLimitPerSecond property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setRateLimitPerSecond(BigInteger value)
    {
        this.rateLimitPerSecond = value;
    }

    /**
     * Gets the value of the writeCoalescing property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isWriteCoalescing()
    {
        // Same null-as-false rule as notifyListenersOnException.
        if (writeCoalescing == null)
        {
            return false;
        } else
        {
            return writeCoalescing;
        }
    }

    /**
     * Sets the value of the writeCoalescing property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setWriteCoalescing(Boolean value)
    {
        this.writeCoalescing = value;
    }

    /**
     * Gets the value of the writeBatching property.
     * 
     * @return possible object is
     * {@link Boolean }
     * 
     */
    public boolean isWriteBatching()
    {
        // Same null-as-false rule; the flag is independent of the batch size.
        if (writeBatching == null)
        {
            return false;
        } else
        {
            return writeBatching;
        }
    }

    /**
     * Sets the value of the writeBatching property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     * 
     */
    public void setWriteBatching(Boolean value)
    {
        this.writeBatching = value;
    }

    /**
     * Gets the value of the writeBatchSize property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getWriteBatchSize()
    {
        // Falls back to 1 even while isWriteBatching() reads false, because the two values are not
        // linked here.
        if (writeBatchSize == null)
        {
            return new BigInteger("1");
        } else
        {
            return writeBatchSize;
        }
    }

    /**
     * Sets the value of the writeBatchSize property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setWriteBatchSize(BigInteger value)
    {
        this.writeBatchSize = value;
    }

    /**
     * Gets the value of the retryAttempts property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getRetryAttempts()
    {
        // A missing attribute reads as 0 retries.
        if (retryAttempts == null)
        {
            return new BigInteger("0");
        } else
        {
            return retryAttempts;
        }
    }

    /**
     * Sets the value of the retryAttempts property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setRetryAttempts(BigInteger value)
    {
        this.retryAttempts = value;
    }

    /**
     * Gets the value of the retryAttemptDelaySeconds property.
     * 
     * @return possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getRetryAttemptDelaySeconds()
    {
        // Defaults to 1 when absent, independently of retryAttempts. It is therefore 1 even when
        // retries read as 0.
        if (retryAttemptDelaySeconds == null)
        {
            return new BigInteger("1");
        } else
        {
            return retryAttemptDelaySeconds;
        }
    }

    /**
     * Sets the value of the retryAttemptDelaySeconds property.
     * 
     * @param value allowed object is
     * {@link BigInteger }
     * 
     */
    public void setRetryAttemptDelaySeconds(BigInteger value)
    {
        this.retryAttemptDelaySeconds = value;
    }

}
