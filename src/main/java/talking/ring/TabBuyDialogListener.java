/*
 * Dialog button listener that opens the purchase screen through the tab activity; which button was
 * pressed is not checked.
 */
package talking.ring;

import android.content.DialogInterface;

final class TabBuyDialogListener implements DialogInterface.OnClickListener {

    final TabActivity activity;

    TabBuyDialogListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.launchActivity(BuyActivity.class);
    }
}
