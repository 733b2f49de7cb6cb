/*
 * Runs the settings screen as five tab panes that share one title view, one set of animations and
 * one swipe gesture detector. onCreate starts the work service, registers the update receiver,
 * binds the views, loads the animations and then shows Main. Every tab change goes through
 * showTab, either from btMenu or from the static helpers that take the activity as an argument.
 * The other bt* methods take the clicked View and open sub-screens or dialogs, or toggle settings.
 * onResume repaints the mode rows and the enable checkbox from Model and AppSettings, and
 * onDestroy closes whatever dialogs were created and unregisters the receiver.
 */
package talking.ring;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import braviren.lib.activity.OtherAppActivity;
import braviren.lib.activity.UninstallActivity;
import braviren.lib.dialog.FeedbackDialog;
import braviren.lib.dialog.ImageChoiceDialog;
import braviren.lib.dialog.OkCancelDialog;
import braviren.lib.dialog.ReflectiveCallbackHandler;
import braviren.lib.dialog.SetupDialog;
import braviren.lib.dialog.SocialShareManager;
import braviren.lib.utils.LogReporter;
import braviren.lib.utils.RateHelper;
import braviren.lib.utils.AppInfo;
import braviren.lib.utils.ShortcutHelper;

import talking.ring.check.AccountGate;
import talking.ring.check.AppSettings;
import talking.ring.picker.MainModePicker;
import talking.ring.model.Model;
import talking.ring.service.UpdateWidgetService;
import talking.ring.service.WorkSevice;
import talking.ring.widget.GestureScrollView;

public class TabActivity extends BaseActivity {
	private String logTag = TabActivity.class.getSimpleName();
	
	/**
	 * The order here sets the swipe cycle used by showPreviousTab and showNextTab. Each name must
	 * match a branch in showTab exactly, and the same strings must be the tags of the menu views,
	 * because btMenu passes the tag straight to showTab.
	 */
	final String[] tabNames = { "Main", "Interface", "Icons", "Setting", "Feedback" };
	
	private GestureDetector gestureDetector;
	private Animation menuAnimation, iconAnimation, tabAnimation;
	
	private View mainButton, interfaceButton, iconsButton, settingButton, feedbackButton;
	private ImageView mainIcon, interfaceIcon, iconsIcon, helpIcon, feedbackIcon;
	
	private GestureScrollView mainScroll, interfaceScroll, iconsScroll, settingsScroll, feedbackScroll;
	private TextView titleText;
	
	/**
	 * Holds the last name passed to showTab, and indexOfTab maps it back to a position for
	 * swiping. It stays null until onCreate shows Main.
	 */
	String currentTab;
	
	private BroadcastReceiver updateReceiver;
	private MainModePicker modePicker;
	
	private SocialShareManager shareManager;
	private FeedbackDialog feedbackDialog;

	/**
	 * Receives the answer of the start tutorial dialog that onCreate may show, and delegates it to
	 * TabTutorHandler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler tutorHandler = new Handler(new TabTutorHandler(this));
	
	/**
	 * Linear search over tabNames. A name that is unknown or null gives 0, so a swipe from an
	 * unrecognised tab counts as a swipe from Main.
	 */
	private int indexOfTab(String tab) {		
		for	(int i = 0, lim = tabNames.length; i < lim; i++) {
			if (tabNames[i].equals(tab)) {
				return i;
			}
		}		
		return 0;
	}
	
