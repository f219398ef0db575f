/*
 * Unchecked counterpart of YssException, with the same logging on construction, the same ignore
 * flag and the same chain walks; each walk hands off to YssException when a link is of that type.
 * Its getStackTraces differs: when the innermost cause is a TransferException carrying extra
 * frames, those frames are appended after the cause's own stack.
 */
package com.brabelor.framework.api.exception;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.exception.TransferException;

import java.util.ArrayList;
import java.util.List;

public class YssRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -8721535498464448870L;
	private boolean loged = false;
	private boolean ignore;

	/**
	 * The no-argument constructor neither logs nor sets ignore, so getMessages adds a null entry
	 * for this link.
	 */
	public YssRuntimeException() {
		super();
	}

	public YssRuntimeException(String message) {
		super(message);
		log(true);
	}

	public YssRuntimeException(String message, Throwable cause) {
		super(message, cause);
		log(true);
	}

	public YssRuntimeException(String message, Throwable cause,boolean blog) {
		super(message, cause);
		log(blog);
	}


	/**
	 * Cause-only constructor: Throwable(Throwable) sets the message to cause.toString(), so a
	 * framework cause marks this link ignored and skips logging instead.
	 */
	public YssRuntimeException(Throwable cause) {
		super(cause);
		if (cause instanceof YssException || cause instanceof YssRuntimeException) {
			ignore = true;
		} else {
			log(true);
		}
	}

	/**
	 * Writes through the logger obtained for YssException.class and passes the cause along; loged
	 * keeps it to one entry per instance.
	 */
	private void log(boolean blog) {
		if (!loged && blog) {
			Logger logger = LogManager.getLogger(YssException.class);
			logger.log(getMessage(), this.getCause());
			loged = true;
		}
	}
	
	/**
	 * Example: a TransferException with 3 frames of its own and 2 from getStacks yields 5 frames,
	 * its own first. When getStacks is null, or the innermost cause is of any other type, the
	 * plain stack is returned.
	 */
	public StackTraceElement[] getStackTraces()
	{
		Throwable ourCause = this.getDetailCause();
		java.lang.StackTraceElement[] stacks = ourCause.getStackTrace();
		
		if(ourCause instanceof TransferException)
		{			
			TransferException te = (TransferException)ourCause;
			StackTraceElement[] transferStacks = te.getStacks();
			
			List<StackTraceElement> stackList = new ArrayList<StackTraceElement>(); 
			if(null != transferStacks)
			{
				for (StackTraceElement stack : stacks) {
					stackList.add(stack);
				}
				
				for (StackTraceElement stack : transferStacks) {
					stackList.add(stack);
				}	
				
				StackTraceElement[] stackArray = new StackTraceElement[stackList.size()];
				stackList.toArray(stackArray);
				
				return stackArray;
			}
			else
			{
				return stacks;
			}			
		}
		else
		{
			return stacks;
		}
	}

	/**
	 * Same walk as YssException.getDetailCause: returns this when there is no cause, else the
	 * first cause outside both framework types, recursing through either.
	 */
	public Throwable getDetailCause() {
		Throwable ourCause = this.getCause();
		if (ourCause != null)
		{
			if(ourCause instanceof com.brabelor.framework.api.exception.YssException)
			{
				com.brabelor.framework.api.exception.YssException ye=(com.brabelor.framework.api.exception.YssException)ourCause;
				ourCause= ye.getDetailCause();
			}
			else if(ourCause instanceof com.brabelor.framework.api.exception.YssRuntimeException)
			{
				com.brabelor.framework.api.exception.YssRuntimeException ye=(com.brabelor.framework.api.exception.YssRuntimeException)ourCause;
				ourCause= ye.getDetailCause();
			}
			else
				return ourCause;
		}
		else
		{// 无原因时返回自身
			return this;
		}
		
		return ourCause;
	}
	
	
	public List<String> getMessages() {
		List<String> messages = new ArrayList<String>();
		// 当前异常非自定义异常，获取当前信息
		if (!ignore) {
			messages.add(this.getMessage());
		}
		Throwable ourCause = this.getCause();
		if (ourCause != null) 
		{
			if(ourCause instanceof com.brabelor.framework.api.exception.YssException)
			{
				com.brabelor.framework.api.exception.YssException ye=(com.brabelor.framework.api.exception.YssException)ourCause;
				ye.getNextMessage(messages);
			}
			else if(ourCause instanceof com.brabelor.framework.api.exception.YssRuntimeException)
			{
				com.brabelor.framework.api.exception.YssRuntimeException ye=(com.brabelor.framework.api.exception.YssRuntimeException)ourCause;
				ye.getNextMessage(messages);
			}
			else
				messages.add(ourCause.getMessage());
		}
		return messages;
	}
	
	/**
	 * Called with the list built so far. It appends this link's message unless the link is
	 * ignored, then recurses, or adds the foreign cause's message and stops.
	 */
	public void getNextMessage(List<String> messages) {
		// 非自定义异常，添加错误消息
		if (!ignore) {
			messages.add(this.getMessage());
		}
		Throwable ourCause = this.getCause();
		if (ourCause != null) 
		{
			if(ourCause instanceof com.brabelor.framework.api.exception.YssException)
			{
				com.brabelor.framework.api.exception.YssException ye=(com.brabelor.framework.api.exception.YssException)ourCause;
				ye.getNextMessage(messages);
			}
			else if(ourCause instanceof com.brabelor.framework.api.exception.YssRuntimeException)
			{
				com.brabelor.framework.api.exception.YssRuntimeException ye=(com.brabelor.framework.api.exception.YssRuntimeException)ourCause;
				ye.getNextMessage(messages);
			}
			else
				messages.add(ourCause.getMessage());				
		}
	}
}
