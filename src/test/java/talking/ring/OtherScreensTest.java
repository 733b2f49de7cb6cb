/*
 * Tests cover the remaining settings screens: winter mode and its shake calibration, notification
 * settings, widget style, the drag-and-drop and legacy widget editors, and premium detection from
 * accounts. Each test starts from fresh process state, drives one screen, and then checks
 * AppSettings or the Model. Many values are committed only on Back or on pause, so the checks
 * follow those calls. Premium-only features are checked both before and after UiHost.buyPremium.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.DragEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.NotifMode;
import talking.ring.model.WidgetItem.WIDGET_ITEM;
import talking.ring.service.UpdateWidgetService;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private final Application app = UiHost.app();

	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
	}

	@Test
	public void winterModeNeedsPremiumAndShakeSensitivityIsKept() {
		WinterActivity winter = UiHost.start(WinterActivity.class);
		UiHost.click(winter, R.id.radioButton2);
		UiHost.click(winter, R.id.checkBox1);
		// Ticking the first box ticks the sixth as well.
		assertTrue(((CheckBox) winter.findViewById(R.id.checkBox6)).isChecked());
		winter.onBackPressed();
		assertTrue(AppSettings.isWinterOptSilent(app));
		assertFalse(AppSettings.isWinterOptUnanswered(app));
		// Without premium the chosen options are stored, but winter mode itself stays off and a
		// buy toast is shown.
		assertFalse(AppSettings.isWinterMode(app));
		assertEquals(app.getString(R.string.buyForEnable), ShadowToast.getTextOfLatestToast());

		UiHost.buyPremium();
		winter = UiHost.start(WinterActivity.class);
		UiHost.click(winter, R.id.checkBox3);
		UiHost.clickText(winter, R.string.btShakeSetting);
		winter.onBackPressed();
		assertTrue(AppSettings.isWinterModeHard(app));
		// With premium, the chosen scope is stored as hard only, with the all and soft scopes
		// cleared.
		assertFalse(AppSettings.isWinterModeAll(app) || AppSettings.isWinterModeSoft(app));

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is registered here; without one the shake screen closes at once, as the
		// next test shows.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeActivity shake = UiHost.startNext(ShakeActivity.class);
		// The three readings are a resting value, a spike on the z axis, then rest again.
		float[][] readings = { { 0, 0, 9.8f }, { 0, 0, 30f }, { 0, 0, 9.8f } };
		for (float[] reading : readings) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(reading).build());
		}
		ProgressBar level = (ProgressBar) shake.findViewById(R.id.progressBar);
		UiHost.waitFor(() -> level.getProgress() > 0);
		// The spike registers as level 5 on the bar.
		assertEquals(5, level.getProgress());
		((SeekBar) shake.findViewById(R.id.seekBar)).setProgress(9);
		shake.onBackPressed();
		assertEquals(9, AppSettings.getShakeSensitivity(app));

		// destroyed by the system, not left by Back
		ActivityController<ShakeActivity> again = Robolectric.buildActivity(ShakeActivity.class).setup();
		again.destroy();
		assertFalse(shadowOf(sensors).hasListener(again.get().shakeDetector));
	}

	@Test
	public void shakeSettingsCloseWithoutAnAccelerometer() {
		ShakeActivity shake = UiHost.start(ShakeActivity.class);
		assertEquals(app.getString(R.string.ShakeInitErr), ShadowToast.getTextOfLatestToast());
		assertTrue(shake.isFinishing());
	}

	@Test
	public void notificationSettingsAreKeptPerModeAndReset() {
		// A controller is used because this screen writes its values on pause, and it gives
		// explicit pause and resume steps.
		ActivityController<NotifActivity> controller = Robolectric.buildActivity(NotifActivity.class).setup();
		NotifActivity notif = controller.get();
		((SeekBar) notif.findViewById(R.id.seekBar2)).setProgress(5);
		UiHost.click(notif, R.id.checkBox3);
		controller.pause();
		NotifMode mode = Model.get(app).notifMode;
		// The pause wrote the second seek bar to the hard volume and the unticked third box to
		// hard vibration.
		assertEquals(5, mode.hardVolume);
		assertFalse(mode.hardVibro);

		controller.resume();
		UiHost.clickText(notif, R.string.btReset);
		controller.pause();
		// Reset sets the hard volume back to the seek bar's maximum and turns vibration on again.
		assertEquals(((SeekBar) notif.findViewById(R.id.seekBar2)).getMax(), mode.hardVolume);
		assertTrue(mode.hardVibro);

		controller.resume();
		UiHost.click(notif, R.id.checkBox1);
		assertEquals(app.getString(R.string.NotifTutorial1), ShadowToast.getTextOfLatestToast());
		// The first box shows a tutorial toast and opens the system accessibility settings.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void widgetStyleColourAndLabelAreSaved() {
		StyleActivity style = UiHost.start(StyleActivity.class);
		UiHost.click(style, R.id.radioButton2);
		UiHost.pick(R.string.ColorGreen);
		// The second style opens a colour picker, and the picked green is stored as colour 2 for
		// style 6.
		assertEquals(2, AppSettings.getWidgetStyleBg(app, 6));
		UiHost.click(style, R.id.checkBox1);
		// Back saves the style and the hidden label, and starts the widget update service to
		// redraw.
		style.onBackPressed();
		assertEquals("style6", AppSettings.getWidgetStyle(app));
		assertFalse(AppSettings.isShowWidgetLabel(app));
		UiHost.assertServiceStarted(UpdateWidgetService.class);
	}

	/**
	 * These are every view that can take a drag: the six widget slots and the nine palette
	 * entries.
	 */
	private static final int[] DRAG_VIEWS = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,
			R.id.var1, R.id.var2, R.id.var3, R.id.var4, R.id.var5, R.id.var6, R.id.var7, R.id.var8, R.id.var9 };

	/** Drops the dragged view on target; as on a device, every view that took the drag hears its end. */
	private static void drop(WidgetCnfgActivity editor, int target) {
		// Robolectric does not spread drag events across views, so the helper sends the drop to
		// the target and then ends the drag on every listed view.
		editor.findViewById(target).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
		for (int id : DRAG_VIEWS) {
			editor.findViewById(id).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
		}
		UiHost.idle();
	}

	private static int image(WidgetCnfgActivity editor, int id) {
		return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void widgetEditorDropsSwapsAndRemovesSlots() {
		TabActivity tab = UiHost.start(TabActivity.class);
		UiHost.click(tab, R.id.btWidget41);
		WidgetCnfgActivity editor = UiHost.startNext(WidgetCnfgActivity.class);
		assertEquals(R.drawable.s6_mode_contact, image(editor, R.id.item1));
		// An unset drawable marks a palette entry already placed on the widget. Hard is placed
		// from the start, and auto becomes unset once it is dropped.
		assertEquals(R.drawable.unset_hard, image(editor, R.id.var1));
		assertEquals(R.drawable.s6_mode_avto, image(editor, R.id.var5));

		editor.findViewById(R.id.var5).performLongClick();
		drop(editor, R.id.item2);
		assertEquals(WIDGET_ITEM.AVTO, Model.get(app).widget4x1.get(1).item);
		assertEquals(R.drawable.unset_avto, image(editor, R.id.var5));

		editor.findViewById(R.id.item1).performLongClick();
		// Dropping one slot on another swaps them: contact moves to slot 3 and the manual item
		// there moves to slot 1.
		drop(editor, R.id.item3);
		assertEquals(WIDGET_ITEM.MANUAL, Model.get(app).widget4x1.get(0).item);
		assertEquals(WIDGET_ITEM.CONTACT, Model.get(app).widget4x1.get(2).item);

		editor.findViewById(R.id.item1).performLongClick();
		// Dropping a slot onto the palette removes it, leaving the slot empty with the empty
		// drawable.
		drop(editor, R.id.var3);
		assertEquals(WIDGET_ITEM.EMPTY, Model.get(app).widget4x1.get(0).item);
		assertEquals(R.drawable.empty, image(editor, R.id.item1));
		editor.onBackPressed();
		UiHost.assertServiceStarted(UpdateWidgetService.class);
	}

	@Test
	public void theLegacyPickerMovesItemsAndKeepsOne() {
		// With the extra set to false the editor opens the 4x2 picker layout.
		Intent open = new Intent(app, WidgetCnfgActivity.class).putExtra("IS4X1", false);
		WidgetCnfgActivity editor = UiHost.start(WidgetCnfgActivity.class, open);
		android.view.View last = editor.findViewById(R.id.var9);
		android.graphics.Rect shown = new android.graphics.Rect();
		// The last palette entry must be laid out fully visible, not clipped or given zero height.
		assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight() && last.getHeight() > 0);
		// The listener's index is the slot. Picking hard fills slot 1 and leaves slot 2 empty.
		new WidgetItemClickListener(editor, 1).onClick(editor.findViewById(R.id.item2));
		UiHost.pick(R.string.HARD);
		assertEquals(WIDGET_ITEM.HARD, Model.get(app).widget4x2.get(1).item);
		assertEquals(WIDGET_ITEM.EMPTY, Model.get(app).widget4x2.get(2).item);
		for (int slot : new int[] { 1, 4, 7, 9, 11 }) {
			// The picker opens without a view, so null is passed.
			new WidgetItemClickListener(editor, slot).onClick(null);
			UiHost.pick(R.string.WidgetItemDelete);
		}
		new WidgetItemClickListener(editor, 0).onClick(null);
		UiHost.pick(R.string.WidgetItemDelete);
		// Deleting slot 0 when it is the only item left is refused with a toast, so one item
		// always stays on the widget.
		assertEquals(WIDGET_ITEM.CONTACT, Model.get(app).widget4x2.get(0).item);
		assertEquals(app.getString(R.string.WidgetItemCanNotDelete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherGoogleAccountsLeavePremiumOff() {
		AccountManager accounts = AccountManager.get(app);
		// An account of this type that the app does not recognise leaves premium off after the tab
		// and settings screens run their checks.
		shadowOf(accounts).addAccount(new Account("someone@mail.example", "com.google"));
		UiHost.start(TabActivity.class);
		UiHost.start(SettingActivity.class);
		assertFalse(AppSettings.isPremium(app));
	}
}
