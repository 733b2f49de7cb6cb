/*
 * Tests run the mode-editing screens end to end: temporary mode, the regular schedule, the
 * per-second profile editor, and auto mode fed by a fake microphone. They click rows and buttons,
 * answer time pickers and dialogs through the helpers, then read back Model and AppSettings. Most
 * screens commit their values when left with Back. The After hook stops the noise meter and clears
 * the fake audio source, because both are static and would otherwise carry into the next test.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.ModelData;
import talking.ring.model.RingMode.RING_MODE;
import talking.ring.noise.NoiseMeter;
import talking.ring.widget.HorizontalTune;
import talking.ring.widget.VerticalTune;

@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

	private final Context app = UiHost.app();

	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
	}

	@After
	public void quiet() {
		NoiseMeter.stop();
		ShadowAudioRecord.clearSource();
	}

	private static void setTime(int hour, int minute) {
		// The cast assumes the click just before opened a time picker; it fails if that click
		// opened another dialog.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// Confirming with the positive button fires the screen's time listener, and idling runs
		// any posted follow-up so the view text is current before it is read.
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		UiHost.idle();
	}

	private static void clickRow(View child) {
		// The click listeners sit on the row that contains the text view, so the click goes to its
		// parent.
		UiHost.click((View) child.getParent());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void temporaryModeRunsForTheChosenTimeThenEnds() {
		TempModeActivity temp = UiHost.start(TempModeActivity.class);
		UiHost.click(temp, R.id.itemHard);
		// Tapping the icon changes the temporary profile at once and swaps in the selected
		// drawable.
		assertEquals(RING_MODE.HARD, Model.get(app).temp.ringMode.type);
		assertEquals(R.drawable.s6_mode_hard_sel, shadowOf(((ImageView) temp.findViewById(R.id.itemHard)).getDrawable()).getCreatedFromResId());
		UiHost.click(temp, R.id.checkBox2);
		assertTrue(AppSettings.isContactModeUp(app));

		UiHost.clickText(temp, R.string.btTempVal3);
		// The third duration button starts temporary mode and also closes the screen.
		assertTrue(temp.isFinishing());
		assertTrue(AppSettings.isTempMode(app));
		long left = Model.get(app).temp.timeMode.tempEnd - System.currentTimeMillis();
		// The remaining time must be at most an hour (3,600,000 ms), with up to ten seconds
		// allowed for the test itself to run.
		assertTrue(left > 3590000 && left <= 3600000);
		TabActivity tab = UiHost.start(TabActivity.class);
		// Just under an hour remains, so the summary shows 00:59 after the profile name.
		assertEquals("Hard, 00:59", ((TextView) tab.findViewById(R.id.btTempMode).findViewById(R.id.itemSummary)).getText().toString());

		TempModeActivity custom = UiHost.start(TempModeActivity.class);
		// The sixth button opens a time picker instead. Picking 0:45 sets a 45-minute period,
		// 2,700,000 ms.
		UiHost.clickText(custom, R.string.btTempVal6);
		setTime(0, 45);
		assertTrue(custom.isFinishing());
		left = Model.get(app).temp.timeMode.tempEnd - System.currentTimeMillis();
		assertTrue(left > 2690000 && left <= 2700000);

		// When the screen is opened with the end already passed and then left, it switches
		// temporary mode off and resets tempEnd to -1.
		Model.get(app).temp.timeMode.tempEnd = System.currentTimeMillis() - 1000;
		UiHost.start(TempModeActivity.class).onBackPressed();
		assertFalse(AppSettings.isTempMode(app));
		assertEquals(-1, Model.get(app).temp.timeMode.tempEnd);
	}

	@Test
	public void regularModeKeepsItsWindowAndAtLeastOneDay() {
		RegularActivity regular = UiHost.start(RegularActivity.class);
		clickRow(regular.findViewById(R.id.textView2));
		UiHost.pick(R.string.btHard);
		assertEquals("Hard", text(regular, R.id.textView2));

		clickRow(regular.findViewById(R.id.textView3));
		setTime(22, 0);
		// Picking a start time also leaves the enable checkbox ticked.
		assertEquals("22:00", text(regular, R.id.textView3));
		assertTrue(((CheckBox) regular.findViewById(R.id.checkBox1)).isChecked());
		clickRow(regular.findViewById(R.id.textView4));
		setTime(22, 0);
		// An end time equal to the start is shown as 23:59, so the window never has zero length. A
		// later 06:30 end is kept, giving an overnight window from 22:00.
		assertEquals("23:59", text(regular, R.id.textView4));
		clickRow(regular.findViewById(R.id.textView4));
		setTime(6, 30);
		assertEquals("06:30", text(regular, R.id.textView4));

		// After these three day clicks, the saved schedule has Monday and Tuesday set, and the
		// all-days flag, Wednesday and Sunday off.
		UiHost.click(regular, R.id.checkBox2);
		UiHost.click(regular, R.id.checkBox3);
		assertTrue(((CheckBox) regular.findViewById(R.id.checkBox3)).isChecked());
		UiHost.click(regular, R.id.checkBox4);
		// Back saves the profile, the times and the days, and turns regular mode on.
		regular.onBackPressed();

		ModelData model = Model.get(app);
		assertEquals(RING_MODE.HARD, model.regular.ringMode.type);
		assertEquals(22, model.regular.timeMode.from_h);
		assertEquals(30, model.regular.timeMode.to_m);
		assertTrue(model.regular.timeMode.mon && model.regular.timeMode.tue);
		assertFalse(model.regular.timeMode.all || model.regular.timeMode.wed || model.regular.timeMode.sun);
		assertTrue(AppSettings.isRegularMode(app));
	}

	@Test
	public void profileEditorSavesResetsAndAsksBeforeLeaving() {
		// Reporting a camera flash makes the editor show the flash range control checked below.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		int max = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btSoft);
		XModeActivity editor = UiHost.startNext(XModeActivity.class);
		((VerticalTune) editor.findViewById(R.id.bar1)).setValue(7);
		editor.onBackPressed();
		// Back with an unsaved change asks first. The negative answer closes without saving, so
		// step 0 keeps its default of 1.
		UiHost.clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(editor.isFinishing());
		assertEquals(1, Model.get(app).soft.ring.get(0).ringVolume);

		UiHost.click(tab, R.id.btSoft);
		editor = UiHost.startNext(XModeActivity.class);
		VerticalTune first = (VerticalTune) editor.findViewById(R.id.bar1);
		first.setValue(7);
		first.setToggleState(true);
		((VerticalTune) editor.findViewById(R.id.bar2)).setValue(4);
		HorizontalTune flash = (HorizontalTune) editor.findViewById(R.id.twoSeekBar1);
		assertEquals(View.VISIBLE, flash.getVisibility());
		flash.setLowProgress(2);
		flash.setHighProgress(4);
		UiHost.clickText(editor, R.string.btSave);
		// Save needs a confirmation before the bars are written to the soft profile. A flash range
		// from 2 to 4 leaves step 4 flashing and steps 1 and 5 dark.
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(7, Model.get(app).soft.ring.get(0).ringVolume);
		assertEquals(5, Model.get(app).soft.ring.get(1).ringVolume);
		assertTrue(Model.get(app).soft.ring.get(1).isVibroOn);
		assertTrue(Model.get(app).soft.ring.get(4).isFlash);
		assertFalse(Model.get(app).soft.ring.get(5).isFlash || Model.get(app).soft.ring.get(1).isFlash);

		// the saved range comes back as saved, and a drag past the track's end stops at it
		editor.onBackPressed();
		UiHost.click(tab, R.id.btSoft);
		editor = UiHost.startNext(XModeActivity.class);
		flash = (HorizontalTune) editor.findViewById(R.id.twoSeekBar1);
		assertEquals(4, flash.getHighProgress());
		// A touch 50 pixels left of the track moves the low thumb and clamps it to 0 instead of
		// going negative.
		flash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -50, 5, 0));
		assertEquals(0, flash.getLowProgress());
		first = (VerticalTune) editor.findViewById(R.id.bar1);

		UiHost.clickText(editor, R.string.btDef);
		// Confirmed defaults restore the generated soft profile, with 1 at the first step and max
		// at the last, and refresh the bars on screen. Because nothing is left unsaved, Back then
		// closes without asking.
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, Model.get(app).soft.ring.get(0).ringVolume);
		assertEquals(max, Model.get(app).soft.ring.get(29).ringVolume);
		assertEquals(1, first.getValue());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void autoModeShowsTheNoiseAndKeepsLowAndHighApart() {
		// Every buffer the recorder reads is filled with the constant 1000, so the meter sees a
		// steady loud level.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i < offset + size; i++) {
					data[i] = 1000;
				}
				return size;
			}
		});
		AvtoActivity auto = UiHost.start(AvtoActivity.class);
		ProgressBar level = (ProgressBar) auto.findViewById(R.id.progressBar);
		// Metering runs asynchronously, so the test waits until the bar shows a reading.
		UiHost.waitFor(() -> level.getSecondaryProgress() > 0);
		assertTrue(level.getSecondaryProgress() > 500);

		UiHost.click(auto, R.id.btLow);
		UiHost.pick(R.string.btHard);
		// The low and high levels may not share a profile. Hard is refused for low while high is
		// hard, and soft is refused for high once low is soft.
		assertEquals(RING_MODE.SILENT, Model.get(app).avtoLow.type);
		UiHost.click(auto, R.id.btLow);
		UiHost.pick(R.string.btSoft);
		assertEquals(RING_MODE.SOFT, Model.get(app).avtoLow.type);
		assertEquals(app.getString(R.string.btSoft), text(auto, R.id.btLow));
		UiHost.click(auto, R.id.btHight);
		UiHost.pick(R.string.btSoft);
		assertEquals(RING_MODE.HARD, Model.get(app).avtoHight.type);

		((SeekBar) auto.findViewById(R.id.seekBar)).setProgress(1500);
		// Back stores the seek bar value as the microphone sensitivity and stops the meter.
		auto.onBackPressed();
		assertEquals(1500, AppSettings.getMicSensitivity(app));
		assertFalse(NoiseMeter.isRunning());
	}

	/**
	 * This shadow makes every AudioRecord throw as soon as recording starts.
	 */
	@Implements(AudioRecord.class)
	public static class BrokenMicrophone {
		@Implementation
		protected void startRecording() {
			throw new IllegalStateException("no microphone");
		}
	}

	@Test
	@Config(shadows = BrokenMicrophone.class)
	public void autoModeClosesWhenTheMicrophoneFails() {
		AvtoActivity auto = UiHost.start(AvtoActivity.class);
		// A microphone failure ends in an error toast and a finished screen rather than an
		// exception.
		assertEquals(app.getString(R.string.AvtoAudiServiceErr), ShadowToast.getTextOfLatestToast());
		assertTrue(auto.isFinishing());
	}
}
