/*
 * Holds a contact row's checkbox, icon and name views so getView looks them up only when a row is
 * inflated.
 */
package talking.ring.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder {	
	
	public CheckBox checkBox;
	public ImageView iconImage;
	public TextView nameText;

	final ContactAdapter adapter;

	
	public ContactViewHolder(ContactAdapter adapter) {		
		this.adapter = adapter;
	}
}
