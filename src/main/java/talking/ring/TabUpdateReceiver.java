/*
 * Broadcast receiver that logs each broadcast it gets and refreshes the tab activity's mode items
 * from the model.
 */
package talking.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class TabUpdateReceiver extends BroadcastReceiver {

    final TabActivity activity;

    TabUpdateReceiver(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        Log.d("UPDATE_ACTIVITY_ACTION", "onReceive");
        activity.refreshModeItems();
    }
}
