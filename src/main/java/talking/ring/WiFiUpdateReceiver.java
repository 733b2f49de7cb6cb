package talking.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WiFiUpdateReceiver extends BroadcastReceiver {
    
    final WiFiActivity activity;
    
    private WiFiUpdateReceiver(WiFiActivity activity) {
        this.activity = activity;
    }

    // The byte argument only selects this package-visible constructor.
    WiFiUpdateReceiver(WiFiActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {	            
        // The scanner may not exist yet. The list is refreshed either way.
        if (activity.scanWaitDialog != null) {
            activity.scanWaitDialog.hide();
        }        
        activity.refreshWifiList();
    }
}
