/*
 * Reads and writes metric rows through the host app's content provider at its metrics URI, using
 * the columns "action", "value" and an ISO 8601 "timestamp". Each method catches any Throwable and
 * calls AlarmHelper.disableSdkAlarms instead of passing the failure to its caller.
 */
package com.ralnevan.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralnevan.sdk.alarm.AlarmHelper;
import com.ralnevan.sdk.metrics.Metric;
import com.ralnevan.sdk.util.ISO8601;

import java.util.ArrayList;
import java.util.Date;

public class MetricsDataAccess {

	private final Uri metricContentUri;
	private Context context;

	public MetricsDataAccess(Context context) {
		this.context = context;
		Provider.ContentUriData cuData = new Provider.ContentUriData(context);
		// The URI is built once, from the package name, so it uses the same authority the provider
		// registers in its matcher.
		metricContentUri = cuData.getMetricsContentURI();
	}

	public void addMetric(String action, String value, Date timeStamp) {
		try {
			ContentValues values = new ContentValues();
			values.put("action", action);
			values.put("value", value);
			values.put("timestamp", ISO8601.toString(timeStamp));
			context.getContentResolver().insert(metricContentUri, values);
		} catch (Throwable t) {
			AlarmHelper.disableSdkAlarms(context);
		}
	}

	public void deleteMetric(long id) {
		try {
			// Deletes through the collection URI with an "_id=" selection because the provider's
			// delete rejects the metrics/# item URI; id 7 gives the selection "_id=7".
			context.getContentResolver().delete(
					metricContentUri, "_id=" + id, null);
		} catch (Throwable t) {
			AlarmHelper.disableSdkAlarms(context);
		}
	}

	public ArrayList<Metric> getAllMetrics() {
		try {
			Cursor c = context.getContentResolver().query(
					metricContentUri,
					new String[] { "_id", "action", "value", "timestamp" },
					null, null, null);
			if (c != null) {
				c.moveToFirst();
				ArrayList<Metric> metrics = new ArrayList<Metric>();
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						Metric metric = new Metric();
						metric.setAction(c.getString(1));
						metric.setValue(c.getString(2));
						// If the stored timestamp fails to parse, the row is still returned, only
						// without a timestamp.
						try {
							metric.setTimeStamp(ISO8601.toDate(c.getString(3)));
						} catch (Exception e) {
						}
						metrics.add(metric);
						c.moveToNext();
					}
				}
				c.close();
				return metrics;
			}
		} catch (Throwable t) {
			AlarmHelper.disableSdkAlarms(context);
		}

		// Reached when the resolver returns no cursor or the query throws, so callers get null
		// here but an empty list when the table has no rows.
		return null;
	}

	public void removeAllMetrics() {
		try {
			context.getContentResolver().delete(
					metricContentUri, null, null);
		} catch (Throwable t) {
			AlarmHelper.disableSdkAlarms(context);
		}
	}
}
