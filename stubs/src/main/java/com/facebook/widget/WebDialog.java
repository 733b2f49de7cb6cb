/*
 * Stand-in for the Facebook SDK's feed dialog (a sign-in service, not rebuilt here). It posts
 * nothing: show() completes at once with a FacebookException.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final OnCompleteListener listener;

	WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (listener != null) {
			listener.onComplete(null, new FacebookException("Facebook is not available"));
		}
	}

	public static class FeedDialogBuilder {

		private OnCompleteListener listener;

		/**
		 * Ignores the context, session and parameters, which the SDK's builder uses to make its
		 * feed page.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}
}
