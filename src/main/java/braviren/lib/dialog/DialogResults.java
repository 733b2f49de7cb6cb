package braviren.lib.dialog;

import android.app.Activity;
import android.os.Handler;

public class DialogResults {

	private static String logTag = DialogResults.class.getSimpleName();
			
	private Activity activity;
	private Handler handler;
	
	/**
	 * Receivers match with contains, so neither value may contain the other; "OK" and "CANCEL" do
	 * not.
	 */
	public static String okResult = "OK";
	public static String cancelResult = "CANCEL";

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (activity != null || handler != null) {
			String tag = logTag;
		}
	}
	
}
