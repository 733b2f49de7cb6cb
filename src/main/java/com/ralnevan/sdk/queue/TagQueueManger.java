/*
 * Hands QueueManger its task queue: a TagTasksQueue built from the same context it is given.
 */
package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.db.TagTasksQueue;

/**
 * The queue of tag tasks.
 */
public class TagQueueManger extends QueueManger {

	public TagQueueManger(Context context) {
		super(context, new TagTasksQueue(context));
	}
}