	/**
	 * Hides all five menu highlights, background icons and panes first, then shows and animates
	 * only the trio for the named tab. Buttons and panes become GONE and give up their layout
	 * space, while the icons become INVISIBLE and keep theirs. A name matching no branch leaves
	 * everything hidden but is still stored in currentTab, and a null name throws at the first
	 * equals call.
	 */
	private void showTab(String tab) {
		currentTab = tab;
		
		mainButton.setVisibility(View.GONE);
		interfaceButton.setVisibility(View.GONE);
		iconsButton.setVisibility(View.GONE);
		settingButton.setVisibility(View.GONE);
		feedbackButton.setVisibility(View.GONE);
		
		mainIcon.setVisibility(View.INVISIBLE);
		interfaceIcon.setVisibility(View.INVISIBLE);
		iconsIcon.setVisibility(View.INVISIBLE);
		helpIcon.setVisibility(View.INVISIBLE);
		feedbackIcon.setVisibility(View.INVISIBLE);
		
		mainScroll.setVisibility(View.GONE);
		interfaceScroll.setVisibility(View.GONE);
		iconsScroll.setVisibility(View.GONE);
		settingsScroll.setVisibility(View.GONE);
		feedbackScroll.setVisibility(View.GONE);
		
		titleText.setShadowLayer(1.5f, -1, 2, Color.parseColor("#CCFFFFFF"));

		if (tab.equals("Main")) {
			mainButton.setVisibility(View.VISIBLE);
			mainButton.startAnimation(menuAnimation);
			
			mainIcon.setVisibility(View.VISIBLE);
			mainIcon.startAnimation(iconAnimation);
			
			titleText.setText(R.string.setting_basic_category);
			titleText.setTextColor(Color.parseColor("#c2875d"));
			
			mainScroll.setVisibility(View.VISIBLE);
			mainScroll.startAnimation(tabAnimation);
		} else if (tab.equals("Interface")) {
			interfaceButton.setVisibility(View.VISIBLE);
			interfaceButton.startAnimation(menuAnimation);
			
			interfaceIcon.setVisibility(View.VISIBLE);
			interfaceIcon.startAnimation(iconAnimation);
			
			titleText.setText(R.string.setting_appearance_category);
			titleText.setTextColor(Color.parseColor("#c2875d"));
			
			interfaceScroll.setVisibility(View.VISIBLE);
			interfaceScroll.startAnimation(tabAnimation);
		} else if (tab.equals("Icons")) {
			iconsButton.setVisibility(View.VISIBLE);
			iconsButton.startAnimation(menuAnimation);
			
			iconsIcon.setVisibility(View.VISIBLE);
			iconsIcon.startAnimation(iconAnimation);
			
			titleText.setText(R.string.setting_mode_category);
			titleText.setTextColor(Color.parseColor("#c2875d"));
			
			iconsScroll.setVisibility(View.VISIBLE);
			iconsScroll.startAnimation(tabAnimation);
		} else if (tab.equals("Setting")) {
			settingButton.setVisibility(View.VISIBLE);
			settingButton.startAnimation(menuAnimation);
			
			helpIcon.setVisibility(View.VISIBLE);
			helpIcon.startAnimation(iconAnimation);
			
			titleText.setText(R.string.setting_help_category);
			titleText.setTextColor(Color.parseColor("#c2875d"));
					
			settingsScroll.setVisibility(View.VISIBLE);
			settingsScroll.startAnimation(tabAnimation);
		} else if (tab.equals("Feedback")) {
			feedbackButton.setVisibility(View.VISIBLE);
			feedbackButton.startAnimation(menuAnimation);
			
			feedbackIcon.setVisibility(View.VISIBLE);
			feedbackIcon.startAnimation(iconAnimation);
					

			titleText.setText(R.string.setting_feedback_category);
			titleText.setTextColor(Color.parseColor("#c2875d"));
									
			feedbackScroll.setVisibility(View.VISIBLE);
			feedbackScroll.startAnimation(tabAnimation);
		}
	}
	
	// switches to the previous tab, wrapping around to the last one
	static void showPreviousTab(TabActivity activity) {
		// Example: currentTab "Main" gives index 0 - 1 = -1, which wraps to 5 - 1 = 4, so
		// "Feedback" is shown.
		int index = activity.indexOfTab(activity.currentTab) - 1;
		int prev = index < 0 ? activity.tabNames.length - 1 : index;
		activity.showTab(activity.tabNames[prev]);
	}
	
	/**
	 * Static entry point that only forwards to showTab, so code holding the activity can switch to
	 * a named tab.
	 */
	static void selectTab(TabActivity activity, String tab) {
		activity.showTab(tab);
	}
	
	// switches to the next tab, wrapping around to the first one
	static void showNextTab(TabActivity activity) {
		// Example: currentTab "Feedback" gives 4 + 1 = 5, which is greater than 4, so it wraps to
		// 0 and "Main" is shown.
		int index = activity.indexOfTab(activity.currentTab) + 1;
		int next = index > activity.tabNames.length - 1 ? 0 : index;
		activity.showTab(activity.tabNames[next]);
	}
	
	static void openFacebookSession(TabActivity activity) {
		// Session state changes, including the result of the login UI, go to TabFacebookSessionCallback.
		Session.openActiveSession(activity.activityRef, true, new TabFacebookSessionCallback(activity));
	}
	
