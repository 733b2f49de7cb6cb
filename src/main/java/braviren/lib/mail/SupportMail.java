package braviren.lib.mail;

import android.content.Context;

public final class SupportMail {

	/**
	 * Picks the address by exact package name; any package not listed gets the default address.
	 */
	public static String supportAddress(Context context) {
		
		String msg = "info@mail.example";

		String pn = context.getPackageName();
		
		if(pn.equals("lockscreen.one.touch.free")) {
			msg = "lockscreen@mail.example";
		} else if(pn.equals("talking.ring")) {
			msg = "talkingring@mail.example";
		} else if(pn.equals("widget.statistic")) {
			msg = "stat@mail.example";
		} else if(pn.equals("lockscreen.angle")) {
			msg = "angle@mail.example";
		} else if(pn.equals("close.apps")) {
			msg = "closeapps@mail.example";
		}

		return msg;
		
	}
	
}
