/*
 * Task queue kept in a content provider table; peek and remove both target the row with the lowest
 * _id, so remove drops the same row peek returned.
 */
package com.ralnevan.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A task queue kept in one of the SDK provider's tables; the oldest task is the one with the
 * lowest _id.
 */
public class TasksQueueImpl implements TasksQueue {

	private final Context context;
	private final Uri uri;
	private final String head;

	public TasksQueueImpl(Context context, Uri uri, String table) {
		this.context = context;
		this.uri = uri;
		// The table name goes into the selection text, since the subquery needs it and the
		// provider takes only the uri.
		this.head = "_id = (SELECT MIN(_id) FROM " + table + ")";
	}

	@Override
	public void offer(String task, String extra) {
		ContentValues values = new ContentValues();
		values.put("task", task);
		values.put("extra", extra);
		context.getContentResolver().insert(uri, values);
	}

	@Override
	public Task peek() {
		Task task = null;
		// The head selection matches at most one row, so only the first row is read.
		Cursor c = context.getContentResolver().query(uri, new String[] { "task", "extra" }, head, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				task = new Task(c.getString(0), c.getString(1));
			}
			// The cursor is closed here whether or not it held a row.
			c.close();
		}
		return task;
	}

	@Override
	public void remove() {
		// Deletes the lowest _id row; on an empty table the subquery is null and nothing is
		// deleted.
		context.getContentResolver().delete(uri, head, null);
	}

	@Override
	public void removeAll() {
		// A null selection deletes every row of the table.
		context.getContentResolver().delete(uri, null, null);
	}

	@Override
	public int elementCount() {
		int count = -1;
		// Counts by reading every _id; -1 only when the provider returns no cursor.
		Cursor c = context.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}
}