	// shows the Facebook feed dialog with the app description
	static void publishFeed(TabActivity activity) {
		// Fills the feed dialog fields from string resources. The description joins two texts
		// around the link from AppInfo, and the link field is built from this package's name. The
		// dialog is bound to the current active session, and its result goes to
		// TabFacebookPostListener.
		Bundle params = new Bundle();
		params.putString("name", activity.getString(R.string.app_name));
		params.putString("caption", activity.getString(R.string.app_name_info));
		params.putString("description",
				activity.getString(R.string.ShateText1) + " " + AppInfo.getAppLink(activity.appContext) + ". "
				+ activity.getString(R.string.ShateText2));
		params.putString("link", "http://market.android.com/details?id=" + activity.appContext.getPackageName());
		params.putString("picture", "http://media.example/images/resized/images/slideshow/B-1_460_400.png");
		new WebDialog.FeedDialogBuilder(activity.activityRef, Session.getActiveSession(), params)
				.setOnCompleteListener(new TabFacebookPostListener(activity)).build().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(logTag, "onCreate");
		super.onCreate(savedInstanceState);

		// запускаем слушатель
		startService(new Intent(appContext, WorkSevice.class));			
		
		// The layout must be set before the findViewById calls below, because all of them read
		// from it.
		setContentView(R.layout.tab_menu);
		
		// запускаем слушатель
		startService(new Intent(this, WorkSevice.class));			
		
		AccountGate.unlockForAllowedAccount(appContext);
		ShortcutHelper.createShortcut(appContext, new Intent(appContext, TabActivity.class));
		
		// Listens only for the custom action string UPDATE_ACTIVITY_ACTION. This registration is
		// paired with the unregisterReceiver call in onDestroy.
		IntentFilter intStart = new IntentFilter();
		intStart.addAction("UPDATE_ACTIVITY_ACTION");	
		updateReceiver = new TabUpdateReceiver(this);
		registerReceiver(updateReceiver, intStart);
		
		// The tutorial prompt appears only when AppSettings allows it, and its buttons report back
		// through tutorHandler.
		if (AppSettings.shouldShowStartTutor(appContext)) {
			OkCancelDialog.showDialog(activityRef, tutorHandler, R.string.app_name, R.string.AppUseTutor);
		}	
		
		mainButton = findViewById(R.id.btMenuMain);
		interfaceButton = findViewById(R.id.btMenuInterface);
		iconsButton = findViewById(R.id.btMenuIcons);
		settingButton = findViewById(R.id.btMenuSetting);
		feedbackButton = findViewById(R.id.btMenuFeedback);
		
		mainIcon = (ImageView) findViewById(R.id.tab_main_bg_icon);
		interfaceIcon = (ImageView) findViewById(R.id.tab_interface_bg_icon);
		iconsIcon = (ImageView) findViewById(R.id.tab_icons_bg_icon);
		helpIcon = (ImageView) findViewById(R.id.tab_help_bg_icon);
		feedbackIcon = (ImageView) findViewById(R.id.tab_feedback_bg_icon);
		
		titleText = (TextView) findViewById(R.id.tabMenuTitle);
		
		mainScroll = (GestureScrollView) findViewById(R.id.tabMain);
		interfaceScroll = (GestureScrollView) findViewById(R.id.tabInterface);
		iconsScroll = (GestureScrollView) findViewById(R.id.tabIcons);
		settingsScroll  = (GestureScrollView) findViewById(R.id.tabSettings);
		feedbackScroll  = (GestureScrollView) findViewById(R.id.tabFeedback);
		
		menuAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_anim);
		iconAnimation = AnimationUtils.loadAnimation(this, R.anim.icon_anim);
		tabAnimation = AnimationUtils.loadAnimation(this, R.anim.tab_anim);
		
		// A single detector built on TabSwipeListener is shared by all five panes, so a swipe on
		// any visible pane reaches the same listener.
		gestureDetector = new GestureDetector(appContext, new TabSwipeListener(this));
		
		mainScroll.setGestureDetector(gestureDetector);
		interfaceScroll.setGestureDetector(gestureDetector);
		iconsScroll.setGestureDetector(gestureDetector);
		settingsScroll.setGestureDetector(gestureDetector);
		feedbackScroll.setGestureDetector(gestureDetector);
		
