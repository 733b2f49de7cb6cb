/*
 * Steps through parallel string arrays of setup titles and summaries. Each show call displays one
 * entry as an alert with positive and negative buttons. index is package-visible so the listeners
 * can read it; the positive listener reports it and then calls next. The activity and handler are
 * static, so the most recently constructed instance's handler receives all posts.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import braviren.lib.ResourceIds;

import talking.ring.R;

public class SetupDialog {
	
	
	private static String TAG = SetupDialog.class.getSimpleName(); 
	
	private static Activity activity;
	static Handler handler;
	int index = 0;
	private int count = 0;
	
	private String[] titles;
	private String[] summaries;
	
	
	public SetupDialog(Activity parent, Handler callbackHandler) {
		Log.d(TAG, "init");
		activity = parent;
		handler = callbackHandler;
		
		Resources res = activity.getResources();
		titles = res.getStringArray(R.array.setupTitles);
		summaries = res.getStringArray(R.array.setupSummarys);
		
		index = 0;
		count = titles.length;
	}
	
	
	public final void reset() {
		index = 0;	
	}

	
	/**
	 * Wraps around after the last entry: with 3 titles, index 2 becomes 3, which exceeds 2, so it
	 * resets to 0.
	 */
	public final void next() {
		if(count > 0) {
			index++;
			if(index > count - 1) {
				index = 0;
			}	
		}
	}
	
	
	/**
	 * summaries must be at least as long as titles, since both are read at the same index.
	 */
	public final void show() {
		
		Log.d(TAG, "showDialog");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titles[index]);
		builder.setPositiveButton(ResourceIds.setupPositive, new SetupPositiveListener(this));
		builder.setNegativeButton(ResourceIds.setupNegative, new SetupNegativeListener(this));
		builder.setOnCancelListener(new SetupCancelListener(this));
		builder.setMessage(summaries[index]);
		
	    builder.show();  
		
	}

	
}
