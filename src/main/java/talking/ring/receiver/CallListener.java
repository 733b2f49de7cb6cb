/*
 * On each broadcast, reads the current call state and the incoming-number extra, only to log them,
 * and then starts WorkSevice. The number is null when the intent carries no such extra.
 */
package talking.ring.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import talking.ring.service.WorkSevice;

public class CallListener extends BroadcastReceiver {

	private String logTag;

	public CallListener() {
		logTag=CallListener.class.getSimpleName();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		
		int iCallState = telephonyManager.getCallState();
	    
	    String sPhoneNum =intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
	    
	    Log.d(logTag, "onReceive, state:" + iCallState +",number:"+ sPhoneNum);
	    
	    Intent i = new Intent(context,WorkSevice.class);
	    context.startService(i);		 	    	
	}

}
