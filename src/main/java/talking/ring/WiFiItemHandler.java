/*
 * Handler callback for taps on the WiFi list, with msg.arg1 giving the row and msg.obj the action,
 * "select" or "click". Select toggles whether the row's network is stored in the model's WiFi
 * list, adding it with the hard mode or removing its stored entry. Click opens a ring mode picker
 * for a stored network. The tapped row is kept in selectedIndex and selectedWifi, which
 * WiFiModeApplyHandler later reads.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;
import talking.ring.model.WiFiItem;
import talking.ring.picker.RingModePicker;

final class WiFiItemHandler implements Handler.Callback {
    
    final WiFiActivity activity;
    
    WiFiItemHandler(WiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        activity.selectedIndex = msg.arg1;
        activity.selectedWifi = activity.wifiListAdapter.getItems().get(activity.selectedIndex);
	        
        String action = (String) msg.obj;

        if (action.equals("select")) {
            // A row with a ring mode counts as stored; its model entry is found with equals, so
            // removal depends on WiFiItem.equals matching the adapter's item.
            if (activity.selectedWifi.ringMode != null) {
                int ind = -1;
                for (int i = 0; i < Model.get(activity.appContext).WiFiList.size(); i++) {
                    if (Model.get(activity.appContext).WiFiList.get(i).equals(activity.selectedWifi)) {
                        ind = i;
                        break;
                    }
                }            
                // If no entry matched, ind is still -1, and any exception from remove is caught
                // and printed.
                try {
                    Model.get(activity.appContext).WiFiList.remove(ind);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else {
                // A new entry copies the row's SSID and BSSID and starts in the hard mode.
                Model.get(activity.appContext).WiFiList.add(new WiFiItem(activity.selectedWifi.SSID, activity.selectedWifi.BSSID, Model.get(activity.appContext).hard));		            
            }            
            activity.refreshWifiList();
        }
        
        if (action.equals("click")) {
            // The picker is built on the first click and reused; rows without a ring mode open
            // nothing.
            if (activity.wifiModePicker == null) {
                activity.wifiModePicker = new RingModePicker(activity.activityRef, activity.wifiModeHandler);
            }
            if (activity.selectedWifi.ringMode != null) {
                activity.wifiModePicker.show(activity.selectedWifi.ringMode.type);
            }
        }
        
        return true;
    }
}
