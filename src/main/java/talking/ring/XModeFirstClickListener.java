package talking.ring;

import android.content.DialogInterface;

final class XModeFirstClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeFirstClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetToDefaults();
    }
}
