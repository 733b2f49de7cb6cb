/*
 * Queue of tasks stored as name and extra strings, read from the oldest end.
 */
package com.ralnevan.sdk.db;

/**
 * A first-in first-out queue of tasks.
 */
public interface TasksQueue {

	/**
	 * Appends at the newest end.
	 */
	void offer(String task, String extra);

	/**
	 * The oldest task, or null when the queue is empty.
	 */
	Task peek();

	/**
	 * Drops the oldest task.
	 */
	void remove();

	/**
	 * Drops every task.
	 */
	void removeAll();

	/**
	 * The number of tasks, or -1 when the queue cannot be read.
	 */
	int elementCount();
}
