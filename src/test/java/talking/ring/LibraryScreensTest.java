/*
 * Tests drive two library screens: the other-apps list and the uninstall flow. They check the
 * intents these screens launch and the toasts they show. Each test starts the activity through
 * UiHost and clicks views. It then reads the result from Robolectric shadows: the next started
 * activity, the chooser started for result, or the latest toast. Each assertion therefore follows
 * the click that produces it.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import braviren.lib.activity.OtherAppActivity;
import braviren.lib.activity.UninstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

	/**
	 * The application's shadow records activities started with the new-task flag, so the store and
	 * delete intents are read from it rather than from the activity.
	 */
	private final Application app = UiHost.app();

	@Test
	public void otherAppsOpenTheirStorePagesButNotThisApp() {
		OtherAppActivity other = UiHost.start(OtherAppActivity.class);
		// The second panel is hidden, so only panels one and four are clicked.
		assertEquals(View.GONE, other.findViewById(R.id.appPanelTwo).getVisibility());
		UiHost.click(other, R.id.appPanelOne);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("http://market.android.com/details?id=lockscreen.one.touch.free", store.getDataString());
		// The flag is checked with a mask because other flags may also be set on the store intent.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		UiHost.click(other, R.id.appPanelFour);
		// The fourth panel opens nothing and only shows the coming-soon toast.
		assertEquals(app.getString(R.string.comingSoon), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uninstallAsksForAReasonMailsItAndOpensTheSystemScreen() {
		UninstallActivity uninstall = UiHost.start(UninstallActivity.class);
		// Pressing start with no reason chosen only toasts; nothing is sent.
		UiHost.clickText(uninstall, R.string.uninstallStart);
		assertEquals(app.getString(R.string.noReasonSelected), ShadowToast.getTextOfLatestToast());
		// With the sixth option chosen, the reason text must not be empty, so a second toast
		// appears until text is typed.
		UiHost.click(uninstall, R.id.uninstallRadioSix);
		UiHost.clickText(uninstall, R.string.uninstallStart);
		assertEquals(app.getString(R.string.emptyReason), ShadowToast.getTextOfLatestToast());

		((EditText) uninstall.findViewById(R.id.uninstallReason)).setText("Too loud");
		UiHost.clickText(uninstall, R.string.uninstallStart);
		// The mail is wrapped in a chooser started for result, so the mail intent itself is read
		// from the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(uninstall).getNextStartedActivityForResult().intent;
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Too loud", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Talking Ring_v1.0:uninstall reason", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// A cancelled chooser result still leads to the system delete screen for this package, so
		// uninstalling does not depend on the mail being sent.
		shadowOf(uninstall).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:talking.ring", delete.getDataString());
	}
}
