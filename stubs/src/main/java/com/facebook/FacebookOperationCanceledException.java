/*
 * Stand-in for the Facebook SDK's "user cancelled" error.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message-only here, unlike the SDK's several constructors.
	 */
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
