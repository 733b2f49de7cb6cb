/*
 * Completion listener for a Facebook feed dialog: a post that returns an id unlocks Wi-Fi mode in
 * settings and opens the Wi-Fi screen, and any error other than a cancel shows a posting error.
 */
package talking.ring;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import talking.ring.check.AppSettings;

final class FacebookPostCompleteListener implements WebDialog.OnCompleteListener {
    final SettingActivity settingsActivity;

    FacebookPostCompleteListener(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            final String postId = values.getString("post_id");

            // Without a post id nothing is unlocked and no message is shown.
            if (postId != null) {
                settingsActivity.showMessage(R.string.WifiActivated);

                AppSettings.setWifiUnlock(settingsActivity.appContext);

                settingsActivity.launchActivity(WiFiActivity.class);
            }
        } else if (!(error instanceof FacebookOperationCanceledException))
            settingsActivity.showMessage(R.string.FBErrorPosting);
    }
}
