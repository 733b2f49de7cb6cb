/*
 * Starts the setup walkthrough when the master dialog is accepted. The SetupDialog is kept in
 * TabActivity.setupDialog, and its answers go to setupStepHandler.
 */
package talking.ring;

import android.os.Handler;

import braviren.lib.dialog.CallbackHandler;
import braviren.lib.dialog.SetupDialog;

final class TabMasterHandler extends CallbackHandler {
    
    final TabActivity activity;
    
    TabMasterHandler(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onAccept() {
        // The setup dialog is built once and reused across accepts. That is why it is reset before
        // every show.
        if (activity.setupDialog == null) {
            // Handler(Callback) binds to the calling thread's Looper, so onAccept must run on a
            // thread that has one, such as the main thread.
            activity.setupDialog = new SetupDialog(activity.activityRef, new Handler(activity.setupStepHandler));
        }
        activity.setupDialog.reset();
        activity.setupDialog.show();
    }
}
