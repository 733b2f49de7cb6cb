/*
 * Helpers shared by the screen tests that act as the user and the system. They start activities
 * and settle the main looper, find and click views, preferences, dialog buttons and list items,
 * and drain Robolectric's queues of started activities and services. Almost every action ends with
 * idle(), so callers can assert right after it without main-looper work still pending. newProcess
 * and buyPremium change global state, namely the static model copy and the stored premium flag,
 * and every later call and test sees that change.
 */
package talking.ring;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import braviren.lib.choice.ChoiceAdapter;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;

/**
 * Plays the user's and the host's part for the screen tests: starting screens, clicks, picking in
 * dialogs, and buying premium through BuyActivity.
 */
final class UiHost {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new process: the model is read from its file again on the next Model.get. */
	static void newProcess() throws Exception {
		// Sets the private static Model.modelData to null by reflection. The field name must
		// match, or getDeclaredField throws, which is why the method declares Exception.
		Field model = Model.class.getDeclaredField("modelData");
		model.setAccessible(true);
		model.set(null, null);
	}

	static void idle() {
		// Runs the tasks due on the main looper, such as handler posts and dialog changes caused
		// by a click, before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app's own threads, letting the main looper run meanwhile. */
	static void waitFor(BooleanSupplier condition) {
		// Uses a wall-clock deadline of 5000 ms and polls every 20 ms. The main looper is idled
		// each round because the app's threads may post their results back to it.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible. The
		// extra idle runs whatever those steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the app last started, as the system would. */
	static <T extends Activity> T startNext(Class<T> type) {
		// getNextStartedActivity removes the intent, so each started screen can be handed on only
		// once. The class check catches a start of the wrong screen.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull(intent);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Fails unless the app started this service since the last check. */
	static void assertServiceStarted(Class<?> service) {
		Intent started;
		// Services started before the match are drained and lost. If none matches, the queue is
		// left empty before the failure.
		while ((started = shadowOf(app()).getNextStartedService()) != null) {
			if (service.getName().equals(started.getComponent().getClassName())) {
				return;
			}
		}
		throw new AssertionError(service.getSimpleName() + " not started");
	}

	static View byText(View view, String text) {
		// Searches depth first and returns the first match in child order. contentEquals compares
		// the text content, so styled text with the same characters also matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void clickText(Activity activity, int text) {
		// The label comes from a string resource and is searched over the whole decor view.
		View view = byText(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull(activity.getString(text), view);
		click(view);
	}

	static void clickPreference(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		// The adapter holds the Preference objects in list order, including category rows.
		// performItemClick goes to the list's item click listener, as a tap on that row would,
		// with no row view needed.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	static AlertDialog alert() {
		// Throws ClassCastException if the latest dialog is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String alertMessage() {
		// android.R.id.message is the message view of a standard AlertDialog.
		return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
	}

	static void clickButton(int which) {
		// which is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, as passed to
		// AlertDialog.getButton.
		alert().getButton(which).performClick();
		idle();
	}

	/** Picks the item with this label in the latest list dialog. */
	static void pick(String label) {
		AlertDialog dialog = alert();
		ListAdapter adapter = dialog.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are matched by toString. For a ChoiceAdapter, a fresh row view is built and
			// clicked so that any listener the adapter puts on its rows runs; other lists use the
			// dialog shadow's item click.
			if (label.equals(adapter.getItem(i).toString())) {
				if (adapter instanceof ChoiceAdapter) {
					adapter.getView(i, null, dialog.getListView()).performClick();
				} else {
					shadowOf(dialog).clickOnItem(i);
				}
				idle();
				return;
			}
		}
		throw new AssertionError("no item " + label);
	}

	static void pick(int label) {
		pick(app().getString(label));
	}

	/** Buys premium the way a user does, with the store stand-in told that it is paid. */
	static void buyPremium() {
		// The paid answer is switched back off in the finally block, so it cannot carry into later
		// purchases even if the click throws. The stored premium flag stays set.
		MarketBillingService.setPaid("talking_ring_premium", true);
		try {
			clickText(start(BuyActivity.class), R.string.buyPremium);
		} finally {
			MarketBillingService.setPaid("talking_ring_premium", false);
		}
		org.junit.Assert.assertTrue(AppSettings.isPremium(app()));
	}
}
