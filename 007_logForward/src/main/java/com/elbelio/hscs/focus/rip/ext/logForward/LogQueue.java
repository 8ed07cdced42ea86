package com.elbelio.hscs.focus.rip.ext.logForward;

import java.util.LinkedList;

import com.elbelio.hscs.focus.rip.ext.logForward.settings.PropertyReader;

/**
 * The JSON messages waiting to be sent, oldest first. A message that arrives while the queue holds
 * PropertyReader.getMaxQueueSize() messages is dropped.
 */
public class LogQueue {

	private final LinkedList<String> messages = new LinkedList<String>();

	/**
	 * Every method locks the queue, so size, enqueue and dequeue see one consistent list.
	 */
	public synchronized boolean enqueue(final String message) {
		// The newest message is the one dropped, and false tells the caller so.
		if (messages.size() >= PropertyReader.getMaxQueueSize()) {
			LogForwardManager.getLogger().warn("LogQueue", "enqueue", "trace", "queue is full. message dropped.");
			return false;
		}
		messages.add(message);
		return true;
	}

	/**
	 * @return the oldest messages, at most max of them
	 */
	public synchronized String[] dequeue(final int max) {
		// A max of 0 or an empty queue gives an empty array. A negative max throws
		// NegativeArraySizeException.
		final String[] out = new String[Math.min(max, messages.size())];
		for (int i = 0; i < out.length; i++) {
			out[i] = messages.removeFirst();
		}
		return out;
	}

	public synchronized int size() {
		return messages.size();
	}

	/** Drops the messages that are still waiting. */
	public synchronized void dispose() {
		messages.clear();
	}
}
