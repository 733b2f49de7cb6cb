/*
 * Gives preference screens the shared base behaviour: it caches the application context and this
 * activity, obtains the Model, pairs analytics sessions with onStart and onStop, launches screens
 * without animation, shows top-anchored toasts, routes every close through onBackPressed and saves
 * the Model on destroy.
 */
package talking.ring;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import braviren.lib.utils.AppInfo;
import braviren.lib.utils.ToastHelper;

import talking.ring.model.Model;

public class BasePrefActivity extends PreferenceActivity {
	protected Context appContext;
	protected BasePrefActivity activityRef;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext(); // Application класса, в осносном для получения глобального состояния приложения
		activityRef = this;
		Model.get(appContext);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	    // Started here and ended in onStop, so each visible period is one session.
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
	    // Suppresses the transition animation for the launched screen.
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	public final void launchActivity(Class<?> classType, Bundle bundle) {
		Intent i = new Intent(appContext, classType);
	    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtras(bundle);
		startActivity(i);
	}

	public final void showMessage(int textResorceId) {
		String text = getString(textResorceId);
		Log.d("showMessage", text);
		ToastHelper toast = ToastHelper.create(appContext, text);
		toast.setOffset(AppInfo.dpToPx(appContext, 70));
		// 70 dp from the top, converted to pixels; an earlier toast is cancelled first.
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
		// Without the flag, finish calls onBackPressed, which sets it and calls finish again; so
		// an override of onBackPressed always runs before the screen closes.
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
		// Runs on every destroy, so edits made on this screen are saved even without back.
		Model.save(appContext);
	}
}
