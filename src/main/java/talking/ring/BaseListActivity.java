/*
 * Gives list screens the same base behaviour as the plain activities: it caches the application
 * context and this activity, obtains the Model, pairs analytics sessions with onStart and onStop,
 * shows top-anchored toasts, routes every close through onBackPressed and saves the Model on
 * destroy.
 */
package talking.ring;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import braviren.lib.utils.AppInfo;
import braviren.lib.utils.ToastHelper;

import talking.ring.model.Model;

public class BaseListActivity extends ListActivity {
	protected Context appContext;
	protected BaseListActivity activityRef;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		activityRef = this;
		Model.get(appContext);
	}
	
	public final void setupActionBar(){
		// Above HONEYCOMB only; call after setContentView so the in-layout bar and title can be
		// found.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = this.getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				LinearLayout actionBarLayout = (LinearLayout) findViewById(R.id.actionBarLayout); 
				if(actionBarLayout != null){
					actionBarLayout.setVisibility(View.GONE);
				}
				TextView actionBarTitle = (TextView) findViewById(R.id.actionBarTitle); 
				if(actionBarTitle != null){
					actionBar.setTitle(actionBarTitle.getText());
				}
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = false;
	    if (item.getItemId() == android.R.id.home) {
	        // Closing by up/home goes through finish and therefore through onBackPressed.
	        this.finish();
	        result = true;
	    } else {
	        result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	    FlurryAgent.onEndSession(this);
	}
	
	public final void showMessage(int textResorceId) {
		String text = getString(textResorceId);
		Log.d("showMessage", text);
		ToastHelper toast = ToastHelper.create(appContext, text);
		// Offset of 70 dp from the top, converted to pixels; a toast still showing is cancelled.
		toast.setOffset(AppInfo.dpToPx(appContext, 70));
		toast.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("TAG", "onConfigurationChanged");
	}
	
	boolean finishing = false;
	
	@Override
	public void finish() {
		// First call forwards to onBackPressed, which sets the flag and calls finish again to
		// reach super.finish(), so subclass back handling always runs before closing.
		if(this.finishing){
			super.finish();
		} else {
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed(){
		finishing = true;
		finish();
	}
	
	public void btBack(View v) {
		onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved on every destroy, not only after back.
		Model.save(appContext);
	}
}
