/*
 * Tests run the background parts without a screen: the accessibility service that reacts to
 * notifications, the widget update service drawn onto shadow home-screen widgets, and the
 * IntentServices behind each widget button. Every media player reports a three-second length and
 * is collected on creation, so tests can see whether a sound played. Each press builds its
 * service, handles one intent and idles the looper before Model, AppSettings, toasts or the next
 * started activity are read.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import talking.ring.check.AppSettings;
import talking.ring.model.ContactItem;
import talking.ring.model.Model;
import talking.ring.model.RingMode.RING_MODE;
import talking.ring.service.AvtoSwitchService;
import talking.ring.service.ContactSwitchService;
import talking.ring.service.HardSwitchService;
import talking.ring.service.ManualSwitchService;
import talking.ring.service.NotifService;
import talking.ring.service.SettingOpenService;
import talking.ring.service.SilentSwitchService;
import talking.ring.service.SoftSwitchService;
import talking.ring.service.TempSwitchService;
import talking.ring.service.UpdateWidgetService;
import talking.ring.service.WiFiSwitchService;
import talking.ring.service.WinterSwitchService;
import talking.ring.widget.TRWidgetProvider4x1;
import talking.ring.widget.TRWidgetProvider4x2;

@RunWith(RobolectricTestRunner.class)
public class RuntimeServicesTest {

	private final Application app = UiHost.app();
	/**
	 * The create listener below fills this list. Its copy-on-write form lets a test stream over it
	 * even while a player is being added.
	 */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
		// Each media source reports a 3000 ms length and no preparation delay, so players can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void notificationSoundsFollowTheCurrentMode() throws Exception {
		Model.get(app).main.ringMode = Model.get(app).hard;
		Model.get(app).notifMode.hardVolume = 9;
		NotifService service = Robolectric.buildService(NotifService.class).create().get();
		// the system connects the accessibility service
		Method connected = NotifService.class.getDeclaredMethod("onServiceConnected");
		connected.setAccessible(true);
		connected.invoke(service);
		assertEquals(service, NotifService.getSharedInstance());

		// The event has the shape of a notification posted by another package, with a Notification
		// attached.
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setClassName(Notification.class.getName());
		event.setPackageName("com.example.chat");
		event.setParcelableData(new Notification());
		service.onAccessibilityEvent(event);

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// In hard mode the service mutes the notification stream, plays its own sound on the music
		// stream at the stored hard volume of 9, and vibrates for VIBRO_DELAY.
		assertTrue(audio.isStreamMute(AudioManager.STREAM_NOTIFICATION));
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(NotifService.VIBRO_DELAY, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));
		service.onUnbind(new Intent());
	}

	private void runUpdate() {
		// handleIntent runs the service's work on the test thread, so the widgets are updated when
		// it returns.
		Robolectric.buildIntentService(UpdateWidgetService.class, new Intent(app, UpdateWidgetService.class)).create().handleIntent();
	}

	private static int image(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String status(View widget) {
		return ((TextView) widget.findViewById(R.id.itemText)).getText().toString();
	}

	/** The home screen: updates sent for a provider reach each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// The app updates by provider. Forwarding to the id-array overload refreshes the views
			// that getViewFor returns for each widget.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	@Config(shadows = HomeScreen.class)
	public void widgetsDrawTheStyleTheActiveModeAndTheStatus() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int small = shadowOf(widgets).createWidget(TRWidgetProvider4x1.class, R.layout.widget_layout_4x1);
		int large = shadowOf(widgets).createWidget(TRWidgetProvider4x2.class, R.layout.widget_layout_4x2);
		// Creating the widgets makes the providers start the update service; runUpdate then does
		// the work.
		UiHost.assertServiceStarted(UpdateWidgetService.class);
		runUpdate();
		View widget = shadowOf(widgets).getViewFor(small);
		// The defaults are style-3 drawables, manual selected, the plain 4x1 background and status
		// MANUAL, with slot 2 of the large widget empty.
		assertEquals(R.drawable.s3_mode_contact, image(widget, R.id.item1));
		assertEquals(R.drawable.s3_mode_manual_sel, image(widget, R.id.item3));
		assertEquals(R.drawable.sx_4x1_bg, image(widget, R.id.itemBg));
		assertEquals(app.getString(R.string.MANUAL), status(widget));
		assertEquals(R.drawable.empty, image(shadowOf(widgets).getViewFor(large), R.id.item2));

		AppSettings.setWidgetStyle(app, "style6");
		AppSettings.setWidgetStyleBg(app, 6, 4);
		AppSettings.setContactMode(app, true);
		AppSettings.setTempMode(app, true);
		Model.get(app).temp.timeMode.setTmpLast(1, 0);
		AppSettings.setWinterModeHard(app, true);
		runUpdate();
		widget = shadowOf(widgets).getViewFor(large);
		assertEquals(R.drawable.s6_mode_contact_sel, image(widget, R.id.item1));
		assertEquals(R.drawable.s6_mode_temp_sel, image(widget, R.id.item12));
		assertEquals(R.drawable.sx_4x2_bg_orange, image(widget, R.id.itemBg));
		// Style 6 with colour 4 gives the orange background. The status lists the active layers in
		// precedence order, with the time left after TEMP.
		assertEquals("WINTER->TEMP(00:59)->CONTACT->MANUAL", status(widget));

		AppSettings.setBluetoothEnabled(app, false);
		AppSettings.setShowWidgetLabel(app, false);
		runUpdate();
		widget = shadowOf(widgets).getViewFor(small);
		// With this setting off the status shows the disabled text, and hiding the label hides the
		// text view.
		assertEquals(app.getString(R.string.AppDisable), status(widget));
		assertEquals(View.GONE, widget.findViewById(R.id.itemText).getVisibility());
		widget.findViewById(R.id.itemSetting).performClick();
		// The settings button on the widget starts SettingOpenService.
		UiHost.assertServiceStarted(SettingOpenService.class);
	}

	private void press(Class<? extends IntentService> button) {
		Robolectric.buildIntentService(button, new Intent(app, button)).create().handleIntent();
		UiHost.idle();
	}

	private String nextScreen() {
		Intent started = shadowOf(app).getNextStartedActivity();
		// This returns null when no activity was started; reading the intent removes it from the
		// shadow's queue.
		return started == null ? null : started.getComponent().getClassName();
	}

	private void assertBuyMessage() {
		// The toast may be posted later from a handler, so the test waits for it. Resetting
		// afterwards stops the next check from seeing a stale toast.
		UiHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.buyForEnable), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@Test
	public void widgetButtonsSwitchModesOrOpenTheirScreens() {
		press(HardSwitchService.class);
		assertEquals(RING_MODE.HARD, Model.get(app).main.ringMode.type);
		press(SoftSwitchService.class);
		assertEquals(RING_MODE.SOFT, Model.get(app).main.ringMode.type);
		press(SilentSwitchService.class);
		assertEquals(RING_MODE.SILENT, Model.get(app).main.ringMode.type);
		press(ManualSwitchService.class);
		assertEquals(RING_MODE.MANUAL, Model.get(app).main.ringMode.type);
		// The four basic modes switch directly, and each switch asks the widgets to redraw.
		UiHost.assertServiceStarted(UpdateWidgetService.class);

		press(AvtoSwitchService.class);
		assertBuyMessage();
		press(ContactSwitchService.class);
		assertBuyMessage();
		press(WiFiSwitchService.class);
		assertBuyMessage();
		// Without premium these three buttons only toast, leaving the mode and screens unchanged.
		assertEquals(RING_MODE.MANUAL, Model.get(app).main.ringMode.type);
		assertNull(nextScreen());

		press(TempSwitchService.class);
		// The temp button opens the temporary screen when the mode is off and switches it off when
		// it is on.
		assertEquals(TempModeActivity.class.getName(), nextScreen());
		AppSettings.setTempMode(app, true);
		press(TempSwitchService.class);
		assertTrue(!AppSettings.isTempMode(app));
		press(WinterSwitchService.class);
		assertEquals(WinterActivity.class.getName(), nextScreen());
		press(SettingOpenService.class);
		assertEquals(TabActivity.class.getName(), nextScreen());

		UiHost.buyPremium();
		press(AvtoSwitchService.class);
		assertEquals(RING_MODE.AVTO, Model.get(app).main.ringMode.type);
		press(ContactSwitchService.class);
		// With premium and no contacts listed, the contact button opens the contact screen; once a
		// contact exists, it toggles contact mode.
		assertEquals(ContactActivity.class.getName(), nextScreen());
		Model.get(app).contact.contactItems.add(new ContactItem("1", "Anna", Model.get(app).soft));
		press(ContactSwitchService.class);
		assertTrue(AppSettings.isContactMode(app));
		press(ContactSwitchService.class);
		assertTrue(!AppSettings.isContactMode(app));
		press(WiFiSwitchService.class);
		assertEquals(RING_MODE.WIFI, Model.get(app).main.ringMode.type);
		// Wi-Fi mode switches and also opens its screen.
		assertEquals(WiFiActivity.class.getName(), nextScreen());
		// the presses share one message thread
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("UIHandler")).count());
	}
}
