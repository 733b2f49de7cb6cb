/*
 * When the start tutorial is accepted, its dismissal is recorded in AppSettings first, and then
 * TabActivity switches to the tab named "Setting".
 */
package talking.ring;

import braviren.lib.dialog.CallbackHandler;
import talking.ring.check.AppSettings;

final class TabTutorHandler extends CallbackHandler {
    
    final TabActivity activity;
    
    TabTutorHandler(TabActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final void onAccept() {
        AppSettings.dismissStartTutor(activity.appContext);
        TabActivity.selectTab(activity, "Setting");
    }
}
