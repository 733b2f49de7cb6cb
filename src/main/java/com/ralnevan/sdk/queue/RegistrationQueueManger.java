/*
 * Task queue manager bound to the registration tasks table.
 */
package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.db.RegistrationTasksQueue;

/**
 * The queue of registration tasks.
 */
public class RegistrationQueueManger extends QueueManger {

	public RegistrationQueueManger(Context context) {
		super(context, new RegistrationTasksQueue(context));
	}
}
