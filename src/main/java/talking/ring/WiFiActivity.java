/*
 * Lists scanned Wi-Fi networks in an adapter backed by Model.get(appContext).WiFiList, plus one
 * ring mode for all other access points. The list is filled from the WifiManager's latest scan
 * results and the current SSID. btWifiRelaod starts a new scan, and scan-result broadcasts go to
 * WiFiUpdateReceiver. Item actions and mode choices come back through Handlers that wrap the WiFi*
 * helper classes. Back starts the widget update service, and onDestroy dismisses the pickers and
 * the wait dialog.
 */
package talking.ring;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import braviren.lib.dialog.WaitDialog;
import talking.ring.adapter.WifiAdapter;
import talking.ring.check.WifiUtils;
import talking.ring.model.Model;
import talking.ring.model.WiFiItem;
import talking.ring.picker.RingModePicker;
import talking.ring.service.UpdateWidgetService;

public class WiFiActivity extends BaseListActivity {
	private String logTag = WiFiActivity.class.getSimpleName();
	
	private WiFiUpdateReceiver scanReceiver;
	
	private WifiManager wifiManager;
	
	WaitDialog scanWaitDialog;
	RingModePicker wifiModePicker;
	private RingModePicker otherPointPicker;
	
	WifiAdapter wifiListAdapter;
	private Button otherPointButton;
	private ImageView otherPointIcon;
	
	int selectedIndex;
	WiFiItem selectedWifi;
	
	private boolean openedAsWifiDialog;
	
	@SuppressLint("HandlerLeak")
	private Handler itemHandler = new Handler(new WiFiItemHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate");
		
		setContentView(R.layout.wi_fi);
		setupActionBar();
		
		otherPointButton = (Button) findViewById(R.id.btWifiOtherPoint);
		otherPointIcon = (ImageView) findViewById(R.id.itemImage);
		
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		scanReceiver = new WiFiUpdateReceiver(this);		
		// The receiver is registered here only for scan results. onDestroy unregisters it inside a
		// try block.
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		
		wifiListAdapter = new WifiAdapter(this, itemHandler, Model.get(appContext).WiFiList);		
		this.setListAdapter(wifiListAdapter);	
		
		ListView list = getListView();
		list.setDividerHeight(0);
		
		// The list is filled at once from the last available scan results, before any new scan is
		// run.
		refreshWifiList();
		refreshOtherPointText();		
		
		openedAsWifiDialog = getIntent().getBooleanExtra("OPEN_WIFI_DIALOG", false);
	}
	
	
	public void btWifiRelaod(View v) 
	{
		if (scanWaitDialog == null) {
			scanWaitDialog = new WaitDialog(activityRef);
		}
		
		// startScan runs before the enabled check, so a scan is attempted even when Wi-Fi is off.
		// If the scan is refused or Wi-Fi is off, the system Wi-Fi settings open instead of the
		// wait dialog.
		if (!wifiManager.startScan() || !wifiManager.isWifiEnabled()) {
			startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
		} else {
			scanWaitDialog.show();
		}
	}
	
	final void refreshWifiList() {
		wifiListAdapter.update(wifiManager.getScanResults(), WifiUtils.getCurrentSsid(wifiManager));		
	}	
	
	@SuppressLint("HandlerLeak")
	Handler wifiModeHandler = new Handler(new WiFiModeApplyHandler(this));
	
	@SuppressLint("HandlerLeak")
	private Handler otherPointHandler = new Handler(new WiFiOtherModeHandler(this));
	
	public void btWifiOtherPoint(View v)
	{
		if (otherPointPicker == null) {
			otherPointPicker = new RingModePicker(activityRef, otherPointHandler);
		}
		
		// The picker is created once and reused, and it opens with the current wifiOther type
		// preselected. The choice returns through otherPointHandler.
		otherPointPicker.show(Model.get(appContext).wifiOther.type);		
	}
	
	final void refreshOtherPointText() {
		// The label is followed by the mode name in bold red HTML markup, which Html.fromHtml
		// turns into styled text for the button.
		String otherText = getString(R.string.btWifiOtherPoint) + "\n<br><b><font color='#FF0000'>" + 
				Model.get(appContext).wifiOther.getDisplayText(appContext) + "</font></b>";
		otherPointButton.setText(Html.fromHtml(otherText));
		otherPointIcon.setImageResource(Model.get(appContext).wifiOther.getDisplayImg(appContext));
	}
	
	
	@Override
	public void onBackPressed() 
	{
		// When the screen was opened with OPEN_WIFI_DIALOG, the task is moved to the background
		// before the normal back handling.
		if (openedAsWifiDialog) {
			moveTaskToBack(true);
		}
		
		super.onBackPressed();
		appContext.startService(new Intent(appContext, UpdateWidgetService.class));
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (wifiModePicker != null) {
			wifiModePicker.dismiss();
		}
		
		if (otherPointPicker != null) {
			otherPointPicker.dismiss();
		}
		
		if (scanWaitDialog != null) {
			scanWaitDialog.dismiss();
		}
		
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it here keeps onDestroy from failing.
		try {
			unregisterReceiver(scanReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
