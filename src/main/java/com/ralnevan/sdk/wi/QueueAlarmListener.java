/*
 * Adds hooks to the alarm listener that lengthen the retry wait after failures and reset it.
 */
package com.ralnevan.sdk.wi;

import android.content.Context;

/**
 * An alarm listener that runs queued tasks and waits longer after each failure.
 */
public interface QueueAlarmListener extends AlarmListener {

	void increaseBackOff(Context context);

	void cancelBackOff(Context context);
}
