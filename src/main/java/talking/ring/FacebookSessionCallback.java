/*
 * Session status callback that opens the feed dialog in the settings activity each time the
 * session reports opened; other states and any exception are ignored.
 */
package talking.ring;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final SettingActivity settingsActivity;

    FacebookSessionCallback(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened())
            settingsActivity.publishFeedDialog();
    }
}
