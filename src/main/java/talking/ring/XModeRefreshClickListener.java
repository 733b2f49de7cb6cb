package talking.ring;

import android.content.DialogInterface;

final class XModeRefreshClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeRefreshClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBarsToRing();
        activity.superOnBackPressed();
    }
}
