/*
 * Maps each layout the library inflates to the host app's generated layout id, so library code
 * uses these constants rather than the host's R.
 */
package braviren.lib;

import talking.ring.R;

/**
 * Layouts the library inflates, taken from the host app's R.
 */
public final class LayoutIds {
	public static final int waitDialog = R.layout.lib_wait_dialog;
	public static final int feedbackDialog = R.layout.lib_feedback_dialog;
	public static final int imageDialog = R.layout.lib_image_dialog;
	public static final int otherAppActivity = R.layout.lib_other_app_activity;
	public static final int uninstallActivity = R.layout.lib_uninstall_activity;
	public static final int choiceRow = R.layout.lib_choice_row;
}
