/*
 * Holds a message chain and a stack trace, and keeps a string form of the trace alongside it.
 */
package com.brabelor.framework.api.exception.pojo;

import java.util.ArrayList;
import java.util.List;

public class TransferErrorMessage {
	private List<String> messagesLink;

	private StackTraceElement[] stacks;
	
	private List<String> stackStrList;
	
	public List<String> getMessagesLink() {
		return messagesLink;
	}

	public void setMessagesLink(List<String> messagesLink) {
		this.messagesLink = messagesLink;
	}

	public StackTraceElement[] getStacks() {
		return stacks;
	}

	/**
	 * Rebuilds stackStrList from each frame's toString plus CRLF. stacks must be non-null, and a
	 * later setStackStrList call overrides the derived list.
	 */
	public void setStacks(StackTraceElement[] stacks) {
		this.stacks = stacks;
		
		stackStrList = new ArrayList<String>();
		
		for(StackTraceElement ste : stacks)
			stackStrList.add(ste.toString() + "\r\n");
		
	}

	public List<String> getStackStrList() {
		return stackStrList;
	}

	public void setStackStrList(List<String> stackStrList) {
		this.stackStrList = stackStrList;
	}
}
