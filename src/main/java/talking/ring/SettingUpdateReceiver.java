/*
 * Broadcast receiver that logs each broadcast it gets and has the settings activity recompute its
 * preference summaries; it keeps no state beyond the activity reference.
 */
package talking.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SettingUpdateReceiver extends BroadcastReceiver {
    
    final SettingActivity activity;
    
    SettingUpdateReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        Log.d("UPDATE_ACTIVITY_ACTION", "onReceive");
        activity.updateSummaries();
    }
}
