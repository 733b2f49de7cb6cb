/*
 * A JUnit rule that surrounds the SDK with what a device would provide. before starts a local push
 * server and points the SDK at it through a system property; after stops the server and clears the
 * property. Tests call fire, which finds a listener's alarm in the shadow alarm manager, fires it,
 * idles the main looper and runs the queued services. requests and rows read back what reached the
 * server and the app's provider, and joinThreads covers calls that finish on worker threads.
 */
package com.ralnevan.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.ralnevan.server.PushServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Plays the device's part for the SDK tests (a rule): the push-server stand-in, firing alarms, running the
 * services the SDK starts and waiting for the SDK's own threads.
 */
final class SdkHost extends ExternalResource {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * startServer replaces this field, so after a restart requests reads only the new server's
	 * log.
	 */
	PushServer server;
	/** Started services that are not the SDK's, such as the C2DM REGISTER request. */
	final List<Intent> otherServices = new ArrayList<Intent>();

	@Override
	protected void before() throws IOException {
		startServer();
	}

	/** Starts a new push-server stand-in and points the SDK at it. */
	void startServer() throws IOException {
		server = PushServer.start();
		// The tests point the SDK at a server through this property.
		System.setProperty("ralnevan.sdk.server", server.baseUrl());
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("ralnevan.sdk.server");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs call and waits for the threads it started, as the SDK does its work on new threads. */
	static void joinThreads(Runnable call) {
		// Snapshot of the live threads before the call; any thread present afterward but not here
		// is a candidate to wait for.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		call.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads with default names, which start with Thread-, are joined; named pool
			// and system threads are left out. Each join waits at most 10 s, and a thread still
			// running after that goes unreported.
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					fail("interrupted");
				}
			}
		}
		// The idle comes last, so main-looper work posted by the finished threads also runs.
		idle();
	}

	/** Runs the SDK services that were started, as the system would. */
	@SuppressWarnings("unchecked")
	void runServices() throws Exception {
		Intent intent;
		// Drains the shadow's started-service queue. A service started while another one runs is
		// picked up by the same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : "";
			if (name.startsWith("com.ralnevan.sdk.alarm.")) {
				// SDK services run synchronously on this thread through handleIntent, in place of
				// an IntentService worker.
				Robolectric.buildIntentService((Class<IntentService>) Class.forName(name), intent).create().handleIntent();
				idle();
			} else {
				otherServices.add(intent);
			}
		}
	}

	ScheduledAlarm alarm(Class<?> listener) {
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// Alarms are matched by the action of the PendingIntent's saved intent, which holds
			// the listener's class name. The first match is returned, or null when there is none.
			if (alarm.operation != null && listener.getName().equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** Fires the listener's alarm and runs the services it starts. */
	void fire(Class<?> listener) throws Exception {
		ScheduledAlarm alarm = alarm(listener);
		assertNotNull("no alarm for " + listener.getSimpleName(), alarm);
		// Firing sends the PendingIntent, idle delivers the resulting broadcast, and the services
		// it started run afterward.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		idle();
		runServices();
	}

	List<PushServer.Request> requests(String pathPart) {
		List<PushServer.Request> found = new ArrayList<PushServer.Request>();
		for (PushServer.Request request : server.requests()) {
			// This is a substring match, so a part such as /tags/ gathers every tag request in
			// arrival order.
			if (request.path.contains(pathPart)) {
				found.add(request);
			}
		}
		return found;
	}

	int rows(String table) {
		// Counts rows through the app's provider, and closes the cursor before returning.
		Cursor c = app.getContentResolver().query(Uri.parse("content://talking.ring.RALNEVAN_PROVIDER/" + table), null, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}
}
