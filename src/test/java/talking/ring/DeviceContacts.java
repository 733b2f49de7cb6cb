/*
 * A contacts provider registered under the contacts authority, so the app's contact queries reach
 * it. query answers two kinds of URI: the phone table, keyed by the first selection argument, and
 * any contact URI, keyed by its last path segment. Every write is ignored and returns null or 0.
 */
package talking.ring;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The device's contacts provider (the host's part): contact 1 "Anna" with phone 555-0101,
 * contact 2 "Boris" without a phone.
 */
public class DeviceContacts extends ContentProvider {

	/**
	 * Calling create with this ProviderInfo registers the instance for the contacts authority in
	 * Robolectric's content resolver.
	 */
	static void install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(DeviceContacts.class).create(info);
	}

	static Uri contact(int id) {
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Integer.toString(id));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (uri.equals(Phone.CONTENT_URI)) {
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.NUMBER });
			// Expects at least one selection argument, the contact id. Only id 1 gets a phone row;
			// any other id gets an empty cursor.
			if ("1".equals(args[0])) {
				phones.addRow(new Object[] { "555-0101" });
			}
			return phones;
		}
		// Projection, selection and sort order are ignored. The columns are always the id, the
		// name and the has-phone flag.
		MatrixCursor people = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
		String id = uri.getLastPathSegment();
		// Any id other than 1 or 2 gives a cursor that has the columns but no rows.
		if ("1".equals(id)) {
			people.addRow(new Object[] { "1", "Anna", "1" });
		} else if ("2".equals(id)) {
			people.addRow(new Object[] { "2", "Boris", "0" });
		}
		return people;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
