/*
 * Button click listener that makes the settings activity open the purchase screen through its own
 * launch helper.
 */
package talking.ring;

import android.view.View;

final class SettingBuyListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
    SettingBuyListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.launchActivity(BuyActivity.class);
    }
}
