/*
 * Builds Wi-Fi rows by merging the latest scan results with the saved networks, then binds them to
 * item_wifi rows. Each scanned network becomes an available row, marked connected when its SSID
 * equals the connected SSID and given the ring mode of a saved network with the same SSID; saved
 * networks missing from the scan are appended as unavailable. update stores new scan data,
 * rebuilds the rows and redraws them. Because getItem returns null, callers read rows through
 * getItems. Row and toggle clicks post Messages to the shared Handler, as the contact adapter
 * does.
 */
package talking.ring.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import talking.ring.R;
import talking.ring.check.WifiUtils;
import talking.ring.model.RingMode;
import talking.ring.model.WiFiItem;

public class WifiAdapter extends BaseAdapter {
	public static String TAG = WifiAdapter.class.getSimpleName();	
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<WiFiItem> items = new ArrayList<WiFiItem>();
	/**
	 * Saved networks are the source of each SSID's ring mode; the caller's list is kept, not
	 * copied.
	 */
	private ArrayList<WiFiItem> savedItems = new ArrayList<WiFiItem>();
	/**
	 * Null until the first update, so the constructor's rebuild lists only saved networks, all
	 * marked unavailable.
	 */
	private List<ScanResult> scanResults = null;
	private String connectedSsid = null;
	Handler handler;
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	
	public WifiAdapter(Context context, Handler handler, ArrayList<WiFiItem> savedItems) {
		super();
		this.context = context;
		this.handler = handler;
		this.savedItems = savedItems;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rebuild();
	}
	
	public final ArrayList<WiFiItem> getItems(){
		return items;
	}
	
	/**
	 * Scanned networks come first in scan order, then unmatched saved ones. Example: scan {A, B},
	 * saved {B, C}, connected A gives A (connected, no mode), B (available, B's mode), C
	 * (unavailable, C's mode).
	 */
	private void rebuild(){
		items.clear();
		if(scanResults!=null){
		    for(ScanResult res : scanResults){
		    	String SSID = res.SSID;
		    	String BSSID = res.BSSID;		    	
		    	// A null mode here means no saved entry, which getView shows as an unchecked
		    	// toggle with no icon.
		    	RingMode ringMode = findRingMode(res.SSID);
		    	// подключенная wifi сеть
		    	boolean isConnected = (connectedSsid!=null && connectedSsid.equals(res.SSID))? true: false;	
		    	// доступность
		    	boolean isAv = true;
		    	items.add(new WiFiItem(SSID, BSSID, ringMode, isAv, isConnected));		    	
		    }
		    // к сохраненым сетям добавляеим недоступные (isAv = false)
		    for(WiFiItem savedItem : savedItems){
		    	// A saved network is appended only when findScanResult returns null for its SSID,
		    	// so a saved network seen in the scan is listed once.
		    	ScanResult foundScanResult = WifiUtils.findScanResult(savedItem.SSID, scanResults);
		    	if(foundScanResult==null){
		    		String SSID = savedItem.SSID;
		    		String BSSID = savedItem.BSSID;		    	
			    	RingMode ringMode = savedItem.ringMode;
			    	// подключенная wifi сеть
			    	boolean isConnected = false;	
			    	// доступность
			    	boolean isAv = false;			    	
			    	items.add(new WiFiItem(SSID, BSSID, ringMode, isAv, isConnected));		 	
		    	}		    			    	
		    }
		}	 
		else{
			// к сохраненым сетям добавляеим как недоступные (isAv = false)
		    for(WiFiItem savedItem : savedItems){		    		
	    		String SSID = savedItem.SSID;
	    		String BSSID = savedItem.BSSID;		    	
		    	RingMode ringMode = savedItem.ringMode;
		    	// подключенная wifi сеть
		    	boolean isConnected = false;	
		    	// доступность
		    	boolean isAv = false;			    	
		    	items.add(new WiFiItem(SSID, BSSID, ringMode, isAv, isConnected));		 				    	
		    }
		}
	}
	
	/**
	 * The first saved entry with an equal SSID wins; null when none matches.
	 */
	private  RingMode findRingMode(String SSID_param){
		RingMode result = null;
		for(WiFiItem savedItem : savedItems){
    		if( savedItem.SSID.equals(SSID_param)) {
    			result = savedItem.ringMode;
    			break;
    		}
    	}
		return result;
	}
	
	/**
	 * Scan results and connected SSID are replaced together; null results fall back to listing
	 * only saved networks as unavailable.
	 */
	public final void update(List<ScanResult> results, String connectedSsid){
		this.scanResults = results;
		this.connectedSsid = connectedSsid;
		rebuild();
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/* Getting a View, reusing the holder stored in the view's tag */		
	@Override
	public View getView(int position, View view, ViewGroup parent) {	
		Log.d(TAG, "getView poz="+position);
		WifiViewHolder holder = null;
		if (view == null) {			
			view = inflater.inflate(R.layout.item_wifi, parent, false);
	        
			holder = new WifiViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.itemImage);
			holder.name = (TextView) view.findViewById(R.id.itemText1);	
			holder.status = (TextView) view.findViewById(R.id.itemText2);
			holder.toggle = (ToggleButton) view.findViewById(R.id.itemToggleButton);
			
			view.setTag(R.id.myId0, holder);  
	    } 
		else {
	        holder = (WifiViewHolder) view.getTag(R.id.myId0);	        
	    }
		
		WiFiItem item = items.get(position);		
		holder.name.setText( item.SSID );
		
		// The status takes the first match in this order: connected, then available, then not
		// available.
		String statusStr = "";
		// статус
		if( item.isConnected ){		
			statusStr += context.getString(R.string.WifiConnected);
		}
		else if( item.isAvalible ){
			statusStr += context.getString(R.string.WifiAvalible);
		}
		else{
			statusStr += context.getString(R.string.WifiNotAvalible);
		}
		// mode
		if( item.ringMode==null){
			holder.toggle.setChecked( false );
			holder.icon.setVisibility(View.GONE);
		}
		else{
			holder.toggle.setChecked( true );
			
			// Only the status text is parsed as HTML; the SSID is set as plain text.
			statusStr += ", <b><font color='#FF0000'>"+ item.ringMode.getDisplayText(context)  +"</font></b>";
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource( item.ringMode.getDisplayImg(context) );
		}
		holder.status.setText(Html.fromHtml(statusStr));
		
		// Same position-tag scheme as the contact rows: the toggle's plain tag feeds
		// WifiSelectListener and myId1 feeds WifiClickListener.
		holder.toggle.setTag(position);
		holder.toggle.setOnClickListener( new WifiSelectListener(this) );
		
		view.setTag(R.id.myId1, position);  
		view.setOnClickListener(new WifiClickListener(this));		
		
		return view;
	}
}
