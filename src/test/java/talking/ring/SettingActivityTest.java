/*
 * Checks the preference-based settings screen under Robolectric. It opens the screen through the
 * content intent of the foreground service's notification and checks the summaries and first-run
 * tutorial against a fresh model. It then checks that every preference key either starts its own
 * screen or shows a dialog. A second test shows that the purchase banner depends on an active
 * network and disappears once premium is bought. Each test begins with UiHost.newProcess, so the
 * model is reread from storage rather than taken from an earlier test's static copy.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import braviren.lib.activity.OtherAppActivity;
import braviren.lib.activity.UninstallActivity;

import talking.ring.check.AppSettings;
import talking.ring.service.WorkSevice;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Clears the static model copy before each test, so values changed by one test do not leak
	 * into the next through memory.
	 */
	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
	}

	@Test
	public void settingsOpenFromTheServiceNotificationAndEveryEntryOpensItsScreen() {
		// Creating the service makes it post its foreground notification. The saved intent behind
		// that notification's content PendingIntent is then used to start the screen, just as
		// tapping the notification would.
		ServiceController<WorkSevice> service = Robolectric.buildService(WorkSevice.class).create();
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// Only the notification is needed from the service, so it is destroyed before the screen
		// starts.
		service.destroy();
		SettingActivity settings = UiHost.start(SettingActivity.class, open);

		assertEquals("Manual", settings.findPreference("btMainMode").getSummary().toString());
		assertEquals("Silent, " + settings.getString(R.string.TimeNoActive), settings.findPreference("btTempMode").getSummary().toString());
		// The tutorial alert appears on a first start, and confirming it clears the flag that
		// shouldShowStartTutor reads.
		assertEquals(settings.getString(R.string.AppUseTutor), UiHost.alertMessage());
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(AppSettings.shouldShowStartTutor(settings));

		// The default shadow connectivity counts as online, so the banner parent is visible here.
		// The second test shows it is GONE with no active network.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.admobLayoutParent).getVisibility());
		UiHost.click(settings, R.id.admobLayout);
		assertEquals(BuyActivity.class.getName(), shadowOf(UiHost.app()).getNextStartedActivity().getComponent().getClassName());

		// A LinkedHashMap keeps the insertion order, so keys are clicked in this order and a
		// failure names the first key whose target differs. Several keys lead to the same
		// XModeActivity.
		Map<String, Class<?>> screens = new LinkedHashMap<String, Class<?>>();
		screens.put("btBuyPremium", BuyActivity.class);
		screens.put("btTempMode", TempModeActivity.class);
		screens.put("btRegularMode", RegularActivity.class);
		screens.put("btHard", XModeActivity.class);
		screens.put("btSoft", XModeActivity.class);
		screens.put("btManual", XModeActivity.class);
		screens.put("btSilent", XModeActivity.class);
		screens.put("btAvto", AvtoActivity.class);
		screens.put("btContact", ContactActivity.class);
		screens.put("btWinter", WinterActivity.class);
		screens.put("btWidgetStyle", StyleActivity.class);
		screens.put("btWidget41", WidgetCnfgActivity.class);
		screens.put("btWidget42", WidgetCnfgActivity.class);
		screens.put("btNotifSetting", NotifActivity.class);
		screens.put("btOtherApp", OtherAppActivity.class);
		screens.put("btUninstallApp", UninstallActivity.class);
		for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
			// getNextStartedActivity removes the intent it returns. If a click started two
			// screens, the extra intent would break the next iteration or the final assertNull.
			UiHost.clickPreference(settings, screen.getKey());
			assertEquals(screen.getKey(), screen.getValue().getName(),
					shadowOf(UiHost.app()).getNextStartedActivity().getComponent().getClassName());
		}
		// These keys must show a new dialog in place. Comparing with the dialog captured before
		// the click proves a fresh one was made, not an older one still showing.
		for (String key : new String[] { "btMainMode", "btWiFi", "btHelp", "btShareMenu", "btProp" }) {
			Dialog before = ShadowDialog.getLatestDialog();
			UiHost.clickPreference(settings, key);
			assertTrue(key, ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		}
		// The started-activity queue must now be empty, which proves none of the dialog keys also
		// started a screen.
		assertNull(shadowOf(UiHost.app()).getNextStartedActivity());
	}

	@Test
	public void theBuyBannerNeedsANetworkAndGoesWithPremium() {
		ConnectivityManager connectivity = (ConnectivityManager) UiHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active NetworkInfo means no connection, and the banner parent is GONE from the
		// first layout.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(View.GONE, UiHost.start(SettingActivity.class).findViewById(R.id.admobLayoutParent).getVisibility());
		// Restores a connected Wi-Fi network so the next screen can show the banner again.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// A controller is kept instead of UiHost.start so that this same instance can be paused
		// and resumed after the purchase.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		UiHost.buyPremium();
		// The purchase does not change a screen that is already resumed. Only the pause and resume
		// below hide the banner and remove the btBuyPremium preference.
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.admobLayoutParent).getVisibility());
		controller.pause().resume();
		assertEquals(View.GONE, controller.get().findViewById(R.id.admobLayoutParent).getVisibility());
		assertNull(controller.get().findPreference("btBuyPremium"));
	}
}
