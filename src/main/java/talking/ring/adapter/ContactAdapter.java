/*
 * Binds a list of ContactItem objects to rows inflated from item_contact, each showing the
 * contact's icon, the escaped name with its ring mode text in bold, and a checkbox that is always
 * checked. Rows and checkboxes do no work themselves: their listeners post a Message to the shared
 * Handler with what 0, arg1 the row position, and obj "click" or "select". The adapter keeps the
 * caller's list rather than a copy, so changes to that list appear after refresh.
 */
package talking.ring.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import talking.ring.R;
import talking.ring.model.ContactItem;

public class ContactAdapter extends BaseAdapter {
	public static String TAG = ContactAdapter.class.getSimpleName();	
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty list is only a default; the constructor replaces it with the caller's list.
	 */
	private ArrayList<ContactItem> items = new ArrayList<ContactItem>();
	/**
	 * Package-private so the click listeners can post their messages to it.
	 */
	Handler handler;
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	
	
	public ContactAdapter(Context context, Handler handler, ArrayList<ContactItem> items) {
		super();
		this.context = context;
		this.handler = handler;
		this.items = items;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public final void refresh(){
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list order changes.
		return position;
	}

	/* Getting a View, reusing the holder stored in the view's tag */	
	@Override
	public View getView(int position, View view, ViewGroup parent) {	
		Log.d(TAG, "getView poz="+position);
		ContactViewHolder holder = null;
		// A null view means nothing can be recycled, so the row is inflated and its holder is
		// built and cached once; recycled rows reuse the cached holder.
		if (view == null) {			
			view = inflater.inflate(R.layout.item_contact, parent, false);
	        
			holder = new ContactViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.itemText1);	
			holder.checkBox = (CheckBox) view.findViewById(R.id.itemCheckBox);
			holder.iconImage = (ImageView) view.findViewById(R.id.itemImage);
			
			// The holder goes under its own key so that myId1 can hold the row position on the
			// same view.
			view.setTag(R.id.myId0, holder);  
	    } 
		else {
	        holder = (ContactViewHolder) view.getTag(R.id.myId0);	        
	    }
		
		holder.iconImage.setImageDrawable( items.get(position).getContactIco(context) );
		
		// the contact name is escaped so it is shown as plain text inside the HTML
		String text = TextUtils.htmlEncode(String.valueOf(items.get(position).display_name)) +"<br><b><font color='#660000'>"+ items.get(position).ringMode.getDisplayText(context) +"</font></b>";
		holder.nameText.setText( Html.fromHtml(text) );
		holder.checkBox.setChecked(true);// selected всегда true	
		 
		// The position is reset on every bind because recycled rows move to new positions; the
		// listener reads the tag at click time.
		holder.checkBox.setTag(position);
		holder.checkBox.setOnClickListener( new ContactSelectListener(this) );
		
		// ContactClickListener reads this key, so it must stay in step with the myId1 lookup
		// there.
		view.setTag(R.id.myId1, position);  
		view.setOnClickListener(new ContactClickListener(this));		
		
		return view;
	}
}
