/*
 * Checked exception for message classes; the constructor passes its string unchanged as the
 * Exception message.
 */
package com.brabelor.framework.api.deploy;

/**
 * 由于Message这套框架本身与业务无关，所以，每个具体的message类都应该有其自身的异常<br/>
 */
public class MessageException extends Exception
{
	private static final long serialVersionUID = -6038565637763199613L;

    public MessageException(String jsonString)
    {
    	super(jsonString);
    }
}
