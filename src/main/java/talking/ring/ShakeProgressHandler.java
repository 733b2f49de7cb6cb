/*
 * Handler callback that, on each message, reads the shake detector's current value, adds it to the
 * activity's history and sets the progress bar to the history maximum.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ShakeProgressHandler implements Handler.Callback {
    
    final ShakeActivity activity;
    
    ShakeProgressHandler(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is not running, or before its progress bar
        // exists, are consumed without reading the detector.
        if (activity.running) {
            if (activity.shakeProgress != null) {
                int shake = activity.shakeDetector.getCurVal();
                Log.d(activity.tag, "currShake:" + shake);

                activity.addToHistory(shake);

                // The bar shows the largest value in the history rather than the latest reading.
                activity.shakeProgress.setProgress(activity.getHistoryMax());
            }
        }
        return true;
    }
}
