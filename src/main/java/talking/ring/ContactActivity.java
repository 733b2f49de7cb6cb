/*
 * Lets the user choose contacts for contact mode. The adapter shows the Model's contact list
 * itself, and a contact picked through the system picker is appended to that same list. On back
 * the contact-mode setting is derived from the checkbox, the list and premium status, and the
 * widget update service is started.
 */
package talking.ring;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import talking.ring.adapter.ContactAdapter;
import talking.ring.check.AppSettings;
import talking.ring.model.ContactItem;
import talking.ring.model.Model;
import talking.ring.picker.MainModePicker;
import talking.ring.service.UpdateWidgetService;

public class ContactActivity extends BaseListActivity {
	
	private String TAG = ContactActivity.class.getSimpleName();
	CheckBox enableCheckBox;
	int selectedIndex;

	ContactAdapter contactAdapter;
	MainModePicker modePicker;
	private boolean openContactDialog = false;

	/**
	 * These handlers receive item events from the adapter and mode choices from the picker.
	 */
	private Handler itemHandler = new Handler(new ContactSelectHandler(this));
	private Handler modeHandler = new Handler(new ContactRingModeHandler(this));
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
				
		setContentView(R.layout.contact);
		setupActionBar();
		enableCheckBox = (CheckBox) this.findViewById(R.id.checkBox1);
		enableCheckBox.setChecked(AppSettings.isContactMode(appContext));

		// The adapter is backed by the Model's own list, so items added to it appear after
		// refresh.
		contactAdapter = new ContactAdapter(this, itemHandler, Model.get(appContext).contact.contactItems);
		
		setListAdapter(contactAdapter);
		this.getListView().setDividerHeight(0);
		modePicker = new MainModePicker(activityRef, modeHandler);

		if(this.getIntent() != null){
			// When this extra is true, back also sends the whole task to the background.
			openContactDialog = this.getIntent().getBooleanExtra("OPEN_CONTACT_DIALOG", false); 
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		enableCheckBox.setText(R.string.ContactEnable);
	}

	@Override
	public void onBackPressed() {
		
		if(this.openContactDialog){
			// Moves the task holding this screen to the back instead of only returning to the
			// previous screen.
			moveTaskToBack(true);
		}
		
		// super.onBackPressed only requests the close, so the settings below are still written.
		super.onBackPressed();

		// Contact mode turns on only when the box is checked and at least one contact is listed;
		// an empty list turns it off even if checked.
		if (enableCheckBox.isChecked() && !contactAdapter.isEmpty()) {
			AppSettings.setContactMode(appContext, true);
		} else {
			AppSettings.setContactMode(appContext, false);
		}

		// Without premium the mode is forced off whatever the checkbox says, and a message
		// explains why.
		if(!AppSettings.hasPremium(appContext)){
			AppSettings.setContactMode(appContext, false);
			this.showMessage(R.string.buyForEnable);
		}
		
		// The widget update service is started after the setting is written.
		appContext.startService(new Intent(appContext, UpdateWidgetService.class));
	}

	public void btContactEnable(View v) {
	}

	public void btContactAdd(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        i.setType("vnd.android.cursor.dir/contact");
        // Request code 778 is the one matched in onActivityResult.
        startActivityForResult(i, 778);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 778) {
			// A cancelled pick is ignored without a message.
			if (resultCode != RESULT_CANCELED) {
				if (data == null || data.getData() == null) {
					showMessage(R.string.ContactDontSelect);
					return;
				}
				Cursor cursor = getContentResolver().query(data.getData(),	null, null, null, null);
				if (cursor == null) {
					showMessage(R.string.ContactListIsEmpty);

				} else if (!cursor.moveToFirst()) {
					cursor.close();
					showMessage(R.string.ContactListIsEmpty);

				} else {
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// A contact already in the list, matched by _ID, is rejected; the cursor is
					// closed before returning.
					if( ContactItem.find(Model.get(appContext).contact.contactItems, id) != null){
						showMessage(R.string.ContactIsAdded);
						cursor.close();
						return;
					}
					String contactHasPhone = cursor.getString( cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// HAS_PHONE_NUMBER is "1" when the contact has at least one number; contacts
					// without one are refused.
					boolean hasPhone = contactHasPhone.equalsIgnoreCase("1");
					String displayname = cursor.getString( cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					cursor.close();

					if (!hasPhone) {
						showMessage(R.string.ContactWithoutPhones);
					} else {
						// The new item takes the Model's manual value as its initial setting.
						ContactItem item = new ContactItem(id, displayname, Model.get(appContext).manual);
						Model.get(appContext).contact.contactItems.add(item);
						contactAdapter.refresh();
						// The box is checked automatically, so contact mode turns on at back if
						// premium allows it.
						enableCheckBox.setChecked(true);
					}
				}
			}

		}
	}
}
