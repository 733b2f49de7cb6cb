/*
 * A dialog button listener that passes its TabActivity to the static openFacebookSession. The
 * dialog itself is neither read nor dismissed here.
 */
package talking.ring;

import android.content.DialogInterface;

/**
 * Opens the Facebook session for any button press in the dialog; the button index is ignored.
 */
final class TabFeedbackDialogListener implements DialogInterface.OnClickListener {
    
    final TabActivity activity;
    
    TabFeedbackDialogListener(TabActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TabActivity.openFacebookSession(activity);
    }
}
