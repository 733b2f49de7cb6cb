/*
 * Handler callback that calls onAccept whenever a message's obj is a String containing
 * DialogResults.okResult. Subclasses override onAccept, and every message is reported as handled.
 */
package braviren.lib.dialog;

import android.os.Handler;
import android.os.Message;

public class CallbackHandler implements Handler.Callback {
	
	@Override
	public boolean handleMessage(Message msg) {

		String val = null;
		
		if(msg.obj instanceof String) {
			val = (String)msg.obj;
		}
		
		if(val != null) {
			
			if(val.contains(DialogResults.okResult)) {
				this.onAccept();
			}
				
		}
		
		return true;
	}

	
	
	protected void onAccept() {
		
	}
}
