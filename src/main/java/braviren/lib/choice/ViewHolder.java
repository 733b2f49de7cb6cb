/*
 * Caches the icon, title and radio views of one ChoiceAdapter row so recycled rows skip view
 * lookups.
 */
package braviren.lib.choice;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView icon;
	public TextView title;
	public RadioButton radio;
	final ChoiceAdapter owner;
	public ViewHolder(ChoiceAdapter owner) {
		this.owner = owner;
	}
}
