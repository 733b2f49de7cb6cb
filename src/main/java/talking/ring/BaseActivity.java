/*
 * Common base for the app's plain activities. onCreate caches the application context and this
 * activity and obtains the Model; the main tab screen also starts the push SDK and tags the user
 * as premium or free. onStart and onStop open and close analytics sessions, and onDestroy saves
 * the Model. finish and onBackPressed are tied through the finishing flag so every way of closing
 * runs a subclass's back handling first.
 */
package talking.ring;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.ralnevan.sdk.api.NotificationsPreference;
import com.ralnevan.sdk.api.RalnevanSDK;

import braviren.lib.utils.AppInfo;
import braviren.lib.utils.ToastHelper;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;

public class BaseActivity extends Activity {
	protected Context appContext;
	protected BaseActivity activityRef;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		activityRef = this;
		
		// The result is discarded; the call only makes sure the Model is obtained here, before
		// subclass code uses it.
		Model.get(appContext);
		
		// Push notifications are set up only from the main tab screen
		if(this.getClass().getSimpleName().equals(TabActivity.class.getSimpleName())){
			NotificationsPreference.setIcon(appContext, R.drawable.ico); 
			
			RalnevanSDK.start(appContext, "YOUR_RALNEVAN_APP_KEY", "YOUR_GCM_SENDER_ID");
			
			// Exactly one of the two tags is added on each start, chosen by premium status.
			if(AppSettings.isPremium(appContext)){
				RalnevanSDK.addTag(appContext, "premium");
			} else {
				RalnevanSDK.addTag(appContext, "free");
			}
			Log.d("TAG", "RalnevanSDK.getXidKey:" + RalnevanSDK.getXidKey(appContext));
		}
	}
	
	public final void setupActionBar(){
		// Only API levels above HONEYCOMB use the system action bar; it must be called after
		// setContentView, since it looks up views in the layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				// The in-layout bar is hidden because the system bar replaces it, and its title
				// text is carried over.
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
	    // Up/home closes through finish, and so through onBackPressed.
	    if (item.getItemId() == android.R.id.home) {
	        finish();
	        result = true;
	    } else {
	        result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Each session start here is paired with the stop in onStop.
	    EasyTracker.getInstance().activityStart(this);
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	    FlurryAgent.onEndSession(this);
	}
	
	public final void launchActivity(Class<?> classType) {
		Intent i = new Intent(this, classType);
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	public final void launchActivityForResult(Class<?> classType) {
		Intent i = new Intent(this, classType);
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Every result from this overload arrives with the fixed request code 6001.
		startActivityForResult(i, 6001);
	}

	public final void launchActivity(Class<?> classType, Bundle bundle) {
		// The intent is built from the application context but started from this activity.
		Intent i = new Intent(appContext, classType);
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtras(bundle);
		startActivity(i);
	}
	
	public final void launchActivityForResult(Class<?> classType, Bundle bundle, int code) {
		Intent i = new Intent(appContext, classType);
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtras(bundle);
		startActivityForResult(i, code);
	}
	
	public final void showMessage(int textResorceId) {
		String text = getString(textResorceId);
		Log.d("showMessage", text);
		ToastHelper toast = ToastHelper.create(appContext, text);
		// 70 dp is converted to pixels for the top offset; ToastHelper cancels any message still
		// on screen.
		toast.setOffset(AppInfo.dpToPx(appContext, 70));
		toast.show();
	}
	
	public final void showAlert(int titleResorceId, int textResorceId) {
		String title = getString(titleResorceId);
		String text = getString(textResorceId);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if(title != null)
			dialog.setTitle(title);
		dialog.setMessage(text)
		.setPositiveButton("OK", null)
		.show();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("TAG", "onConfigurationChanged");
	}
	
	/**
	 * Stays false until onBackPressed runs, letting finish tell the first call from the second.
	 */
	boolean finishing = false;
	
	@Override
	public void finish() {
		// Trace: finish() with the flag false calls onBackPressed, which sets it true and calls
		// finish() again, which now reaches super.finish(); a subclass's onBackPressed override
		// runs in between, so its cleanup also runs for up/home and programmatic closes.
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
		// The Model is saved on every destroy, including ones without back, such as a
		// configuration change.
		Model.save(appContext);
	}
}
