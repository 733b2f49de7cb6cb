/*
 * Base activity that shared screens extend. On creation it stores the application context and
 * itself in fields, and it can move a layout's header title into the platform action bar. It also
 * shows short toasts anchored to the top. finish() and onBackPressed() call each other until the
 * exiting flag is set, so the up arrow, the back key, btBack and finish() all end in a single
 * super.finish().
 */
package braviren.lib.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import braviren.lib.ViewIds;
import braviren.lib.utils.AppInfo;

public class LibBaseActivity extends Activity {

	protected Context context;
	protected LibBaseActivity activity;
	/**
	 * Set once by onBackPressed; while it is false, finish() reroutes through onBackPressed.
	 */
	boolean exiting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getApplicationContext();
		this.activity = this;
	}
	
	
	/**
	 * Must run after setContentView so the layout's backPanel and headerTitle views can be found.
	 * Only above Honeycomb does it enable the up arrow, hide the layout's own back panel and copy
	 * its title text into the bar.
	 */
	public final void setupActionBar() {
		
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ) {		

			ActionBar bar = this.getActionBar();
			if (bar != null) {
				bar.setDisplayHomeAsUpEnabled(true);
			
				LinearLayout backPanel = (LinearLayout)this.findViewById(ViewIds.backPanel);
				if(backPanel != null) {
					backPanel.setVisibility(View.GONE);
				}
			
				TextView title = (TextView)this.findViewById(ViewIds.headerTitle);		
				if(title != null) {
					bar.setTitle(title.getText());
				}
				
			}
			
		}
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	
	
/**
 * Relies on context from onCreate, so call it only after onCreate has run.
 */
public final void showToast(String toast) {		
		Toast t = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.TOP,  0,  AppInfo.dpToPx(context, 70));
		t.show();
		
	}

	public final void showToast(int toastResId) {	
		this.showToast(this.getString(toastResId));		
	}	
	
	
	@Override
	public void finish() {
		if(exiting) {
			super.finish();
		} else {
			this.onBackPressed();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		exiting = true;
		this.finish();
	}

	
	public void btBack(View v) {
		this.onBackPressed();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	
}
