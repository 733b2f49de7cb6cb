package talking.ring;

import android.content.DialogInterface;

final class XModeSecondClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeSecondClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBarsToRing();
    }
}
