/*
 * Holds the SQLite helper that creates the SDK's database: a stats table for metrics and two queue
 * tables with the same columns.
 */
package com.ralnevan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: stored metrics and the tag and registration task queues.
 */
public class DBAdapter {

	/**
	 * Creates the tables on first open and recreates them on a version change.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "ralnevan_sdk.db";
		private static final int DATABASE_VERSION = 1;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE stats (_id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, value TEXT, timestamp TEXT)");
			// Both queue tables have the _id, task and extra columns that TasksQueueImpl reads,
			// with _id growing in insert order.
			db.execSQL("CREATE TABLE TagQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT, task TEXT, extra TEXT)");
			db.execSQL("CREATE TABLE RegistrationQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT, task TEXT, extra TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops all three tables with their rows, so queued tasks and
			// stored metrics are lost and onCreate makes empty ones.
			db.execSQL("DROP TABLE IF EXISTS stats");
			db.execSQL("DROP TABLE IF EXISTS TagQueue");
			db.execSQL("DROP TABLE IF EXISTS RegistrationQueue");
			onCreate(db);
		}
	}
}
