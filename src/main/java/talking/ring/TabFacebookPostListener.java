/*
 * Completion callback for a Facebook feed dialog: a post that returns a post_id shows a
 * confirmation, records the WiFi unlock in app settings and opens the WiFi screen.
 */
package talking.ring;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import talking.ring.check.AppSettings;

final class TabFacebookPostListener implements WebDialog.OnCompleteListener {
    
    final TabActivity activity;
    
    TabFacebookPostListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            final String postId = values.getString("post_id");
            // A dialog that completes without a post_id gets no unlock and no message.
            if (postId != null) {
                activity.showMessage(R.string.WifiActivated);
                AppSettings.setWifiUnlock(activity.appContext);
                activity.launchActivity(WiFiActivity.class);
            }
        } else if (!(error instanceof FacebookOperationCanceledException)) {
            // Reached only for errors other than a cancel, so a user cancelling the dialog sees no
            // message.
            activity.showMessage(R.string.FBErrorPosting);
        }
    }
}
