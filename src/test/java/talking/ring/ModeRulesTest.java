/*
 * Tests cover the rules that decide which ring profile applies, and the data those rules rest on.
 * That means RingModeResolver's precedence among contact, temporary, regular and main modes,
 * TimeMode's hour-window and weekday checks and its formatting, and the per-second steps that each
 * RingMode profile generates. The tests change the shared Model and AppSettings directly, so every
 * test first resets process state.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talking.ring.check.AppSettings;
import talking.ring.mode.RingModeResolver;
import talking.ring.model.ContactItem;
import talking.ring.model.Model;
import talking.ring.model.ModelData;
import talking.ring.model.RingItem;
import talking.ring.model.RingMode;
import talking.ring.model.TimeMode;
import talking.ring.receiver.RingController;

@RunWith(RobolectricTestRunner.class)
public class ModeRulesTest {

	private final Context app = UiHost.app();

	@Before
	public void newProcess() throws Exception {
		// The reset runs before each test so that profile and setting changes from one test cannot
		// leak into the next.
		UiHost.newProcess();
		DeviceContacts.install();
	}

	/** A window from hours after now to hours after now, in whole hours. */
	private static TimeMode window(int fromHours, int toHours) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		TimeMode time = new TimeMode();
		// Adding 24 before the modulo keeps a negative offset in the range 0..23. At hour 0 with
		// fromHours -1, (0 + 24 - 1) % 24 = 23. Minutes are zeroed, so a window built from offset
		// 0 can start up to 59 minutes ago.
		time.from_h = (hour + 24 + fromHours) % 24;
		time.from_m = 0;
		time.to_h = (hour + 24 + toHours) % 24;
		time.to_m = 0;
		return time;
	}

	@Test
	public void contactOrTempComeFirstThenRegularInItsWindowThenMain() {
		ModelData model = Model.get(app);
		model.contact.contactItems.add(new ContactItem("1", "Anna", model.soft));
		AppSettings.setContactMode(app, true);
		AppSettings.setTempMode(app, true);
		model.temp.ringMode = model.silent;
		// This sets a one-hour temporary silent profile; elsewhere the same call displays as 00:59
		// remaining.
		model.temp.timeMode.setTmpLast(1, 0);
		RingController.incomingNumber = "555-0101";
		// With contact-mode-up off, the temporary profile beats the matching caller's soft
		// profile.
		assertSame(model.silent, RingModeResolver.getRingMode(app));
		AppSettings.setContactModeUp(app, true);
		// Once contact-mode-up is on, the matching caller's profile outranks the temporary one,
		// while a caller not in the list at 555-0199 still gets the temporary profile.
		assertSame(model.soft, RingModeResolver.getRingMode(app));
		RingController.incomingNumber = "555-0199";
		assertSame(model.silent, RingModeResolver.getRingMode(app));

		// Moving tempEnd one millisecond into the past expires the temporary mode, so the regular
		// window becomes the deciding rule.
		model.temp.timeMode.tempEnd = System.currentTimeMillis() - 1;
		AppSettings.setRegularMode(app, true);
		model.regular.ringMode = model.hard;
		model.regular.timeMode = window(-1, 1);
		assertSame(model.hard, RingModeResolver.getRingMode(app));
		model.regular.timeMode = window(1, 2);
		// The window from one to two hours ahead excludes now, so the main profile applies. A
		// disabled regular mode is ignored even when its window covers now.
		assertSame(model.main.ringMode, RingModeResolver.getRingMode(app));
		AppSettings.setRegularMode(app, false);
		model.regular.timeMode = window(-1, 1);
		assertSame(model.main.ringMode, RingModeResolver.getRingMode(app));
	}

	@Test
	public void timeWindowsWrapMidnightAndNeedAnActiveDay() {
		assertTrue(window(-1, 1).isActive());
		// The window from -2 to -3 wraps past midnight. At 10:00 it runs from 08:00 to 07:00 the
		// next day and so covers now, while the -3 to -2 window from 07:00 to 08:00 does not.
		assertTrue(window(-2, -3).isActive());
		assertFalse(window(1, 2).isActive());
		assertFalse(window(-3, -2).isActive());
		TimeMode off = window(-1, 1);
		// A negative end hour makes the window inactive even though the hours around now are
		// covered.
		off.to_h = -1;
		assertFalse(off.isActive());

		TimeMode days = window(-1, 1);
		days.all = false;
		days.mon = days.tue = days.wed = days.thu = days.fri = days.sat = days.sun = false;
		// With the all-days flag and every weekday off, the window is inactive whatever the hours.
		assertFalse(days.isActive());
		days.from_h = 8;
		days.to_h = 22;
		days.mon = true;
		days.fri = true;
		AppSettings.setRegularMode(app, true);
		// The text shows zero-padded start and end times, then the chosen days in week order.
		assertEquals("08:00/22:00, Mon,Fri", days.formatRegularMode(app));
		// Ninety minutes, 5,400,000 ms, formats as hours and minutes.
		assertEquals("01:30", TimeMode.formatDuration(90 * 60 * 1000L));
	}

	@Test
	public void eachProfileStepsVolumeVibrateAndFlashBySecond() {
		// Profile volumes are measured against the music stream's maximum, so the expected values
		// are derived from it.
		int max = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		RingMode soft = new RingMode(app, RingMode.RING_MODE.SOFT);
		assertEquals(RingMode.RING_LIST_SIZE, soft.ring.size());
		RingItem first = soft.ring.get(0);
		assertEquals(1000, first.time);
		assertEquals(1, first.ringVolume);
		assertFalse(first.isVibroOn || first.isFlash);
		// Soft ramps from volume 1 at the first step to the maximum at index max - 1. Vibration
		// and flash are both on from index max.
		assertEquals(max, soft.ring.get(max - 1).ringVolume);
		assertTrue(soft.ring.get(max).isVibroOn && soft.ring.get(max).isFlash);

		RingMode manual = new RingMode(app, RingMode.RING_MODE.MANUAL);
		// Manual starts at half of max using integer division, so a max of 15 gives 7. Vibration
		// and flash start at index 14.
		assertEquals(max / 2, manual.ring.get(0).ringVolume);
		assertFalse(manual.ring.get(13).isVibroOn);
		assertTrue(manual.ring.get(14).isVibroOn && manual.ring.get(14).isFlash);

		RingMode silent = new RingMode(app, RingMode.RING_MODE.SILENT);
		// Silent keeps volume 0 and flashes without vibrating at its last step. Hard has full
		// volume, vibration and flash from the first step.
		assertEquals(0, silent.ring.get(29).ringVolume);
		assertTrue(silent.ring.get(29).isFlash && !silent.ring.get(29).isVibroOn);
		RingMode hard = new RingMode(app, RingMode.RING_MODE.HARD);
		assertTrue(hard.ring.get(0).ringVolume == max && hard.ring.get(0).isVibroOn && hard.ring.get(0).isFlash);
	}
}
