/*
 * Holds a Wi-Fi row's icon, name, status and toggle views so getView looks them up only when a row
 * is inflated.
 */
package talking.ring.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class WifiViewHolder {	
		
	public ImageView icon;
	public TextView name;
	public TextView status;
	public ToggleButton toggle;
	
	final WifiAdapter adapter;

	
	public WifiViewHolder(WifiAdapter adapter) {		
		this.adapter = adapter;
	}
}
