/*
 * Service exception that takes messages and stack frames from a TransferErrorMessage through build
 * and merges them with its own. getStackTraces returns the transferred frames first, then the
 * inherited ones, and getNextMessage appends the transferred messages to a list the caller
 * supplies.
 */
package com.brabelor.framework.exception;

import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

public class TransferException extends ServiceException {

	private static final long serialVersionUID = -1373159842881721223L;
	private List<String> messages = new ArrayList<String>();
	private StackTraceElement[] stacks = new StackTraceElement[0];

	public TransferException() {
		super();
	}

	public TransferException(String message) {
		super(message);
	}

	public TransferException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Overwrites both field defaults with the source's values; getStackTraces copes with a null
	 * stacks array.
	 */
	public void build(TransferErrorMessage transferErrorMess) {

		this.messages = transferErrorMess.getMessagesLink();
		this.stacks = transferErrorMess.getStacks();
	}

	public StackTraceElement[] getStackTraces() {
		List<StackTraceElement> list = new ArrayList<StackTraceElement>();
		if (stacks != null && stacks.length > 0) {
			for (StackTraceElement stackTraceElement : stacks) {
				list.add(stackTraceElement);
			}
		}
		if (super.getStackTraces() != null && super.getStackTraces().length > 0) {
			for (StackTraceElement stackTraceElement : super.getStackTraces()) {
				list.add(stackTraceElement);
			}
		}

		// Stays null, rather than becoming an empty array, when neither source has frames; 2
		// transferred and 3 own frames give a 5-element array, transferred first.
		StackTraceElement[] stackTracks = null;

		if (list.size() > 0) {
			stackTracks = new StackTraceElement[list.size()];
			list.toArray(stackTracks);
		}

		return stackTracks;
	}

	public StackTraceElement[] getStacks() {
		return stacks;
	}

	@Override
	public void getNextMessage(List<String> messages) {
		messages.addAll(this.messages);
	}

}
