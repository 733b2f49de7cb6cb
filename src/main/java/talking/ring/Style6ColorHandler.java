/*
 * Writes a picked background value for widget style 6 through AppSettings. Nothing is redrawn
 * here, and returning true consumes the message.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.check.AppSettings;

final class Style6ColorHandler implements Handler.Callback {
    
    final StyleActivity activity;
    
    Style6ColorHandler(StyleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        // Saves arg1 as the background style for variant 6; msg.what and msg.obj are ignored.
        AppSettings.setWidgetStyleBg(activity.appContext, 6, msg.arg1);
        return true;
    }
}
