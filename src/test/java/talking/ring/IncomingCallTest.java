/*
 * Tests the call-handling service WorkSevice against shadowed audio, telephony, Wi-Fi, sensors and
 * microphone. Each test resets the process, creates the service with startService, changes the
 * call state and waits for the effects, mostly on the music stream volume and the ringer mode.
 * hangUp returns the phone to idle and destroys the service, so no listeners carry into the next
 * test. players collects every MediaPlayer the app creates, so that playback can be checked.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.ModelData;
import talking.ring.model.WiFiItem;
import talking.ring.service.UpdateWidgetService;
import talking.ring.service.WorkSevice;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

	private final Application app = UiHost.app();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	private ServiceController<WorkSevice> service;
	/**
	 * Copy-on-write so that tests can stream over the list while new players are still being
	 * added.
	 */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
		// the phone's own ringtones and sounds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void hangUp() {
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// service is still null when a test ends before calling startService.
		if (service != null) {
			service.destroy();
		}
	}

	private void startService() {
		// Only onCreate runs, and the tests rely on whatever the service sets up there.
		service = Robolectric.buildService(WorkSevice.class).create();
	}

	@Test
	public void aCallRingsWithTheModeOnTheMusicStreamAndTheRingerComesBack() {
		// Both the boot broadcast and the phone-state broadcast are expected to start WorkSevice.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		UiHost.idle();
		UiHost.assertServiceStarted(WorkSevice.class);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		UiHost.idle();
		UiHost.assertServiceStarted(WorkSevice.class);

		TabActivity tab = UiHost.start(TabActivity.class);
		Model.get(app).main.ringMode = Model.get(app).hard;
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// A volume of 3 is the baseline that the hang-up checks expect to get back.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		startService();
		// the minute refresh brings the change to the open screen and the widgets
		TextView summary = (TextView) tab.findViewById(R.id.btMainMode).findViewById(R.id.itemSummary);
		// waitFor polls until the summary reads Hard, which the test expects the per-minute
		// refresh to bring to the open screen.
		UiHost.waitFor(() -> summary.getText().toString().equals("Hard"));
		UiHost.assertServiceStarted(UpdateWidgetService.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0199");
		// On ringing the ringer goes silent, and the mode's sound plays on the music stream
		// instead.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// something tries to bring the ringer back while the phone rings
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Notifying the system settings URI signals the outside ringer change, which the service
		// is expected to override back to silent.
		app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		UiHost.idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Hard mode is expected to raise the music stream to its maximum and vibrate.
		UiHost.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max && shadowOf(vibrator).isVibrating());
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// After hang-up the ringer mode and the music volume of 3 come back, vibration is
		// cancelled and no player is left playing.
		UiHost.waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
		assertTrue(shadowOf(vibrator).isCancelled());
		assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));
	}

	private void ring() {
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0199");
	}

	private void hangUpAndWait() {
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		UiHost.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
	}

	private int max() {
		return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Every read fills the whole requested range with one sample value, so the simulated
	 * microphone reports a constant level.
	 */
	private static void noise(short level) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, level);
				return size;
			}
		});
	}

	@Test
	public void autoWifiAndDisabledCallsPickTheirModeAtRingTime() {
		ModelData model = Model.get(app);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		startService();
		try {
			// Auto mode picks the volume from ambient noise: a level of 3000 gives full volume,
			// and 100 gives zero.
			model.main.ringMode = model.avto;
			noise((short) 3000);
			ring();
			UiHost.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max());
			hangUpAndWait();
			noise((short) 100);
			ring();
			UiHost.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
			hangUpAndWait();
		} finally {
			// The audio source is cleared even on failure, so later tests do not read this
			// constant level.
			ShadowAudioRecord.clearSource();
		}

		model.main.ringMode = model.wifi;
		// Wi-Fi mode maps the network Home to the silent mode. Connected to Home the volume drops
		// to 0; connected to Cafe, which has no entry, the test expects maximum volume.
		model.WiFiList.add(new WiFiItem("Home", null, model.silent));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "", -50, 2412)));
		WifiInfo connected = ShadowWifiInfo.newInstance();
		shadowOf(connected).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(connected);
		ring();
		UiHost.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
		hangUpAndWait();
		shadowOf(connected).setSSID("Cafe");
		ring();
		UiHost.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max());
		hangUpAndWait();

		// With setBluetoothEnabled false, a ringing call is expected to leave the ringer mode
		// normal.
		AppSettings.setBluetoothEnabled(app, false);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ring();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void aWinterShakeAnswersOrSilences() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added so the service finds one to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AppSettings.setWinterModeAll(app, true);
		Model.get(app).main.ringMode = Model.get(app).hard;
		startService();
		ring();
		shake(sensors);
		// The call is answered by broadcasting a media-button key event with the headset-hook key
		// code.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())
				&& ((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

		// With the unanswered option off and the silent option on, a shake is expected to stop
		// playback instead of answering.
		AppSettings.setWinterOptUnanswered(app, false);
		AppSettings.setWinterOptSilent(app, true);
		ring();
		UiHost.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
		shake(sensors);
		UiHost.waitFor(() -> players.stream().noneMatch(MediaPlayer::isPlaying));
	}

	private static void shake(SensorManager sensors) {
		// A resting reading of 9.8 followed by a spike of 40 on the z axis is what these tests
		// send as a shake.
		for (float z : new float[] { 9.8f, 40f }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, z }).build());
		}
		UiHost.idle();
	}
}
