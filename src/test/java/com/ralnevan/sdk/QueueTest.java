/*
 * One long test walks tag tasks through the queue's retry rules, reading each alarm's delay and
 * interval from the shadow alarm manager. It expects a 5 s first wait that doubles on each failure
 * (5, 10, 20 s), with a one-shot alarm while retrying. After a success the wait resets to 5 s on a
 * 15-minute repeating alarm. When the queue is empty there is no alarm, and a task whose listener
 * class no longer exists is dropped.
 */
package com.ralnevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;

import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.api.RalnevanSDK;
import com.ralnevan.sdk.db.TagTasksQueue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {

	@Rule
	public final SdkHost host = new SdkHost();

	/**
	 * The trigger time is based on elapsed realtime, and the paused clock does not move between
	 * scheduling and this call, so the difference is exactly the delay that was scheduled.
	 */
	private long delayOf(ScheduledAlarm alarm) {
		return alarm.triggerAtTime - SystemClock.elapsedRealtime();
	}

	@Test
	public void aFailedTaskStaysAtTheHeadAndWaitsTwiceAsLongEachTime() throws Exception {
		SdkHost.joinThreads(() -> RalnevanSDK.addTag(host.app, "free"));
		assertEquals(5000, delayOf(host.alarm(TagIntentService.class)));

		// no XID yet
		host.fire(TagIntentService.class);
		assertEquals(10000, delayOf(host.alarm(TagIntentService.class)));
		assertEquals(0, host.alarm(TagIntentService.class).interval);

		// the service cannot be reached
		SdkData.setXid(host.app, "xid-1");
		// With the server stopped the post fails, so the task stays queued as one row.
		host.server.stop();
		host.fire(TagIntentService.class);
		assertEquals(20000, delayOf(host.alarm(TagIntentService.class)));
		assertEquals(1, host.rows("tags"));

		// startServer creates a new server with its own request log, so request 0 below is the
		// first one that succeeded.
		host.startServer();
		SdkHost.joinThreads(() -> RalnevanSDK.addTag(host.app, "premium"));
		host.fire(TagIntentService.class);
		assertEquals("free", new JSONObject(host.requests("/tags/").get(0).body).getString("tag"));
		// the next task starts again with the first wait, on a repeating alarm
		assertEquals(5000, delayOf(host.alarm(TagIntentService.class)));
		assertEquals(15 * 60 * 1000L, host.alarm(TagIntentService.class).interval);
		host.fire(TagIntentService.class);
		assertEquals(0, host.rows("tags"));
		assertNull(host.alarm(TagIntentService.class));

		// a task whose listener no longer exists is dropped and does not hold up the next
		SdkHost.joinThreads(() -> RalnevanSDK.addTag(host.app, "one"));
		// Queues a task for a listener class that does not exist, placed between two real tag
		// tasks.
		new TagTasksQueue(host.app).offer("com.ralnevan.sdk.alarm.RemovedIntentService", null);
		SdkHost.joinThreads(() -> RalnevanSDK.addTag(host.app, "two"));
		host.fire(TagIntentService.class);
		host.fire(TagIntentService.class);
		// Index 3 is "two" because the earlier requests were free, premium and one.
		assertEquals("two", new JSONObject(host.requests("/tags/").get(3).body).getString("tag"));
		assertEquals(0, host.rows("tags"));
	}
}
