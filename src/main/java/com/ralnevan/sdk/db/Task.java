/*
 * Immutable pair of a task name and its extra text, as read from a queue row.
 */
package com.ralnevan.sdk.db;

/**
 * One queued task: the listener's class name and its extras as JSON text.
 */
public class Task {

	private final String task;
	private final String extra;

	/**
	 * Package-private, so tasks are built only by the queue code in this package.
	 */
	Task(String task, String extra) {
		this.task = task;
		this.extra = extra;
	}

	public String getTask() {
		return task;
	}

	public String getExtra() {
		return extra;
	}
}
