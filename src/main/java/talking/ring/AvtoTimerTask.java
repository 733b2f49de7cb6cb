/*
 * Forwards each timer tick to the activity's timerHandler as a message with what = 3, so the
 * handler's thread does the work, not the timer's.
 */
package talking.ring;

import android.os.Message;

import java.util.TimerTask;

final class AvtoTimerTask extends TimerTask {
    final AvtoActivity activity;
    AvtoTimerTask(AvtoActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        Message message = Message.obtain(activity.timerHandler, 3);
        activity.timerHandler.sendMessage(message);
    }
}
