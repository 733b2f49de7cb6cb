/*
 * Facebook session status callback that publishes the feed through TabActivity once the session
 * reports it is open; other states and any exception are ignored.
 */
package talking.ring;

import com.facebook.Session;
import com.facebook.SessionState;

final class TabFacebookSessionCallback implements Session.StatusCallback {
    
    final TabActivity activity;
    
    TabFacebookSessionCallback(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            TabActivity.publishFeed(activity);
        }
    }
}
