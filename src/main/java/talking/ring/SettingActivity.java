/*
 * Main settings screen, built from a preference XML plus a layout with a purchase banner. onCreate
 * starts the work service, shows the banner only for non-premium users with a connected network,
 * registers a receiver for the update action, and gives each preference a click listener object
 * built with this activity. Each resume refreshes the mode summaries, may show the start tutorial,
 * and hides the purchase items once premium. Each pause asks the widget service to refresh;
 * destroy dismisses open dialogs and unregisters the receiver. It also opens a Facebook session
 * and shows a feed dialog for sharing.
 */
package talking.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import braviren.lib.dialog.FeedbackDialog;
import braviren.lib.dialog.OkCancelDialog;
import braviren.lib.dialog.SocialShareManager;
import braviren.lib.utils.AppInfo;
import braviren.lib.utils.ShortcutHelper;

import java.util.Random;

import talking.ring.check.AccountGate;
import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.picker.MainModePicker;
import talking.ring.service.UpdateWidgetService;
import talking.ring.service.WorkSevice;

public class SettingActivity extends BasePrefActivity
	{
		
	
		private String tag = SettingActivity.class.getSimpleName();
		/**
		 * onDestroy dismisses each of these dialog helpers only when it is non-null.
		 */
		MainModePicker modePicker;
		SocialShareManager shareManager;
		FeedbackDialog feedbackDialog;
		/**
		 * Receives the result of the tutorial dialog shown from onResume.
		 */
		private Handler tutorialHandler = new Handler( new SettingsMessageHandler (this) );
		private Random random;
		private BroadcastReceiver uiUpdateReceiver;
		
		
		@Override
		protected void onCreate (Bundle savedInstanceState)
			{
				Log.d (tag, "onCreate");
				super.onCreate (savedInstanceState);
						
				
				
				// The preference hierarchy is added before the layout is set, and every
				// findPreference below depends on it.
				addPreferencesFromResource (R.xml.setting_preff);
				setContentView (R.layout.setting);
				
				Intent i = new Intent (this, WorkSevice.class);
				// Started on each creation; starting a service that is already running only
				// delivers another start command to it.
				startService (i);
				// ----------------- ads -------------------
				AccountGate.unlockForAllowedAccount(appContext);
				ShortcutHelper.createShortcut(appContext, new Intent(appContext, SettingActivity.class));
				
				adContainer = (RelativeLayout)findViewById(R.id.admobLayoutParent);
				adBanner = (LinearLayout)findViewById (R.id.admobLayout);
				adClose = (Button)findViewById(R.id.admobClose);
				adText = (TextView)findViewById(R.id.admobText);
				
				// Seeded from the clock; in this class it is used only to pick the banner text.
				random = new Random(System.currentTimeMillis());
				
				if (!AppSettings.isPremium (appContext))
				{
					boolean show = true;
					ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService (Context.CONNECTIVITY_SERVICE);
			        NetworkInfo networkInfo = connManager.getActiveNetworkInfo ();

			       
			        // The banner is shown only with a connected active network; with no network,
			        // networkInfo is null and the banner is hidden.
			        if (networkInfo != null && networkInfo.isConnected ())
			        	show = true;
			        else
			        	show = false;
					
				    if (show)
				    {
				    	// nextInt(5) yields 0 to 4, so j is 1 to 5 and each of the five buy texts
				    	// is equally likely; for example, nextInt returning 2 picks buyText3.
				    	final int j = random.nextInt(5) + 1;
				    			    	
				    	if (j == 1) adText.setText (R.string.buyText1);
				    	else if (j == 2) adText.setText (R.string.buyText2);
				    	else if (j == 3) adText.setText (R.string.buyText3);
				    	else if (j == 4) adText.setText (R.string.buyText4);
				    	else if (j == 5) adText.setText (R.string.buyText5);
				   
				    	adContainer.setVisibility (View.VISIBLE);
				    	adBanner.setOnClickListener (new SettingBuyListener (this));
				    	adBanner.setVisibility (View.VISIBLE);
				    	// INVISIBLE keeps the close button's space in the layout, unlike the GONE
				    	// used by btAdmobClose.
				    	adClose.setVisibility (View.INVISIBLE);
				    	adText.setVisibility (View.VISIBLE);
				    }
				    else	btAdmobClose (null);
					
				}
				else
					{	
						btAdmobClose (null);
						
					}
				
				// SettingUpdateReceiver gets broadcasts with this action for as long as the
				// activity exists; onDestroy unregisters it.
				IntentFilter uiUpdateFilter = new IntentFilter();
		        uiUpdateFilter.addAction("UPDATE_ACTIVITY_ACTION");
		        uiUpdateReceiver = new SettingUpdateReceiver(this); 
		        this.registerReceiver(uiUpdateReceiver, uiUpdateFilter);
				Preference test = findPreference ("test");
				// These two keys may be absent, so they are null-checked; if any later key were
				// missing, the chained call would throw NullPointerException.
				if (test != null)
					test.setOnPreferenceClickListener (new SettingNoOpClickListener (this));
				
				
				Preference buyPremium = findPreference ("btBuyPremium");
				if (buyPremium != null)
					buyPremium.setOnPreferenceClickListener (new SettingBuyClickListener (this));
				
				
				findPreference ("btHelp").setOnPreferenceClickListener (new SettingHelpListener (this));
				findPreference ("btMainMode").setOnPreferenceClickListener (new SettingRingModeListener (this));
				findPreference ("btTempMode").setOnPreferenceClickListener (new SettingTempModeListener (this));
				findPreference ("btRegularMode").setOnPreferenceClickListener (new SettingRegularListener (this));
				findPreference ("btHard").setOnPreferenceClickListener (new SettingHardModeListener (this));
				findPreference ("btSoft").setOnPreferenceClickListener (new SettingSoftModeListener (this));
				findPreference ("btManual").setOnPreferenceClickListener (new SettingManualModeListener (this));
				findPreference ("btSilent").setOnPreferenceClickListener (new SettingSilentModeListener (this));
				
				findPreference ("btNotifSetting").setOnPreferenceClickListener (new SettingNotifClickListener (this));
				findPreference ("btAvto").setOnPreferenceClickListener (new SettingAvtoClickListener (this));
				findPreference ("btContact").setOnPreferenceClickListener (new SettingContactClickListener (this));
				findPreference ("btWiFi").setOnPreferenceClickListener (new SettingWiFiClickListener (this));
				
				findPreference ("btWinter").setOnPreferenceClickListener (new SettingWinterClickListener (this));
				findPreference ("btWidgetStyle").setOnPreferenceClickListener (new SettingStyleClickListener (this));
				findPreference ("btWidget41").setOnPreferenceClickListener (new SettingWidget4x1ClickListener (this));
				findPreference ("btWidget42").setOnPreferenceClickListener (new SettingWidget4x2ClickListener (this));
				
				findPreference ("btShareMenu").setOnPreferenceClickListener (new SettingShareClickListener (this));
				
				findPreference ("btRate").setOnPreferenceClickListener (new SettingRateClickListener (this));
				findPreference ("btProp").setOnPreferenceClickListener (new SettingFeedbackClickListener (this));
				findPreference ("btOtherApp").setOnPreferenceClickListener (new OtherAppsClickListener (this));
				
				findPreference ("btSendCrash").setOnPreferenceClickListener (new SendCrashClickListener (this));
				
				findPreference ("btUninstallApp").setOnPreferenceClickListener (new UninstallClickListener (this));
				
			}
		
	    // ----------------- Ads --------------------------------
	    Handler modeHandler = new Handler( new RingModeSelectHandler (this) );
	    private LinearLayout adBanner;
	    private RelativeLayout adContainer;
	    private Button adClose;
	    private TextView adText;
		
		
	    //---------------  Social menu ----------------------------
	    @Override
	    protected void onActivityResult (int requestCode, int resultCode, Intent data)
	    {
	      super.onActivityResult (requestCode, resultCode, data);
	      // Forwards the activity result to the active Facebook session so a login started by
	      // loginToFacebook can complete.
	      Session facebookSession = Session.getActiveSession ();
	      facebookSession.onActivityResult (this, requestCode, resultCode, data);
	    }

	    // opens the Facebook session, showing the login UI if needed
	    void loginToFacebook ()
	    {
	      // The callback object receives the session's state changes; true lets the login UI
	      // appear.
	      Session.openActiveSession (activityRef, true, new FacebookSessionCallback (this));
	    }

	    void publishFeedDialog ()
	    {
	      // The description joins two share texts around the app's link; the link field is built
	      // from this package's name.
	      Bundle params = new Bundle ();
	      params.putString ("name", getString (R.string.app_name));
	      params.putString ("caption", getString (R.string.app_name_info));
	      params.putString ("description",
	    		  getString (R.string.ShateText1) + " " + AppInfo.getAppLink (appContext) + ". "
	    		  + getString (R.string.ShateText2));
	      params.putString ("link", "http://market.android.com/details?id=" + appContext.getPackageName ());
	      params.putString ("picture", "http://app-site.example/images/resized/images/slideshow/B-1_460_400.png");
	      // Uses the current active session, so it relies on a session already opened through
	      // loginToFacebook; FacebookPostCompleteListener receives the result.
	      new WebDialog.FeedDialogBuilder (activityRef, Session.getActiveSession (), params)
	    		  .setOnCompleteListener (new FacebookPostCompleteListener (this)).build ().show ();
	    }
	    final void updateSummaries ()
	  {
	    // Reads the shared Model on every call. Main shows only its ring mode; temp and regular
	    // show the mode text, a comma, then their time text, such as "mode, time".
	    findPreference("btMainMode").setSummary( Model.get(appContext).main.ringMode.getDisplayText (appContext) ); 
	    findPreference("btTempMode").setSummary(Model.get(appContext).temp.ringMode.getDisplayText (appContext) + 
	    		", " + Model.get(appContext).temp.timeMode.formatTempMode(appContext) );
	    findPreference("btRegularMode").setSummary (Model.get(appContext).regular.ringMode.getDisplayText (appContext) + 
	    		", " + Model.get(appContext).regular.timeMode.formatRegularMode(appContext) );
	  
	  }
	    
	    /**
	     * The tutorial's OK has already been stored by SettingsMessageHandler; this screen has
	     * nothing further to do.
	     */
	    static void onOkResult ()
	  {
	  }
	    
	    public void btAdmobClose (View v)
	  {
	                   	
		  // Serves as the close button's handler and is also called with a null view, which is
		  // never read; GONE removes the ad views from the layout.
		  adContainer.setVisibility(View.GONE);
		adBanner.setVisibility (View.GONE);
		adClose.setVisibility (View.GONE);
		adText.setVisibility (View.GONE);
	    }
	    
		@Override
		protected void onResume ()
			{
				super.onResume ();
				updateSummaries();
				
				// AppSettings decides whether the tutorial shows; its OK and Cancel are reported
				// to tutorialHandler.
				boolean showStartTutor = AppSettings.shouldShowStartTutor (appContext);
				if (showStartTutor)
					OkCancelDialog.showDialog (activityRef, tutorialHandler, R.string.app_name, R.string.AppUseTutor);
				
				
				if (AppSettings.isPremium (appContext))
				{
					btAdmobClose (null);
				
				// The null check keeps repeat resumes from failing, since once the preference is
				// removed findPreference no longer finds the key.
				Preference buyPremium = findPreference ("btBuyPremium");
				if (buyPremium != null)
				{
					PreferenceCategory c = (PreferenceCategory)findPreference ("setting_basic_category");
					c.removePreference (buyPremium);
				}
				
				}
			}
		
		@Override protected void onPause ()
			{
				super.onPause ();
				// ask widget to update
				Intent i = new Intent (appContext, UpdateWidgetService.class);
				// Every pause, including leaving for another settings screen, asks the widget
				// service to redraw so the widgets reflect changes made here.
				startService (i);
				
			}
		@Override
		public void onBackPressed()
		{
			super.onBackPressed();
		}
		@Override
		protected void onDestroy ()
			{
				super.onDestroy ();
				// Dismisses any dialog still attached before the window goes, so it does not leak.
				if( modePicker != null )	modePicker.dismiss();
				
				
				if ( shareManager != null ) shareManager.dismissChooser ();
				if ( feedbackDialog != null ) feedbackDialog.dismiss ();
				
				// Pairs with the registerReceiver call that onCreate always makes.
				unregisterReceiver(uiUpdateReceiver);
				
			}
		
	
	}
