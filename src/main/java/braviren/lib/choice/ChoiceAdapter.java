/*
 * List adapter that draws one row per title. Each row has the icon at the same position, the title
 * text, and a radio button that is checked only on the row at selectedIndex. Row taps and radio
 * taps both post a message to the shared handler with what 0 and the row position in arg1. The obj
 * is "click" or "select", so the receiver can tell the two apart. selectedIndex is fixed at
 * construction, since nothing shown here changes it.
 */
package braviren.lib.choice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import braviren.lib.LayoutIds;
import braviren.lib.ViewIds;

public class ChoiceAdapter extends BaseAdapter {

	public static String TAG = ChoiceAdapter.class.getSimpleName();
	
	private Context context;
	private int selectedIndex;
	private int[] icons;
	private String[] titles;
    /**
     * Package-visible so the click listeners can read it; when it is null they post nothing.
     */
    Handler handler;
    private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return this.titles[position];
	}
	
	/**
	 * icons and titles share positions, so icons must be at least as long as titles; selectedIndex
	 * is the row shown checked.
	 */
	public ChoiceAdapter(Context context, Handler handler, 
			int[] icons, String[] titles, int selectedIndex) {
		this.context = context;
		this.handler = handler;
		this.icons = icons;
		this.titles = titles;
		this.selectedIndex = selectedIndex;
		
		this.inflater = (LayoutInflater)
				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	 public int getCount() {
		return this.titles.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.d(TAG, "getView poz=" + position);
		
		ViewHolder holder;
		View row = convertView;
		
		// A fresh row has its three views looked up once and cached in a ViewHolder under the
		// choiceHolder tag key. A recycled row reuses that holder.
		if(row == null) {
        	row = this.inflater.inflate(LayoutIds.choiceRow, parent, false);
        	holder = new ViewHolder(this);

        	holder.icon = (ImageView)row.findViewById(ViewIds.choiceIcon);	
        	holder.title = (TextView)row.findViewById(ViewIds.choiceTitle);
        	holder.radio = (RadioButton)row.findViewById(ViewIds.choiceRadio);
			row.setTag(ViewIds.choiceHolder,holder);

        } else {
    		holder = (ViewHolder)row.getTag(ViewIds.choiceHolder);
        }
				
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(this.titles[position]);
        
        // Set on every bind so a recycled row does not keep the check from its previous position.
        holder.radio.setChecked(this.selectedIndex == position);
        // Listeners are replaced on every bind. The position is stored on the radio's plain tag
        // and on the row's choicePosition tag, and the two listeners read it back from there.
        holder.radio.setTag(Integer.valueOf(position));
        holder.radio.setOnClickListener(new SelectClickListener(this));
		
        row.setTag(ViewIds.choicePosition, Integer.valueOf(position));
        row.setOnClickListener(new RowClickListener(this));
        
       return row;
	 }
	
}
