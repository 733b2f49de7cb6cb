/*
 * Picks the ring mode for the WiFi network the device is connected to, then starts playback: run
 * resolves a mode into the owner's rMode, and launchWorker logs it and, if the owner is still
 * running, starts a RingtonePlayer thread on the same owner.
 */
package talking.ring.receiver;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

import talking.ring.check.WifiUtils;
import talking.ring.model.Model;
import talking.ring.model.WiFiItem;

final class WifiRingModeTask
		implements Runnable {

	final RingController owner ;

	final int delayMs ;

	WifiRingModeTask(RingController owner) {
		this.owner = owner ;
		delayMs = 1000 ;
	}

	// Uses the ring mode of the connected known WiFi network, otherwise the "other" mode.
	@Override
	public final void run() {
		Context appContext = owner.context ;
		WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE) ;
		String wifiSSID = WifiUtils.getCurrentSsid(wm) ;
		if (wifiSSID != null && wifiSSID.length() != 0) {
			List<ScanResult> scanResults = wm.getScanResults() ;
			if (scanResults != null) {
				// The first listed network that is both in the scan results and equal to the
				// connected SSID wins; for example, when connected to a listed network whose item
				// holds a soft mode, rMode becomes that mode and run returns at once.
				for (WiFiItem item : Model.get(appContext).WiFiList) {
					ScanResult scanItem = WifiUtils.findScanResult(item.SSID, scanResults) ;
					if (scanItem != null && wifiSSID.equals(item.SSID)) {
						owner.rMode = item.ringMode ;
						launchWorker() ;
						return ;
					}
				}
			}
			owner.rMode = Model.get(appContext).wifiOther ;
			launchWorker() ;
		} else {
			owner.rMode = Model.get(appContext).wifiOther ;
			launchWorker();
		}
	}

	private void launchWorker() {
		Log.d(RingController.logTag, "select in wifi->" + owner.rMode.getDisplayText(owner.context)) ;
		if (owner.running) new Thread(new RingtonePlayer(owner)).start() ;
	}

} // class
