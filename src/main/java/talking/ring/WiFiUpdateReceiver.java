package talking.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WiFiUpdateReceiver extends BroadcastReceiver {
    
    final WiFiActivity activity;
    
    WiFiUpdateReceiver(WiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {	            
        // The wait dialog may not exist yet. The list is refreshed either way.
        if (activity.scanWaitDialog != null) {
            activity.scanWaitDialog.hide();
        }        
        activity.refreshWifiList();
    }
}
