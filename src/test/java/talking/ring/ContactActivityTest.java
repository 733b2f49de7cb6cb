/*
 * Drives the contact screen through its pick flow and its list. pickContact clicks add, checks the
 * ACTION_PICK request that was started and feeds a result back; clickRow clicks a view inside the
 * adapter's first row. Each test starts from fresh process state with DeviceContacts installed.
 * The shared Model and AppSettings hold the outcomes the assertions check.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.RingMode.RING_MODE;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

	private final Context app = UiHost.app();

	@Before
	public void newProcess() throws Exception {
		UiHost.newProcess();
		DeviceContacts.install();
	}

	private static void pickContact(ContactActivity screen, Intent picked) {
		UiHost.clickText(screen, R.string.btContactAdd);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A null result intent stands for picking nothing, which the screen answers with a toast.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
		UiHost.idle();
	}

	private static void clickRow(ContactActivity screen, int id) {
		ListView list = screen.getListView();
		// getView with a null convertView builds row 0 anew, and the click goes to the view with
		// the given id inside it.
		UiHost.click(list.getAdapter().getView(0, null, list).findViewById(id));
	}

	@Test
	public void contactsAreAddedWithTheirModeAndNeedPremium() throws Exception {
		ContactActivity screen = UiHost.start(ContactActivity.class);
		pickContact(screen, null);
		assertEquals(app.getString(R.string.ContactDontSelect), ShadowToast.getTextOfLatestToast());
		pickContact(screen, new Intent().setData(DeviceContacts.contact(2)));
		// Contact 2 has no phone, so nothing is added.
		assertEquals(app.getString(R.string.ContactWithoutPhones), ShadowToast.getTextOfLatestToast());
		pickContact(screen, new Intent().setData(DeviceContacts.contact(1)));
		assertEquals("Anna", Model.get(app).contact.contactItems.get(0).display_name);
		// Adding the first contact turns the screen's mode checkbox on.
		assertTrue(((CheckBox) screen.findViewById(R.id.checkBox1)).isChecked());
		// Picking the same contact again is refused with a toast, and the list keeps one entry.
		pickContact(screen, new Intent().setData(DeviceContacts.contact(1)));
		assertEquals(app.getString(R.string.ContactIsAdded), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Model.get(app).contact.contactItems.size());

		ListView list = screen.getListView();
		UiHost.click(list.getAdapter().getView(0, null, list));
		// A row click opens a mode chooser, and picking the soft entry stores SOFT on that
		// contact.
		UiHost.pick(R.string.btSoft);
		assertEquals(RING_MODE.SOFT, Model.get(app).contact.contactItems.get(0).ringMode.type);

		// Without premium, leaving the screen turns contact mode off and asks the user to buy.
		screen.onBackPressed();
		assertFalse(AppSettings.isContactMode(app));
		assertEquals(app.getString(R.string.buyForEnable), ShadowToast.getTextOfLatestToast());
		UiHost.buyPremium();
		// After buying, a fresh screen is started and its checkbox clicked, so leaving the screen
		// now keeps contact mode on.
		screen = UiHost.start(ContactActivity.class);
		UiHost.click(screen, R.id.checkBox1);
		screen.onBackPressed();
		assertTrue(AppSettings.isContactMode(app));

		screen = UiHost.start(ContactActivity.class);
		// Unchecking the only row removes the contact and clears the checkbox, so leaving the
		// screen turns contact mode off.
		clickRow(screen, R.id.itemCheckBox);
		assertTrue(Model.get(app).contact.contactItems.isEmpty());
		assertFalse(((CheckBox) screen.findViewById(R.id.checkBox1)).isChecked());
		screen.onBackPressed();
		assertFalse(AppSettings.isContactMode(app));
	}
}
