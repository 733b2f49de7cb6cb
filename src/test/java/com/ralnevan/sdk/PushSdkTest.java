/*
 * These tests drive the SDK through its public calls and broadcasts, with SdkHost providing the
 * server, the alarms and the service runs. Each test follows the same pattern: make a call, wait
 * for the SDK's threads with joinThreads, fire the relevant alarm, then inspect the requests the
 * server recorded and the rows in the app's provider. registered() seeds an app key and xid so
 * that most tests begin past registration.
 */
package com.ralnevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.ralnevan.sdk.alarm.LocationIntentService;
import com.ralnevan.sdk.alarm.MetricsIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.api.RalnevanLocation;
import com.ralnevan.sdk.api.RalnevanSDK;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.wi.AlarmScheduler;
import com.ralnevan.sdk.c2dm.GoogleCloudConstants;

import talking.ring.R;
import talking.ring.TabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {

	@Rule
	public final SdkHost host = new SdkHost();

	@Test
	public void firstStartRegistersAndLaterStartsUpdate() throws Exception {
		// joinThreads waits for the SDK's worker threads, so the alarm that start schedules
		// already exists when fire looks it up.
		SdkHost.joinThreads(() -> RalnevanSDK.start(host.app, "app-key", "sender-1"));
		host.fire(RegistrationIntentService.class);
		// The REGISTER intent names no SDK alarm service, so runServices collects it in
		// otherServices instead of running it.
		Intent register = host.otherServices.get(0);
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("sender-1", register.getStringExtra("sender"));

		// the device's GCM answers
		host.app.sendBroadcast(new Intent(GoogleCloudConstants.Intent.REGISTRATION_CALLBACK_INTENT)
				.addCategory(host.app.getPackageName()).putExtra("registration_id", "gcm-1"));
		// The broadcast's receiver is queued on the main looper; idling runs it before the next
		// alarm fires.
		SdkHost.idle();
		host.fire(RegistrationIntentService.class);

		// The first request whose path contains /2.0/registration is taken as the registration
		// post.
		JSONObject sent = new JSONObject(host.requests("/2.0/registration").get(0).body);
		assertEquals("app-key", sent.getString("appKey"));
		assertEquals("gcm-1", sent.getString("registrationId"));
		assertNotNull(SdkData.getXid(host.app));
		// The app-side notifier is expected to log onRegistered once the SDK holds a registration.
		assertFalse(ShadowLog.getLogsForTag("talking.ring.receiver.RalnevanNotifier").stream()
				.filter(log -> log.msg.equals("onRegistered")).findAny().isEmpty());
		// Registration is expected to leave exactly one metrics row, and the later start must not
		// add another.
		assertEquals(1, host.rows("metrics"));

		// a later start after an OS update, within 15 minutes of the first
		SdkData.setLastUpdatedOSVer(host.app, 1);
		SdkHost.joinThreads(() -> RalnevanSDK.start(host.app, "app-key", "sender-1"));
		host.fire(RegistrationIntentService.class);
		assertEquals(1, host.requests("/update").size());
		// The update path must carry the xid that registration saved.
		assertTrue(host.requests("/update").get(0).path.contains(SdkData.getXid(host.app)));
		assertEquals(1, host.rows("metrics"));
	}

	/**
	 * Writes the app key and xid directly, as if registration had succeeded, so tests skip the
	 * REGISTER round trip.
	 */
	private void registered() {
		SdkData.setAppKey(host.app, "app-key");
		SdkData.setXid(host.app, "xid-1");
	}

	@Test
	public void tagsOfTheStartAndTheAppAreSentInOrder() throws Exception {
		registered();
		// Opening the tab screen queues a tag of its own. The assertions expect it, "free", as the
		// first tag request.
		SdkHost.joinThreads(() -> Robolectric.buildActivity(TabActivity.class).setup());
		SdkHost.joinThreads(() -> RalnevanSDK.addTag(host.app, "sports"));
		SdkHost.joinThreads(() -> RalnevanSDK.unTag(host.app, "news"));
		// There are three fires, one for each queued tag task, because each alarm run sends a
		// single task.
		for (int i = 0; i < 3; i++) {
			host.fire(TagIntentService.class);
		}
		// All three tasks must be gone from the tags table once they are sent.
		assertEquals(0, host.rows("tags"));
		// Requests are checked in arrival order: the screen's tag, then the add, then the remove.
		assertEquals("/2.0/tags/xid-1/add", host.requests("/tags/").get(0).path);
		assertEquals("free", new JSONObject(host.requests("/tags/").get(0).body).getString("tag"));
		assertEquals("sports", new JSONObject(host.requests("/tags/").get(1).body).getString("tag"));
		assertEquals("/2.0/tags/xid-1/remove", host.requests("/tags/").get(2).path);
		assertEquals("news", new JSONObject(host.requests("/tags/").get(2).body).getString("tag"));
	}

	@Test
	public void metricsAreSentOnTheAlarmAndThenRemoved() throws Exception {
		registered();
		// Each disable and enable is expected to store a metric. Together with addMetric, that
		// gives three rows.
		SdkHost.joinThreads(() -> RalnevanSDK.disableNotification(host.app));
		assertFalse(RalnevanSDK.isNotificationEnabled(host.app));
		SdkHost.joinThreads(() -> RalnevanSDK.enableNotification(host.app));
		assertTrue(RalnevanSDK.isNotificationEnabled(host.app));
		SdkHost.joinThreads(() -> RalnevanSDK.addMetric(host.app, MetricAction.AINE, "7"));
		assertEquals(3, host.rows("metrics"));

		// The metrics alarm is scheduled explicitly here so that fire has one to find.
		new AlarmScheduler(host.app).schedule(new MetricsIntentService(), true, true);
		host.fire(MetricsIntentService.class);
		assertEquals("/2.0/metrics/user/xid-1", host.requests("/metrics/").get(0).path);
		// Events are expected in storage order: the disable, then the enable, then the metric with
		// value 7.
		JSONArray events = new JSONObject(host.requests("/metrics/").get(0).body).getJSONArray("events");
		assertEquals("OND", events.getJSONObject(0).getString("action"));
		assertEquals("ONE", events.getJSONObject(1).getString("action"));
		assertEquals("7", events.getJSONObject(2).getString("value"));
		// Sent rows are deleted after a successful post.
		assertEquals(0, host.rows("metrics"));
	}

	/**
	 * Sets both the wall-clock time and the elapsed-realtime stamp to now, so the fix looks fresh
	 * by either clock.
	 */
	private static Location location(double lat, double lng) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void oneOffAndRepeatingLocationsAreSentWithTheXid() throws Exception {
		registered();
		LocationManager locationManager = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
		// Enables the provider that the locations below are created with.
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AtomicReference<Boolean> sent = new AtomicReference<Boolean>();
		// 60000 is the timeout for this one-off update. The callback records whether the post
		// succeeded.
		new RalnevanLocation(host.app).updateLocation(60000, (ok, where) -> sent.set(ok));
		// The simulated fix and the looper idle run inside joinThreads, so the thread that posts
		// the location is waited for.
		SdkHost.joinThreads(() -> {
			shadowOf(locationManager).simulateLocation(location(52.5, 13.4));
			SdkHost.idle();
		});
		assertEquals(Boolean.TRUE, sent.get());
		JSONObject first = new JSONObject(host.requests("/location/xid-1/update").get(0).body);
		assertEquals(52.5, first.getDouble("lat"), 0.001);

		// Repeating updates are expected to read the last known location when the alarm fires,
		// rather than waiting for a new fix.
		RalnevanLocation.enableRepetitiveLocUpdate(host.app);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(48.1, 11.6));
		host.fire(LocationIntentService.class);
		JSONObject second = new JSONObject(host.requests("/location/xid-1/update").get(1).body);
		assertEquals(11.6, second.getDouble("lng"), 0.001);

		// a post that outlasts the update's timeout is reported once, by the post
		List<Boolean> outcomes = Collections.synchronizedList(new ArrayList<Boolean>());
		CountDownLatch posted = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		// Port 0 lets the OS pick a free port. The handler holds each request until answer is
		// released, so the post can outlast a 1000 ms timeout.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			posted.countDown();
			try {
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A length of -1 sends the 204 with no response body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		slow.start();
		// Points the SDK at the slow server instead of the rule's server; the rule's after()
		// clears the property again.
		System.setProperty("ralnevan.sdk.server", "http://127.0.0.1:" + slow.getAddress().getPort());
		new RalnevanLocation(host.app).updateLocation(1000, (ok, where) -> outcomes.add(ok));
		SdkHost.joinThreads(() -> {
			shadowOf(locationManager).simulateLocation(location(40.4, -3.7));
			SdkHost.idle();
			try {
				posted.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Advances the main looper two seconds, past the 1000 ms timeout, while the post is
			// still held open.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// The server is released only now, so the post completes after the timeout has passed.
			answer.countDown();
		});
		slow.stop(0);
		// Exactly one outcome, true, is expected: the timeout reports nothing and the late post
		// reports success once.
		assertEquals(Arrays.asList(true), outcomes);
	}

	@Test
	public void aPushMessageIsShownWithTheChosenIconAndReachesTheApp() {
		registered();
		// The icon is set before the push arrives, so the notification built for it uses this
		// drawable.
		RalnevanSDK.setNotificationIcon(R.drawable.s6_mode_contact, host.app);
		Intent push = new Intent(GoogleCloudConstants.Intent.C2DM_INTENT).addCategory(host.app.getPackageName())
				.putExtra("com.ralnevan.sdk.NOTIFICATION_TITLE", "Hello")
				.putExtra("com.ralnevan.sdk.NOTIFICATION_CONTENT", "World");
		host.app.sendBroadcast(push);
		SdkHost.idle();
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(R.drawable.s6_mode_contact, shown.icon);
		assertEquals("Hello", shadowOf(shown).getContentTitle().toString());
		// A shown push is expected to store one metric row.
		assertEquals(1, host.rows("metrics"));
		assertTrue(ShadowLog.getLogsForTag("talking.ring.receiver.RalnevanNotifier").stream()
				.anyMatch(log -> log.msg.equals("Notification Title: Hello")));

		// with notifications off the app still gets the message, but nothing is shown
		SdkData.enableNotification(host.app, false);
		host.app.sendBroadcast(push);
		SdkHost.idle();
		// There is still one notification because the second push was not shown, yet the notifier
		// logged onMessage for both pushes.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(2, ShadowLog.getLogsForTag("talking.ring.receiver.RalnevanNotifier").stream()
				.filter(log -> log.msg.equals("onMessage")).count());
	}

	@Test
	public void aNewAppKeyIsSavedAndSentAsAnUpdate() throws Exception {
		registered();
		// addTask with UPDATE_APPKEY saves the new key at once. The update itself is sent only
		// when the registration alarm fires.
		SdkHost.joinThreads(() -> RalnevanSDK.addTask(host.app, "UPDATE_APPKEY", "app-key-2"));
		assertEquals("app-key-2", RalnevanSDK.getAppKey(host.app));
		host.fire(RegistrationIntentService.class);
		JSONObject update = new JSONObject(host.requests("/2.0/registration/xid-1/update").get(0).body);
		assertEquals("app-key-2", update.getString("appKey"));
		// The update carries both the new key and the previous one.
		assertEquals("app-key", update.getString("oldAppKey"));
	}

	@Test
	public void anUpgradeFromC2dmKeepsTheOldXidAndRegistersAgain() throws Exception {
		registered();
		// Sets up an app that was opened before and holds an xid, now started with a new key and
		// sender. This is the upgrade case.
		SdkData.setAppOpenFirstTime(host.app, false);
		SdkHost.joinThreads(() -> RalnevanSDK.start(host.app, "app-key-3", "sender-3"));
		// The previous xid is kept as the old C2DM xid, and the current one is cleared to empty so
		// that registration runs again.
		assertEquals("xid-1", RalnevanSDK.getOldC2dmXID(host.app));
		assertEquals("app-key-3", RalnevanSDK.getAppKey(host.app));
		assertEquals("", RalnevanSDK.getXidKey(host.app));
		host.fire(RegistrationIntentService.class);
		assertEquals("sender-3", host.otherServices.get(0).getStringExtra("sender"));
	}

	@Test
	public void runningAlarmsComeBackAfterABoot() throws Exception {
		// a list file cut short, as by a crash while it was written
		try (java.io.OutputStream cut = host.app.openFileOutput("runningAlarmList", Context.MODE_PRIVATE)) {
			cut.write("{\"com.ralnevan.sdk.alarm.Tag".getBytes("UTF-8"));
		}
		registered();
		RalnevanLocation.enableRepetitiveLocUpdate(host.app);
		new AlarmScheduler(host.app).schedule(new MetricsIntentService(), true, true);
		// a reboot loses every alarm, but not the running-alarm file
		android.app.AlarmManager alarmManager = (android.app.AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
		// Cancelling each alarm by its own PendingIntent empties the shadow's schedule, as a
		// reboot would, while the app's files stay untouched.
		alarmManager.cancel(host.alarm(LocationIntentService.class).operation);
		alarmManager.cancel(host.alarm(MetricsIntentService.class).operation);
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());

		// The boot broadcast is expected to reschedule both the location alarm and the metrics
		// alarm.
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		SdkHost.idle();
		assertNotNull(host.alarm(LocationIntentService.class));
		assertNotNull(host.alarm(MetricsIntentService.class));
	}
}
