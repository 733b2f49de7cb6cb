package talking.ring;

import android.content.DialogInterface;

final class XModeThirdClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeThirdClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.superOnBackPressed();
    }
}
