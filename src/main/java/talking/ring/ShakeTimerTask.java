/*
 * Timer task that, on each run, posts message code 3 to the activity's handler, so the handling
 * happens on the handler's thread instead of the timer thread.
 */
package talking.ring;

import android.os.Message;

import java.util.TimerTask;

final class ShakeTimerTask extends TimerTask {
    
    final ShakeActivity activity;
    
    ShakeTimerTask(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = Message.obtain(activity.handler, 3);
        activity.handler.sendMessage(message);
    }
}
