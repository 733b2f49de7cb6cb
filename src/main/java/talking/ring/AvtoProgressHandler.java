/*
 * Handler callback that, while the activity is playing and has a progress bar, shows the noise
 * meter's average as that bar's secondary progress.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import talking.ring.noise.NoiseMeter;

final class AvtoProgressHandler implements Handler.Callback {
    final AvtoActivity activity;

    AvtoProgressHandler(AvtoActivity a) {
        activity = a;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (activity.playing && activity.progressBar != null) {

            Log.d("getAver", "" + NoiseMeter.getAverage());
            activity.progressBar.setSecondaryProgress(NoiseMeter.getAverage());
        }

        // True marks the message handled.
        return true;
    }
}
