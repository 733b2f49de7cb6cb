/*
 * Drives the main tabbed screen the way a user would. It covers start-up effects (service start,
 * one launcher shortcut broadcast, the one-time tutorial) and tab switching by menu tag and by
 * horizontal swipe. It also covers the enable flag shared with SettingActivity, the main-mode
 * picker and its premium gate, help pages, the fourteen-step setup master, sharing, rating,
 * feedback and log mails, and the model surviving a new process. The private helpers only read
 * rows, visibility and broadcasts. Every action goes through UiHost, which runs the main looper
 * after each click so posted work is finished before the assertions.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import braviren.lib.dialog.ImageChoiceDialog;
import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.RingMode.RING_MODE;
import talking.ring.service.WorkSevice;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

	/**
	 * Starts each test with the static model cleared, so Model.get reloads it from storage.
	 */
	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
	}

	/**
	 * Each item row holds its own TextView with id itemSummary. Searching inside the item's view
	 * keeps rows that reuse that child id apart.
	 */
	private static String summary(Activity activity, int item) {
		return ((TextView) activity.findViewById(item).findViewById(R.id.itemSummary)).getText().toString();
	}

	/**
	 * Only VISIBLE counts, so both INVISIBLE and GONE give false.
	 */
	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Menu entries are found by their view tag, such as "Icons", searched over the whole decor
	 * view rather than by id.
	 */
	private static void menu(TabActivity tab, String name) {
		UiHost.click(tab.getWindow().getDecorView().findViewWithTag(name));
	}

	/**
	 * Robolectric's broadcast list is read, not consumed, so the count covers every shortcut
	 * broadcast sent in this test, across repeated starts.
	 */
	private static int shortcuts() {
		int count = 0;
		for (Intent sent : shadowOf(UiHost.app()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Sends down, move and up events at y 20 within 60 ms. A fromX larger than toX is a leftward
	 * swipe; for example, 200 to 100 moves from the Icons tab to Settings. The idle lets the tab
	 * switch finish before the caller checks.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, 20, 0));
		UiHost.idle();
	}

	@Test
	public void startShowsTabsSummariesAndTheTutorialOnce() {
		TabActivity tab = UiHost.start(TabActivity.class);
		// assertServiceStarted drains the started-service queue until it finds WorkSevice.
		UiHost.assertServiceStarted(WorkSevice.class);
		// The first start sends exactly one shortcut broadcast. The second start near the end of
		// this test must not add another.
		assertEquals(1, shortcuts());
		assertEquals("Manual", summary(tab, R.id.btMainMode));
		assertEquals("Silent, " + tab.getString(R.string.TimeNoActive), summary(tab, R.id.btTempMode));
		assertEquals("Soft, " + tab.getString(R.string.TimeNoActive), summary(tab, R.id.btRegularMode));
		assertTrue(shown(tab, R.id.tabMain));

		// Confirming the tutorial clears its flag and also moves the screen from the main tab to
		// the settings tab.
		assertEquals(tab.getString(R.string.AppUseTutor), UiHost.alertMessage());
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(AppSettings.shouldShowStartTutor(tab));
		assertTrue(shown(tab, R.id.tabSettings));

		menu(tab, "Icons");
		assertTrue(shown(tab, R.id.tabIcons));
		assertFalse(shown(tab, R.id.tabSettings));
		assertEquals(tab.getString(R.string.setting_mode_category), ((TextView) tab.findViewById(R.id.tabMenuTitle)).getText().toString());
		// The left swipe on Icons leads to Settings. Two right swipes then lead back through Icons
		// to the Interface tab.
		swipe(tab.findViewById(R.id.tabIcons), 200, 100);
		assertTrue(shown(tab, R.id.tabSettings));
		swipe(tab.findViewById(R.id.tabSettings), 100, 200);
		swipe(tab.findViewById(R.id.tabIcons), 100, 200);
		assertTrue(shown(tab, R.id.tabInterface));

		// The second start must create no dialog. The latest dialog is still the tutorial from the
		// first start, because its flag is now cleared.
		Dialog tutorial = ShadowDialog.getLatestDialog();
		UiHost.start(TabActivity.class);
		assertEquals(tutorial, ShadowDialog.getLatestDialog());
		assertEquals(1, shortcuts());
	}

	@Test
	public void enableFlipsTheStoredFlagAndTheBox() {
		TabActivity tab = UiHost.start(TabActivity.class);
		// The check box sits inside the btEnable row. On a fresh model the stored flag is true, so
		// the box starts checked.
		CheckBox box = (CheckBox) tab.findViewById(R.id.btEnable).findViewById(R.id.itemCheckBox);
		assertTrue(box.isChecked());
		UiHost.click(tab, R.id.btEnable);
		assertFalse(AppSettings.isBluetoothEnabled(tab));
		assertFalse(box.isChecked());

		// The settings screen reads the same stored flag, so its preference starts unchecked.
		// Clicking it stores true again.
		SettingActivity settings = UiHost.start(SettingActivity.class);
		CheckBoxPreference enable = (CheckBoxPreference) settings.findPreference("btEnable");
		assertFalse(enable.isChecked());
		UiHost.clickPreference(settings, "btEnable");
		assertTrue(AppSettings.isBluetoothEnabled(tab));
		// The tab screen picks up the outside change only when onResume runs, which is why it is
		// called directly before checking the box.
		tab.onResume();
		assertTrue(box.isChecked());
	}

	@Test
	public void mainModePickerSetsFreeModesAndRefusesPremiumOnes() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btMainMode);
		// Hard is a free mode, so it is stored in the main profile and appears as the row summary.
		UiHost.pick(R.string.btHard);
		assertEquals(RING_MODE.HARD, Model.get(tab).main.ringMode.type);
		assertEquals("Hard", summary(tab, R.id.btMainMode));

		UiHost.click(tab, R.id.btMainMode);
		// Without premium, Automatic is refused with the buyForEnable toast. Wi-Fi is refused as
		// well, so the mode is still HARD afterwards.
		UiHost.pick(R.string.btAvto);
		assertEquals(tab.getString(R.string.buyForEnable), ShadowToast.getTextOfLatestToast());
		UiHost.click(tab, R.id.btMainMode);
		UiHost.pick(R.string.btWiFi);
		assertEquals(RING_MODE.HARD, Model.get(tab).main.ringMode.type);

		// The settings screen's picker writes the same model, so the change shows through
		// Model.get(tab) as well as in the preference summary.
		SettingActivity settings = UiHost.start(SettingActivity.class);
		UiHost.clickPreference(settings, "btMainMode");
		UiHost.pick(R.string.btSilent);
		assertEquals(RING_MODE.SILENT, Model.get(tab).main.ringMode.type);
		assertEquals("Silent", settings.findPreference("btMainMode").getSummary().toString());

		// After premium is bought, the same Automatic pick that was refused above is accepted.
		UiHost.buyPremium();
		UiHost.clickPreference(settings, "btMainMode");
		UiHost.pick(R.string.btAvto);
		assertEquals(RING_MODE.AVTO, Model.get(tab).main.ringMode.type);
	}

	@Test
	public void helpShowsElevenPages() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btHelp);
		// The help dialog holds one child view per page in imagePanel, eleven in all.
		ViewGroup pages = (ViewGroup) UiHost.alert().findViewById(R.id.imagePanel);
		assertEquals(11, pages.getChildCount());
		assertTrue(UiHost.alert().isShowing());

		// The handler collects each message.obj on the main looper. The assertion shows that
		// tapping the close image posts the given "close" value and the positive button then posts
		// positiveResult, in that order.
		List<Object> results = new ArrayList<>();
		ImageChoiceDialog.show(tab, new Handler(Looper.getMainLooper(), message -> results.add(message.obj)),
				new int[] { R.drawable.help_p1 }, new float[] { 0.634f }, "close");
		UiHost.click(UiHost.alert().findViewById(R.id.imageClose));
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("close", ImageChoiceDialog.positiveResult), results);
	}

	@Test
	public void setupMasterWalksTheFourteenSteps() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btMaster);
		// The first positive click confirms the intro, and the first step dialog shows titles[0].
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		String[] titles = tab.getResources().getStringArray(R.array.setupTitles);
		assertEquals(14, titles.length);
		assertEquals(titles[0], shadowOf(UiHost.alert()).getTitle().toString());

		// A positive click on step one opens XModeActivity for a result, with the static
		// XModeActivity.ringMode set to HARD. Sending RESULT_OK back and idling moves the master
		// on to step two.
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent profile = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(XModeActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(RING_MODE.HARD, XModeActivity.ringMode.type);
		shadowOf(tab).receiveResult(profile, Activity.RESULT_OK, null);
		UiHost.idle();
		assertEquals(titles[1], shadowOf(UiHost.alert()).getTitle().toString());

		// Starting from titles[1], twelve negative clicks skip steps 1 to 12 and reach titles[13].
		// One more negative click ends the master with the setupFinish message.
		for (int step = 1; step < 13; step++) {
			UiHost.clickButton(AlertDialog.BUTTON_NEGATIVE);
		}
		assertEquals(titles[13], shadowOf(UiHost.alert()).getTitle().toString());
		UiHost.clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(tab.getString(R.string.setupFinish), UiHost.alertMessage());
	}

	@Test
	public void shareOpensTheChosenNetworkAndTracksIt() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btShareMenu);
		// The first share item starts a VIEW intent whose url query parameter carries the app's
		// store page. The share is also logged under the EasyTracker tag.
		UiHost.pick(R.string.twitterItem);
		Intent tweet = shadowOf(UiHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("twitter.com", tweet.getData().getHost());
		assertEquals("http://play.google.com/store/apps/details?id=talking.ring", tweet.getData().getQueryParameter("url"));
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(log -> log.msg.startsWith("social Twitter/Tweet")));

		UiHost.click(tab, R.id.btShareMenu);
		// The other item wraps an ACTION_SEND inside a chooser, so the real intent is read from
		// EXTRA_INTENT.
		UiHost.pick(R.string.otherItem);
		Intent chooser = shadowOf(UiHost.app()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=talking.ring"));
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btRate);
		Intent store = shadowOf(UiHost.app()).getNextStartedActivity();
		assertEquals("http://play.google.com/store/apps/details?id=talking.ring", store.getDataString());
		// The store page is started with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The settings screen's btRate preference must open exactly the same store address.
		UiHost.clickPreference(UiHost.start(SettingActivity.class), "btRate");
		assertEquals(store.getDataString(), shadowOf(UiHost.app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackMailsSupportAndSendsNothingEmpty() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btProp);
		Dialog feedback = ShadowDialog.getLatestDialog();
		// Sending with an empty message starts no mail.
		UiHost.click(feedback.findViewById(R.id.feedbackSend));
		assertNull(shadowOf(UiHost.app()).getNextStartedActivity());

		UiHost.click(tab, R.id.btProp);
		((EditText) feedback.findViewById(R.id.feedbackMessage)).setText("It rings well");
		UiHost.click(feedback.findViewById(R.id.feedbackSend));
		// The mail is wrapped in a chooser. The subject joins a fixed word with the app name and
		// version from resources.
		Intent mail = shadowOf(UiHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("talkingring@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback Talking Ring_v1.0", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("It rings well", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendLogNeedsAMountedCard() throws Exception {
		TabActivity tab = UiHost.start(TabActivity.class);
		// With external storage removed, the log is not sent and only the SendCrashSDCardErr toast
		// appears.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UiHost.click(tab, R.id.btSendCrash);
		assertEquals(tab.getString(R.string.SendCrashSDCardErr), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted, the log is written into the external storage root and attached as
		// EXTRA_STREAM. Its first line is a fixed header.
		UiHost.click(tab, R.id.btSendCrash);
		Intent mail = shadowOf(UiHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		java.io.File log = new java.io.File(((android.net.Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new java.io.File(Environment.getExternalStorageDirectory(), "Talking Ring_v1.0_log.txt"), log);
		assertEquals("Output Log: DVU Report Tool", java.nio.file.Files.readAllLines(log.toPath()).get(0));
		assertEquals("talkingring@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void theModelIsSavedAndReadAtTheNextStart() throws Exception {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btMainMode);
		UiHost.pick(R.string.btSoft);
		// Finishing this screen and running a second instance through pause, stop and destroy
		// gives the app its chance to store the model. newProcess then drops the memory copy, so
		// the Soft summary can only come from storage.
		tab.finish();
		org.robolectric.Robolectric.buildActivity(TabActivity.class).setup().pause().stop().destroy();
		UiHost.newProcess();
		assertEquals("Soft", summary(UiHost.start(TabActivity.class), R.id.btMainMode));
	}
}
