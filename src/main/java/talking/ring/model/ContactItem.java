/*
 * Holds a saved contact by its contacts-provider id together with its ring mode, and uses that id
 * to query the contacts provider for the contact's phone numbers and photo; instances are
 * serialized with the model.
 */
package talking.ring.model;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import talking.ring.R;

public class ContactItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String display_name;
	public RingMode ringMode;
	
	public ContactItem(String id,  String display_name, RingMode ringMode ) {
		this.id = id;  
		this.display_name = display_name;
		this.ringMode = ringMode;
	}
		
	@Override
	public boolean equals(Object o) {
		// Equality depends only on the id, and an argument that is not a ContactItem throws
		// ClassCastException.
		return ((ContactItem)o).id.equals(this.id);
	}
	
	/**
	 * Linear scan that returns the first item whose id matches, or null when none matches or the
	 * list is empty.
	 */
	public static ContactItem find( ArrayList<ContactItem>  list, String id ) {
		ContactItem result = null;
		for(final Iterator j = list.iterator(); j.hasNext();) {
			ContactItem item = (ContactItem) j.next();
			if (item.id.equals(id)) {
				return item;
			}
		}
		return result;
	}
	
	public boolean isContactPhone( Context context, String phone ) {
		boolean result = false;
		
		if (context == null || phone == null )
			return result;
		
		// Fetches every phone row that belongs to this contact id; numbers are checked in turn
		// until one matches.
		Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { this.id }, null);
		if (phoneCursor.moveToFirst()) {
			do{
				String contactPhone = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
				// PhoneNumberUtils.compare tolerates formatting differences, so a stored number
				// written with spaces or dashes still matches the same digits.
				if (PhoneNumberUtils.compare(contactPhone, phone )) {
					result = true;
					break;
				}
			 } while(phoneCursor.moveToNext());
		}
		phoneCursor.close();
		return result;
	}
	
	public Drawable getContactIco( Context context ) {
		Drawable result = null;
		Uri uri = Uri.withAppendedPath(Contacts.CONTENT_URI, this.id);
		InputStream stream = null;
		try {
		    stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
		    result = Drawable.createFromStream(stream, "src");
		} catch( Exception e ) {
			e.printStackTrace();
		}
				
		if (stream != null) {
		    try {
		    	stream.close();
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		// An exception or a missing photo leaves result null, so the bundled app icon is returned
		// instead.
		if (result == null)
			result =context.getResources().getDrawable(R.drawable.ico);
		return result;
	}
	
	
}
