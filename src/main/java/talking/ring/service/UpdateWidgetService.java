/*
 * Redraws both home-screen widget sizes from the stored model and settings each time an intent
 * arrives. onHandleIntent sets the shared is4x1 flag and calls refreshWidget once for each size.
 * refreshWidget and its two label helpers all read that flag, the itemIds table and remoteViews,
 * and they build statusText together. Each refresh picks the style, paints every slot with its
 * icon and click target, sets the background, highlights the active modes and pushes the result to
 * the matching widget provider through AppWidgetManager.
 */
package talking.ring.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import talking.ring.R;
import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.Style;
import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;
import talking.ring.widget.TRWidgetProvider4x1;
import talking.ring.widget.TRWidgetProvider4x2;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so two refreshes
 * never use the fields below at the same moment.
 */
public class UpdateWidgetService extends IntentService {
	private static final String TAG = UpdateWidgetService.class.getSimpleName();

	private Context context;
	private Style.WidgetStyle widgetStyle = null;
	/**
	 * Chooses the size the current refresh builds. It must be set before each refreshWidget call,
	 * because the helpers read it through getWidgetItems.
	 */
	private boolean is4x1;
	/**
	 * Slot view ids in display order: entry k of the model's widget list is drawn into itemIds[k].
	 */
	private int[] itemIds;
	private RemoteViews remoteViews = null;
	/**
	 * Starts as the ring-mode name, and later steps add prefixes in front of it.
	 */
	private String statusText = null;

	public UpdateWidgetService() {
		super("TalkingRing widget service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent");
		// The 4x1 widget is refreshed first, then the 4x2, and the flag is switched before each
		// call.
		is4x1 = true;
		refreshWidget();
		is4x1 = false;
		refreshWidget();
		stopSelf();
	}

	private ArrayList<WidgetItem> getWidgetItems(boolean is4x1) {
		return is4x1 ? Model.get(context).widget4x1 : Model.get(context).widget4x2;
	}

