/*
 * Stand-in for the Facebook SDK's Session (a sign-in service, not rebuilt here). It always
 * refuses: the session it opens is reported to the callback as not opened.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	/**
	 * Ignores allowLoginUI and calls back before returning, while the SDK can open the session and
	 * reports to the callback later.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		callback.call(activeSession, SessionState.CLOSED_LOGIN_FAILED, null);
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return false;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
