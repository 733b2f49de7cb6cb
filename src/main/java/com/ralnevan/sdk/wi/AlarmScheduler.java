/*
 * Keeps the running alarms in one app-private JSON file. The file maps each alarm name to a string
 * that is either empty or itself a JSON object of string extras. persistListener and
 * removeListener each read the whole file, change one entry and rewrite it. getListeners reads the
 * file and decodes each inner string back into a map. All three hold a static lock around the read
 * and the write.
 */
package com.ralnevan.sdk.wi;

import android.content.Context;

import com.ralnevan.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm scheduler that keeps the running alarm list in a private file.
 */
public class AlarmScheduler extends AbstractAlarmScheduler {

	private static final String TAG = "com.xtidy.sdk.wi.AlarmScheduler";
	private static String RUNNING_ALARM_LIST_FILE_NAME = "runningAlarmList";
	/**
	 * It is static, so every AlarmScheduler in the process shares it, including the one the
	 * receiver builds on boot.
	 */
	private static final Object lock = new Object(); // for synchronizing access
														// to the listeners
														// list

	private final Context context;

	/**
	 * 
	 * @param context
	 */
	public AlarmScheduler(Context context) {
		super(context, TAG);

		this.context = context;
	}

	/**
	 * Read the listeners list map from the file
	 * 
	 * @return
	 */
	private JSONObject readListenerList() {
		FileInputStream fis = null;
		JSONObject listeners = null;

		try {
			fis = context.openFileInput(RUNNING_ALARM_LIST_FILE_NAME);

			// The bytes are collected first and decoded as UTF-8 only after all are read, so a
			// multi-byte character is never split.
			ByteArrayOutputStream prefFileString = new ByteArrayOutputStream();
			int chr;

			while ((chr = fis.read()) != -1) {
				prefFileString.write(chr);
			}

			String prefs = prefFileString.toString("UTF-8");

			listeners = new JSONObject(prefs);
			fis.close();
		} catch (FileNotFoundException fnfe) {
			listeners = new JSONObject();
			Logger.w(TAG, "---- Listneres list file do not exist yet. ----"
					+ fnfe);
		} catch (JSONException je) {
			// A truncated or corrupt list starts afresh, so that alarms can be kept again.
			listeners = new JSONObject();
		} catch (Exception e) {
			// On any other failure, listeners stays null, and every caller then does nothing.
			Logger.e(TAG, "---- Error while reading listeners list. ----");
		} finally {
			closeQuietly(fis);
		}
		return listeners;
	}

	/**
	 * Write the listeners list to the file
	 * 
	 * @param prefs
	 */
	private void writeListenerList(JSONObject prefs) {

		FileOutputStream fos = null;

		try {
			// MODE_PRIVATE replaces the file's contents, so the whole object is written each time,
			// not just the changed entry.
			fos = context.openFileOutput(RUNNING_ALARM_LIST_FILE_NAME,
					Context.MODE_PRIVATE);
			fos.write(prefs.toString().getBytes("UTF-8"));
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Logger.e(TAG, "---- Error writing listener list ----");
			closeQuietly(fos);
		}
	}

	private static void closeQuietly(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnevan.sdk.wi.AbstractAlarmScheduler#getListeners()
	 */
	@Override
	protected Map<String, Map<String, String>> getListeners() {
		synchronized (lock) {
			Map<String, Map<String, String>> listenersMap = null;
			JSONObject jsonListenersMap = readListenerList();
			if (jsonListenersMap != null) {
				listenersMap = new HashMap<String, Map<String, String>>();

				Map<String, String> alarmExtra;
				for (Iterator<?> iter = jsonListenersMap.keys(); iter.hasNext();) {
					String alarmName = (String) iter.next();

					JSONObject jsonAlarmExtra = null;
					String jsonAlarmExtraStr = null;
					// an extra map partly filled before an error is kept
					alarmExtra = null;
					try {
						jsonAlarmExtraStr = jsonListenersMap.getString(alarmName);
						// An empty string and "{}" both go to the else branch and give null, not
						// an empty map. For example, {"A":"{\"k\":\"v\"}","B":""} becomes A to
						// {k=v} and B to null.
						if (jsonAlarmExtraStr != null
								&& jsonAlarmExtraStr.length() != 0
								&& (jsonAlarmExtra = new JSONObject(
										jsonAlarmExtraStr)).length() > 0) {

							alarmExtra = new HashMap<String, String>();
							for (Iterator<?> alarmExtraKeys = jsonAlarmExtra
									.keys(); alarmExtraKeys.hasNext();) {
								String key = (String) alarmExtraKeys.next();
								alarmExtra.put(key,
										jsonAlarmExtra.getString(key));
							}
						} else {
							alarmExtra = null;
						}
					} catch (JSONException e) {
						Logger.e(TAG,
								"Error while retireving listeners list.", e);
					}
					listenersMap.put(alarmName, alarmExtra);
				}
			}

			// This is null only when the read failed for a reason other than a missing file or bad
			// JSON.
			return listenersMap;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnevan.sdk.wi.AbstractAlarmScheduler#persistListener(java.lang.String
	 * , java.util.Map)
	 */
	@Override
	protected void persistListener(String alarmName,
			Map<String, String> alarmExtra) {
		synchronized (lock) {
			JSONObject jsonAlarmExtra = null; // if alarm extra is not provided
												// then just put the alarm name
												// without any extra.
			if (alarmExtra != null) {
				jsonAlarmExtra = new JSONObject(alarmExtra);
			}

			JSONObject listenersList = readListenerList();

			if (listenersList != null) {
				try {
					if (jsonAlarmExtra != null) {
						// The extras are stored as a JSON string, not as a nested object, which is
						// why getListeners parses each value a second time.
						listenersList.put(alarmName, jsonAlarmExtra.toString());
					} else {
						// An empty string marks an alarm with no extras. Calling again with the
						// same name replaces the earlier entry.
						listenersList.put(alarmName, "");
					}
					writeListenerList(listenersList);
				} catch (JSONException e) {
					Logger.e(TAG, "Error occured while persisting alarm. Alarm Name: "
							+ alarmName + " ," + "Alarm extra: "
							+ alarmExtra);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnevan.sdk.wi.AbstractAlarmScheduler#removeListener(java.lang.String)
	 */
	@Override
	protected void removeListener(String name) {
		synchronized (lock) {
			JSONObject listenersList = readListenerList();

			if (listenersList != null) {
				// A name that is not in the list leaves the object unchanged, but the file is
				// still rewritten.
				listenersList.remove(name);
				writeListenerList(listenersList);
			}
		}
	}
	
	public boolean removeListenerList() {
		// Returns false when there is no file. After a delete, the next read finds no file and
		// starts from an empty list.
		return this.context.deleteFile(RUNNING_ALARM_LIST_FILE_NAME);
	}
}