	private void refreshWidget() {
		if(is4x1){
			// The 4x1 layout has 6 slots and the 4x2 layout has 12. The model list for each size
			// needs at least that many entries, or get(k) below throws IndexOutOfBoundsException.
			itemIds = new int[] { R.id.item1, R.id.item2, R.id.item3,
					R.id.item4, R.id.item5, R.id.item6, };
		}
		else{
			itemIds = new int[] { R.id.item1, R.id.item2, R.id.item3,
					R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8,
					R.id.item9, R.id.item10, R.id.item11, R.id.item12  };
		}
		// Only "style3" and "style6" map to a style. Any other setting leaves widgetStyle
		// unchanged, which is null on a fresh instance.
		if (AppSettings.getWidgetStyle(context).equals("style3")) {
			widgetStyle = Style.WStyle3;
		} else if (AppSettings.getWidgetStyle(context).equals("style6")) {
			widgetStyle = Style.WStyle6;
		}
			
		// With no style, nothing is pushed, so the widgets keep showing what they last had.
		if (widgetStyle == null) {
			Log.d(TAG, "widgetStyle == null -> return");
			return;
		}
		
		if(is4x1){
			remoteViews = new RemoteViews(context.getPackageName(),	R.layout.widget_layout_4x1);
		}
		else{
			remoteViews = new RemoteViews(context.getPackageName(),	R.layout.widget_layout_4x2);
		}
		
		// Every slot first gets its plain icon. The active ones are overwritten with the _sel
		// icons further down, so this loop must run before that highlighting. EMPTY slots get a
		// blank image and no click target.
		for(int k = 0; k < itemIds.length; k++){
			int itemId = itemIds[k];

			WIDGET_ITEM item = getWidgetItems(is4x1).get(k).item;
					
			if(item.equals(WIDGET_ITEM.EMPTY)){
				remoteViews.setImageViewResource(itemId, R.drawable.empty );
			}
			else if(item.equals(WIDGET_ITEM.HARD)){
				remoteViews.setImageViewResource(itemId, widgetStyle.hard );
				Intent switchIntent = new Intent(context, HardSwitchService.class);
			    // Every button uses request code 0 and flags 0. The PendingIntents still stay
			    // separate because each one targets a different service class.
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.SOFT)){
				remoteViews.setImageViewResource(itemId, widgetStyle.soft );
				Intent switchIntent = new Intent(context, SoftSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.MANUAL)){
				remoteViews.setImageViewResource(itemId, widgetStyle.manual );
				Intent switchIntent = new Intent(context, ManualSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.SILENT)){
				remoteViews.setImageViewResource(itemId, widgetStyle.silent );
				Intent switchIntent = new Intent(context, SilentSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.AVTO)){
				remoteViews.setImageViewResource(itemId, widgetStyle.avto );
				Intent switchIntent = new Intent(context, AvtoSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.CONTACT)){
				remoteViews.setImageViewResource(itemId, widgetStyle.contact );
				Intent switchIntent = new Intent(context, ContactSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.TEMP)){
				remoteViews.setImageViewResource(itemId, widgetStyle.temp );
				Intent switchIntent = new Intent(context, TempSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.WIFI)){
				remoteViews.setImageViewResource(itemId, widgetStyle.wifi );
				Intent switchIntent = new Intent(context, WiFiSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
			else if(item.equals(WIDGET_ITEM.WINTER)){
				remoteViews.setImageViewResource(itemId, widgetStyle.winter );
				Intent switchIntent = new Intent(context, WinterSwitchService.class);
			    PendingIntent switchPendingIntent = PendingIntent.getService(context, 0, switchIntent, 0);
			    remoteViews.setOnClickPendingIntent(itemId, switchPendingIntent);
			}
		}
		
		// Both sizes share one settings button that starts SettingOpenService.
		Intent settingIntent = new Intent(context, SettingOpenService.class);
	    PendingIntent settingPendingIntent = PendingIntent.getService(context, 0, settingIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.itemSetting, settingPendingIntent);
	    
	    //Set widget bg
	    if (is4x1){
		    // The stored background index 0 to 4 picks one of five drawables for each size. Any
		    // other value sets none, so the layout's own image stays.
		    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 0){
		    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x1_bg);
		    }
		    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 1){
		    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x1_bg_blue);
		    }
		    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 2){
		    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x1_bg_green);
		    }
		    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 3){
		    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x1_bg_lilac);
		    }
		    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 4){
		    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x1_bg_orange);
		    }
	    }
	    else{
	    	 if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 0){
			    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x2_bg);
			    }
			    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 1){
			    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x2_bg_blue);
			    }
			    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 2){
			    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x2_bg_green);
			    }
			    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 3){
			    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x2_bg_lilac);
			    }
			    if(AppSettings.getWidgetStyleBg(context,widgetStyle.id) == 4){
			    	remoteViews.setImageViewResource(R.id.itemBg, R.drawable.sx_4x2_bg_orange);
			    }
	    }
	    
		// Highlights the slot of the current ring mode, but only if that mode was placed on the
		// widget; find returns -1 when it was not, and itemIds[-1] would throw. It also starts
		// statusText with the mode's name. Types without a case here leave statusText as it was.
		switch (Model.get(context).main.ringMode.type) {
		case AVTO:
			int itemAvto = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.AVTO);
			if(itemAvto != -1){
				remoteViews.setImageViewResource(itemIds[itemAvto], widgetStyle.avto_sel);
			}
			statusText = getString(R.string.AVTO);
			break;
		case HARD:
			int itemHard = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.HARD);
			if(itemHard != -1){
				remoteViews.setImageViewResource(itemIds[itemHard], widgetStyle.hard_sel);
			}
			statusText = getString(R.string.HARD);
			break;
		case SOFT:
			int itemSoft = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.SOFT);
			if(itemSoft != -1){
				remoteViews.setImageViewResource(itemIds[itemSoft], widgetStyle.soft_sel);
			}
			statusText = getString(R.string.SOFT);
			break;
		case MANUAL:
			int itemManual = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.MANUAL);
			if(itemManual != -1){
				remoteViews.setImageViewResource(itemIds[itemManual], widgetStyle.manual_sel);
			}
			statusText = getString(R.string.MANUAL);
			break;
		case SILENT:
			int itemSilent = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.SILENT);
			if(itemSilent != -1){
				remoteViews.setImageViewResource(itemIds[itemSilent], widgetStyle.silent_sel);
			}
			statusText = getString(R.string.SILENT);
			break;
		case WIFI:
			int itemWiFi = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.WIFI);
			if(itemWiFi != -1){
				remoteViews.setImageViewResource(itemIds[itemWiFi], widgetStyle.wifi_sel);
			}
			statusText = getString(R.string.WIFI);
			break;
		default:
			break;
		}
		
		// Each helper adds its prefix in front of statusText, so the one that runs last ends up
		// leftmost. Example: ring mode SOFT with temp and contact both active. With
		// isContactModeUp true, the text becomes TEMP(…)->SOFT and then CONTACT->TEMP(…)->SOFT.
		// With it false, the text is TEMP(…)->CONTACT->SOFT.
		if(AppSettings.isContactModeUp(context)){
			updateTempLabel();
			updateContactLabel();
		}else{
			updateContactLabel();
			updateTempLabel();
		}
		
		// Winter runs after both helpers, so its prefix is always outermost, for example
		// WINTER->CONTACT->SOFT.
		if(AppSettings.isWinterMode(context)){
			int itemWinter = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.WINTER);
			if(itemWinter != -1){
				remoteViews.setImageViewResource(itemIds[itemWinter], widgetStyle.winter_sel);
			}
			statusText = getString(R.string.WINTER) + "->" + statusText;
		}
		
		// When the Bluetooth setting is off, the label shows the disabled text instead of the mode
		// chain, while the icon highlights above stay.
		if (AppSettings.isBluetoothEnabled(context)) {
			remoteViews.setTextViewText(R.id.itemText, statusText );
		} else {
			remoteViews.setTextViewText(R.id.itemText, getString( R.string.AppDisable ));
		}
		
		// Visibility is set apart from the text; GONE also removes the label's space from the
		// layout.
		if(AppSettings.isShowWidgetLabel(context)){
			remoteViews.setViewVisibility(R.id.itemText, View.VISIBLE);
		}else{
			remoteViews.setViewVisibility(R.id.itemText, View.GONE);
		}
		
		if(is4x1){
			// Updating by ComponentName replaces the views of every placed widget of that
			// provider.
			ComponentName widgetProvider = new ComponentName(context, TRWidgetProvider4x1.class);
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(widgetProvider, remoteViews);
		}
		else{
			ComponentName widgetProvider = new ComponentName(context, TRWidgetProvider4x2.class);
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(widgetProvider, remoteViews);
		}
	}
	
	/**
	 * Adds the contact highlight and the CONTACT-> prefix only while contact mode is on.
	 */
	private void updateContactLabel() {
		if(AppSettings.isContactMode(context)){
			int itemContact = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.CONTACT);
			if(itemContact != -1){
				remoteViews.setImageViewResource(itemIds[itemContact], widgetStyle.contact_sel);
			}
			statusText = getString(R.string.CONTACT) + "->" + statusText;
		}
	}

	/**
	 * Temp needs both the setting to be on and an active time window. Its prefix includes the
	 * formatted time-mode text in parentheses.
	 */
	private void updateTempLabel() {
		if(AppSettings.isTempMode(context) && Model.get(context).temp.timeMode.isTempTimeActive())
		{
			int itemTemp = WidgetItem.find(getWidgetItems(is4x1), WIDGET_ITEM.TEMP);
			if(itemTemp != -1){
				remoteViews.setImageViewResource(itemIds[itemTemp], widgetStyle.temp_sel);
			}
			String formatTempMode = Model.get(context).temp.timeMode.formatTempMode(context);
			statusText = getString(R.string.TEMP) + "(" + formatTempMode  + ")->" + statusText;
		}
	}
}
