/*
 * Tests the Wi-Fi network screen and the ways to unlock it. Before each test the shadow
 * WifiManager is enabled, reports two scanned networks and is connected to "Home". The first test
 * reaches WiFiActivity through the lock dialog on the tab screen, gives networks their own ring
 * modes, rescans, and sets the mode for unlisted networks. The second shows that only a completed
 * post, one with a post_id, unlocks the feature, while a cancel, an error or an empty result
 * leaves it locked. Rows are read by building views directly from the list adapter.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.RingMode.RING_MODE;

@RunWith(RobolectricTestRunner.class)
public class WiFiActivityTest {

	private final Application app = UiHost.app();
	private WifiManager wifi;

	@Before
	public void network() throws Exception {
		UiHost.newProcess();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Scans are allowed to start, so the screen's reload can request new results.
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setStartScanSucceeds(true);
		scan("Home", "Cafe");
		WifiInfo connected = ShadowWifiInfo.newInstance();
		shadowOf(connected).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(connected);
	}

	private void scan(String... ssids) {
		ScanResult[] results = new ScanResult[ssids.length];
		for (int i = 0; i < ssids.length; i++) {
			// Each network gets a distinct BSSID built from its index.
			results[i] = ShadowScanResult.newInstance(ssids[i], "00:00:00:00:00:0" + i, "", -50, 2412);
		}
		shadowOf(wifi).setScanResults(Arrays.asList(results));
	}

	/**
	 * A null convertView makes the adapter build a fresh row, so the row reflects the current
	 * data. Clicks on it reach only the listeners set on that new view.
	 */
	private static View row(WiFiActivity screen, int position) {
		ListView list = screen.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	private static String status(WiFiActivity screen, int position) {
		return ((TextView) row(screen, position).findViewById(R.id.itemText2)).getText().toString();
	}

	@Test
	public void networksGetTheirOwnModesBehindTheLock() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btWiFi);
		// The positive lock button leads to BuyActivity, while the negative one opens the Wi-Fi
		// screen. startNext takes that start from the queue.
		UiHost.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(BuyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		UiHost.click(tab, R.id.btWiFi);
		UiHost.clickButton(AlertDialog.BUTTON_NEGATIVE);
		WiFiActivity screen = UiHost.startNext(WiFiActivity.class);

		// Row 0 is "Home", which is connected, and row 1 is "Cafe", which is only available.
		assertEquals(app.getString(R.string.WifiConnected), status(screen, 0));
		assertEquals(app.getString(R.string.WifiAvalible), status(screen, 1));
		// Toggling Cafe's row adds it as the first WiFiList entry with HARD as its initial mode.
		// Clicking the row itself then opens the mode picker.
		UiHost.click(row(screen, 1).findViewById(R.id.itemToggleButton));
		assertEquals("Cafe", Model.get(app).WiFiList.get(0).SSID);
		assertEquals(RING_MODE.HARD, Model.get(app).WiFiList.get(0).ringMode.type);
		UiHost.click(row(screen, 1));
		UiHost.pick(R.string.btSoft);
		assertEquals(RING_MODE.SOFT, Model.get(app).WiFiList.get(0).ringMode.type);
		assertTrue(status(screen, 1).endsWith(app.getString(R.string.btSoft)));

		// Cafe is missing from the next scan, yet its row stays, showing not-available together
		// with its mode.
		scan("Home");
		Dialog before = ShadowDialog.getLatestDialog();
		// the host answers the scan with SCAN_RESULTS_AVAILABLE, which ends the wait dialog
		UiHost.clickText(screen, R.string.btWifiRelaod);
		// The wait dialog must have been created and shown, then dismissed by the time the click's
		// idle returns.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting != before && ShadowDialog.getShownDialogs().contains(waiting));
		assertFalse(waiting.isShowing());
		assertEquals(app.getString(R.string.WifiNotAvalible) + ", " + app.getString(R.string.btSoft), status(screen, 1));

		// The mode for networks not in the list is stored in Model.wifiOther, and the button text
		// ends with that mode's name.
		UiHost.click(screen, R.id.btWifiOtherPoint);
		UiHost.pick(R.string.btSilent);
		assertEquals(RING_MODE.SILENT, Model.get(app).wifiOther.type);
		assertTrue(((TextView) screen.findViewById(R.id.btWifiOtherPoint)).getText().toString().endsWith(app.getString(R.string.btSilent)));
	}

	private static Bundle posted(String id) {
		// A post_id in the result bundle is what marks a post as completed.
		Bundle values = new Bundle();
		values.putString("post_id", id);
		return values;
	}

	@Test
	public void aFacebookPostUnlocksWifiAndTheSignInStandInRefuses() {
		TabActivity tab = UiHost.start(TabActivity.class);
		Session before = Session.getActiveSession();
		UiHost.click(tab, R.id.btWiFi);
		// The neutral button starts a sign-in that replaces the active Session. On either screen
		// this alone neither unlocks nor starts any activity.
		UiHost.clickButton(AlertDialog.BUTTON_NEUTRAL);
		assertNotSame(before, Session.getActiveSession());
		SettingActivity settings = UiHost.start(SettingActivity.class);
		before = Session.getActiveSession();
		UiHost.clickPreference(settings, "btWiFi");
		UiHost.clickButton(AlertDialog.BUTTON_NEUTRAL);
		assertNotSame(before, Session.getActiveSession());
		assertFalse(AppSettings.isWifiUnlock(app));
		assertNull(shadowOf(app).getNextStartedActivity());

		// A cancelled operation shows no toast, while any other FacebookException shows
		// FBErrorPosting.
		new FacebookPostCompleteListener(settings).onComplete(null, new FacebookOperationCanceledException("back"));
		assertNull(ShadowToast.getTextOfLatestToast());
		new FacebookPostCompleteListener(settings).onComplete(null, new FacebookException("offline"));
		assertEquals(app.getString(R.string.FBErrorPosting), ShadowToast.getTextOfLatestToast());
		// An empty bundle has no post_id, so the flag stays off.
		new TabFacebookPostListener(tab).onComplete(new Bundle(), null);
		assertFalse(AppSettings.isWifiUnlock(app));

		// A result with a post_id sets the unlock flag, shows WifiActivated and starts
		// WiFiActivity. After that, btWiFi opens the screen directly, without the lock dialog.
		new TabFacebookPostListener(tab).onComplete(posted("1_2"), null);
		assertTrue(AppSettings.isWifiUnlock(app));
		assertEquals(app.getString(R.string.WifiActivated), ShadowToast.getTextOfLatestToast());
		assertEquals(WiFiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		UiHost.click(tab, R.id.btWiFi);
		assertEquals(WiFiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
