/*
 * Handler callback that applies the mode label picked in the WiFi mode picker to the stored
 * network the user last tapped, then redraws the list. Stored entries are matched to
 * activity.selectedWifi by SSID alone, so every entry with that SSID gets the mode, whatever its
 * BSSID. A label other than hard, soft, silent or manual changes nothing.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;
import talking.ring.model.WiFiItem;

final class WiFiModeApplyHandler implements Handler.Callback {
    
    final WiFiActivity activity;
    
    WiFiModeApplyHandler(WiFiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        for (WiFiItem item : Model.get(activity.appContext).WiFiList) {
            if (item.SSID.equals(activity.selectedWifi.SSID)) {
                if (msg.obj.equals(activity.getString(R.string.btHard))) {
                    item.ringMode = Model.get(activity.appContext).hard;
                } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
                    item.ringMode = Model.get(activity.appContext).soft;
                } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
                    item.ringMode = Model.get(activity.appContext).silent;
                } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
                    item.ringMode = Model.get(activity.appContext).manual;
                }
            }
        }    	        
        // The list is redrawn even when no entry matched.
        activity.refreshWifiList();
        
        return true;
    }
}
