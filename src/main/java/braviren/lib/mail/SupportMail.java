/*
 * Picks the support email address for the running app by exact match on its package name. Any
 * package not in the list keeps the default address assigned first. The feedback and uninstall
 * mails use this address as their recipient.
 */
package braviren.lib.mail;

import android.content.Context;

public final class SupportMail {

	public static String supportAddress(Context context) {
		
		String address = "info@mail.example";

		String packageName = context.getPackageName();
		
		if(packageName.equals("lockscreen.one.touch.free")) {
			address = "lockscreen@mail.example";
		} else if(packageName.equals("talking.ring")) {
			address = "talkingring@mail.example";
		} else if(packageName.equals("widget.statistic")) {
			address = "stat@mail.example";
		} else if(packageName.equals("lockscreen.angle")) {
			address = "angle@mail.example";
		} else if(packageName.equals("close.apps")) {
			address = "closeapps@mail.example";
		}

		return address;
		
	}
	
}
