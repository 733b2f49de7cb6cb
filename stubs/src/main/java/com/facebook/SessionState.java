/*
 * Stand-in for the Facebook SDK's session states; the sign-in stand-in only ever fails.
 */
package com.facebook;

public enum SessionState {
	/**
	 * Only one state here; the SDK also has others, such as OPENED.
	 */
	CLOSED_LOGIN_FAILED
}
