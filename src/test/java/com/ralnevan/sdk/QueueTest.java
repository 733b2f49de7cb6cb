package com.ralnevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.SystemClock;

import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.api.RalnevanSDK;
import com.ralnevan.sdk.db.TasksQueueImpl;
import com.ralnevan.sdk.util.ISO8601;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {

	private static final Uri TAGS = Uri.parse("content://talking.ring.RALNEVAN_PROVIDER/tags");
	private SdkHost host;

	@Before
	public void startServer() throws Exception {
		host = new SdkHost();
	}

	@After
	public void stopServer() {
		host.close();
	}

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
		host.server.stop();
		host.fire(TagIntentService.class);
		assertEquals(20000, delayOf(host.alarm(TagIntentService.class)));
		assertEquals(1, host.rows("tags"));

		host = new SdkHost();
		SdkHost.joinThreads(() -> RalnevanSDK.addTag(host.app, "premium"));
		host.fire(TagIntentService.class);
		assertEquals("free", new JSONObject(host.requests("/tags/").get(0).body).getString("tag"));
		// the next task starts again with the first wait, on a repeating alarm
		assertEquals(5000, delayOf(host.alarm(TagIntentService.class)));
		assertEquals(15 * 60 * 1000L, host.alarm(TagIntentService.class).interval);
		host.fire(TagIntentService.class);
		assertEquals(0, host.rows("tags"));
		assertNull(host.alarm(TagIntentService.class));
	}

	@Test
	public void theQueueIsFirstInFirstOut() {
		TasksQueueImpl queue = new TasksQueueImpl(host.app, TAGS, "TagQueue");
		queue.offer("a", "1");
		queue.offer("b", null);
		queue.offer("c", "3");
		assertEquals("a", queue.peek().getTask());
		queue.remove();
		assertEquals("b", queue.peek().getTask());
		assertNull(queue.peek().getExtra());
		assertEquals(2, queue.elementCount());
		queue.removeAll();
		assertEquals(0, queue.elementCount());
		assertNull(queue.peek());
	}

	@Test
	public void theProviderKnowsOnlyItsOwnUris() {
		String base = "content://talking.ring.RALNEVAN_PROVIDER/";
		assertEquals("vnd.ralnevan.cursor.dir/stats", host.app.getContentResolver().getType(Uri.parse(base + "metrics")));
		assertEquals("vnd.ralnevan.cursor.item/stats", host.app.getContentResolver().getType(Uri.parse(base + "metrics/4")));
		assertEquals("vnd.ralnevan.cursor.dir/tags", host.app.getContentResolver().getType(TAGS));
		assertEquals("vnd.ralnevan.cursor.dir/registrations", host.app.getContentResolver().getType(Uri.parse(base + "registrations")));
		try {
			host.app.getContentResolver().query(Uri.parse(base + "other"), null, null, null, null);
			fail("unknown uri accepted");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void timesRoundTripAndBadTextIsRefused() throws Exception {
		Date date = new Date(1234567890123L);
		assertEquals("2009-02-13T23:31:30.123Z", ISO8601.toString(date));
		assertEquals(date, ISO8601.toDate(ISO8601.toString(date)));
		try {
			ISO8601.toCalendar("yesterday");
			fail("parsed");
		} catch (ParseException expected) {
		}
	}
}