		// This must run after every view and animation above is bound, because showTab uses all of
		// them. It also sets currentTab, which the swipe helpers need.
		showTab("Main");
	}
	
	
	//--------------------------------------------------------------------------------------------
	//-- Tab selection  --  -- -  -   -    -       -
	//--------------------------------------------------------------------------------------------
	public void btMenu(View v) {
		// The clicked view must carry a String tag equal to one of tabNames. A view without a tag
		// passes null, and showTab fails on it.
		String tab = (String)v.getTag();
		showTab(tab);
	}
		
	//--------------------------------------------------------------------------------------------
	//-- Main tab  --  -- -  -   -    -       -
	//--------------------------------------------------------------------------------------------
	
	// ------------------------------- on Buy premium -----------------------------------------------------------
	public void btBuyPremium(View v) {
		launchActivity(BuyActivity.class);
	}
	
	// ------------------------------- on Enable -----------------------------------------------------------
	public void btEnable(View v) {
		// Flips the stored flag by reading it and writing its negation. The checkbox is then
		// reloaded from storage, so it shows the saved value and not just its own click state.
		AppSettings.setBluetoothEnabled(appContext, !AppSettings.isBluetoothEnabled(appContext));
		
		refreshEnableCheckBox();
	}
	
	// ------------------------------- on Mode Select -----------------------------------------------------------
	public void btMainMode(View v) {
		// выводим список режимов
		if (modePicker == null) {
			// The picker is built once and then reused, its choice comes back through modeHandler,
			// and onDestroy dismisses it.
			modePicker = new MainModePicker(activityRef, modeHandler);				
		} 
		
		// Opens the picker with the current main ring mode type preselected.
		modePicker.show(Model.get(appContext).main.ringMode.type);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler modeHandler = new Handler(new TabModeSelectHandler(this));
	
	public void btTempMode(View v) {
		// переход в настройку темп. режима
		launchActivity(TempModeActivity.class);
	}
	
	public void btRegularMode(View v) {
		// переход в настройку регулярного режима
		launchActivity(RegularActivity.class);
	}
	
	/**
	 * Rewrites the summary text and image of three rows from Model. The main row shows only its
	 * ring mode, while the temp and regular rows add ", " and their formatted time setting. The
	 * setters skip rows that are missing from the layout.
	 */
	final void refreshModeItems() {
		setItemSummary(R.id.btMainMode, 
				Model.get(appContext).main.ringMode.getDisplayText(appContext));				
		setItemImage(R.id.btMainMode, Model.get(appContext).main.ringMode.getDisplayImg(appContext));
		
		
		setItemSummary(R.id.btTempMode, 
				Model.get(appContext).temp.ringMode.getDisplayText(appContext) + ", " +
				Model.get(appContext).temp.timeMode.formatTempMode(appContext));	
		setItemImage(R.id.btTempMode, Model.get(appContext).temp.ringMode.getDisplayImg(appContext));
		
		setItemSummary(R.id.btRegularMode, 
				Model.get(appContext).regular.ringMode.getDisplayText(appContext) + ", " +
				Model.get(appContext).regular.timeMode.formatRegularMode(appContext));	
		setItemImage(R.id.btRegularMode, Model.get(appContext).regular.ringMode.getDisplayImg(appContext));
	}
	
	//--------------------------------------------------------------------------------------------
	//-- Interface tab  --  -- -  -   -    -       -
	//--------------------------------------------------------------------------------------------
	// ------------------------------- on Style select -----------------------------------------------------------
	public void btWidgetStyle(View v) {
		launchActivity(StyleActivity.class);
	}

	/**
	 * btWidget41 and btWidget42 open the same configuration screen and differ only in the boolean
	 * IS4X1 extra, true here and false there.
	 */
	public void btWidget41(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("IS4X1", true);
		launchActivity(WidgetCnfgActivity.class, bundle);
	}
	
	public void btWidget42(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("IS4X1", false);
		launchActivity(WidgetCnfgActivity.class, bundle);
	}
	
	public void btNotifSetting(View v) {
		launchActivity(NotifActivity.class);
	}
	
	//--------------------------------------------------------------------------------------------
	//-- Mode icons tab  --  -- -  -   -    -       -
	//--------------------------------------------------------------------------------------------
	public void btHard(View v) {
		// The mode to edit is passed to XModeActivity through a static field and not through
		// intent extras, so the field is set before the launch. The four handlers differ only in
		// which Model member they assign.
		XModeActivity.ringMode = Model.get(appContext).hard;
		launchActivity(XModeActivity.class);
	}
	
	public void btSoft(View v) {
		XModeActivity.ringMode = Model.get(appContext).soft;
		launchActivity(XModeActivity.class);
	}
	
	public void btManual(View v) {
		XModeActivity.ringMode = Model.get(appContext).manual;
		launchActivity(XModeActivity.class);
	}
	
	public void btSilent(View v) {
		XModeActivity.ringMode = Model.get(appContext).silent;
		launchActivity(XModeActivity.class);
	}
	
	// ------------------------------- Avto Mode select -----------------------------------------------------------
	public void btAvto(View v) {
		// The screen opens even without premium. Users without premium also get the buyForEnable
		// message. btContact and btWinter follow the same pattern.
		launchActivity(AvtoActivity.class);
		
		if (!AppSettings.hasPremium(appContext)) {
			showMessage(R.string.buyForEnable);
		}
	}
	
	// ------------------------------- on Contact select -----------------------------------------------------------
	public void btContact(View v) {
		launchActivity(ContactActivity.class);
		
		if (!AppSettings.hasPremium(appContext)) {
			showMessage(R.string.buyForEnable);
		}
	}
	
	// ------------------------------- on WiFi select -----------------------------------------------------------
	public void btWiFi(View v) {
		// The screen opens directly if the user has premium or the Wi-Fi unlock is set. Otherwise
		// a three-button dialog appears instead, and each button has its own listener class.
		if (!AppSettings.hasPremium(appContext) && !AppSettings.isWifiUnlock(appContext)) {
			AlertDialog dialog = new AlertDialog.Builder(activityRef).create();
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(getString(R.string.buyOrFeedback));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btFbByPro), new TabBuyDialogListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.btFbFeedback), new TabFeedbackDialogListener(this));			
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.OK), new TabWifiDialogListener(this));		
			dialog.show();		
		} else {
			launchActivity(WiFiActivity.class);
		}
	}
	
	// ------------------------------- on Winter select -----------------------------------------------------------
	public void btWinter(View v) {
		launchActivity(WinterActivity.class);
		
		if (!AppSettings.hasPremium(appContext)) {
			showMessage(R.string.buyForEnable);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	//-- Setting tab  --  -- -  -   -    -       -
	//--------------------------------------------------------------------------------------------
	// ------------------------------- on Help select -----------------------------------------------------------
	public void btHelp(View v) {
		EasyTracker.getTracker().sendEvent("TabActivity", "Button", "Help", 1L);
		
		// Eleven drawables, each paired with one ratio entry in the float array; the pages need no
		// answer, so no handler is given.
		ImageChoiceDialog.show(activityRef, null, new int[]{ 
				R.drawable.help_p1, R.drawable.help_p2, R.drawable.help_p3, R.drawable.help_p4, R.drawable.help_p5, 
				R.drawable.help_p6, R.drawable.help_p7, R.drawable.help_p8, R.drawable.help_p9, R.drawable.help_p10,
				R.drawable.help_p11 }, 
				new float[]{ 0.634f, 0.634f, 0.634f, 0.634f, 0.634f, 0.634f, 0.634f, 0.634f, 0.634f, 0.634f, 0.634f }, "x0_UqGOXNp4");
	}
	
	// ------------------------------- on Master select -----------------------------------------------------------
	public void btMaster(View v) {
		EasyTracker.getTracker().sendEvent("TabActivity", "Button", "Master", 1L);		
		
		// A fresh handler wraps TabMasterHandler for each press.
		OkCancelDialog.showDialog(activityRef, new Handler(new TabMasterHandler(this)), R.string.setupTitle, R.string.setupSummary);
	}

	/**
	 * Package-private dialog that onActivityResult shows again when request code 6001 returns.
	 */
	SetupDialog setupDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 6001 and 6002 are handled here without calling super, and resultCode is ignored
		// for both. Code 6001 shows setupDialog again and 6002 ends setup. Every other code goes
		// to super and then to the active Facebook session, so its login flow can finish.
		if (requestCode == 6001) {
			setupDialog.show();
		} else if (requestCode == 6002) {
			onSetupFinished();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public ReflectiveCallbackHandler setupStepHandler = new TabSetupStepHandler(this);
		
	/**
	 * Reloads the enable checkbox from AppSettings, then shows a closing dialog with a null
	 * handler, so its buttons trigger nothing further here.
	 */
	public final void onSetupFinished() {
		refreshEnableCheckBox();
		
		OkCancelDialog.showDialog(activityRef, null, R.string.setupTitle, R.string.setupFinish);
	}		
		
	// ------------------------------- on Share select -----------------------------------------------------------
	public void btShareMenu(View v) {
		// The manager is created once and reused. This method only attaches the analytics tracker
		// to it, and onDestroy dismisses its chooser.
		if (shareManager == null) {
			shareManager = new SocialShareManager(activityRef);
		}
		
		Tracker tracker = EasyTracker.getTracker();		
		shareManager.attachTracker(tracker);
	}	
	
	// ------------------------------- on Rate select -----------------------------------------------------------
	public void btRate(View v) {
		RateHelper.openStorePage(appContext);
	}
	
	// ------------------------------- on Props select -----------------------------------------------------------
	public void btProp(View v) {
		// The feedback dialog is created on first use and reused afterwards. onDestroy dismisses
		// it if it exists.
		if (feedbackDialog == null) {
			feedbackDialog = new FeedbackDialog(activityRef);
		}
		
		feedbackDialog.show();
	}
	
	// ------------------------------- on Other App select -----------------------------------------------------------
	public void btOtherApp(View v) {
		EasyTracker.getTracker().sendEvent("TabActivity", "Button", "Other App", 1L);
		
		launchActivity(OtherAppActivity.class);
	}
	
	// ------------------------------- on SendCrash select -----------------------------------------------------------
	public void btSendCrash(View v) {
		// sendLogReport returns false when the report cannot be sent, and only then is the SD card
		// error message shown.
		if (!LogReporter.sendLogReport(appContext)) {
			showMessage(R.string.SendCrashSDCardErr);
		}
	}
	
	// ------------------------------- on Uninstall select -----------------------------------------------------------
	public void btUninstallApp(View v) {
		launchActivity(UninstallActivity.class);
	}
	
	//-------------------------------------------------------------------------------------------------------------
	//-- Common  --  -- -  -   -    -       -
	//-------------------------------------------------------------------------------------------------------------
	
	private void refreshEnableCheckBox() {
		// Finds the enable row by its id and then the shared itemCheckBox id inside it. If either
		// view is missing, nothing happens.
		boolean isEnabled = AppSettings.isBluetoothEnabled(appContext);		
		
		ViewGroup control = (ViewGroup)findViewById(R.id.btEnable);
		
		if (control != null) {		
			CheckBox enableBox =  (CheckBox)control.findViewById(R.id.itemCheckBox);
			
			if (enableBox != null) {
				enableBox.setChecked(isEnabled);
			}
		}		
	}
	
	/**
	 * Looks up the row, then its itemSummary child. A missing row, a missing child or a null text
	 * leaves the previous summary in place.
	 */
	private void setItemSummary(int id, String text) {
		ViewGroup control = (ViewGroup)findViewById(id);
		
		if (control != null) {		
			TextView txtView =  (TextView)control.findViewById(R.id.itemSummary);
			
			if (txtView != null && text != null) {
				txtView.setText(text);
			}
		}		
	}
	
	/**
	 * The value -1 means no image, so the current image is kept. A missing row or missing
	 * itemImage child is skipped as well.
	 */
	private void setItemImage(int parentId, int id) {
		ViewGroup control = (ViewGroup)findViewById(parentId);
		
		if (control != null) {		
			ImageView imgView =  (ImageView)control.findViewById(R.id.itemImage);
			
			if (id != -1 && imgView != null) {
				imgView.setImageResource(id);
			}
		}		
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The buy row is only ever hidden here and never made visible again, so it stays hidden
		// for the life of this activity once premium is seen.
		if (AppSettings.isPremium(appContext)) {
			findViewById(R.id.btBuyPremium).setVisibility(View.GONE);
		} 
		
		// Mode rows and the checkbox are rebuilt on every resume, so changes made in the
		// sub-screens appear when the user returns.
		refreshModeItems();
		refreshEnableCheckBox();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The widget update service is started each time this screen leaves the foreground.
		startService(new Intent(appContext, UpdateWidgetService.class));		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy () {
		// Each dialog is dismissed only if it was created. The receiver registered in onCreate is
		// unregistered before super.onDestroy.
		if (modePicker != null) {
			modePicker.dismiss();
		}
		
		if (shareManager != null) {
			shareManager.dismissChooser();
		}
		
		if (feedbackDialog != null) {
			feedbackDialog.dismiss();
		}
		
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
