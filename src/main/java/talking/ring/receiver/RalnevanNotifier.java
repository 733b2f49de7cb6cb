/*
 * Handles push events for the app by writing them to the log. A message's title and content arrive
 * as bundle extras under keys defined by the push SDK. After registration, the SDK looks up two
 * identifiers from the context, and this class logs them. Nothing is stored or passed on.
 */
package talking.ring.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralnevan.sdk.api.RalnevanBroadcastReceiver;
import com.ralnevan.sdk.api.RalnevanSDK;

/**
 * Receiver for Ralnevan push events. Each callback only logs what it gets.
 */
public class RalnevanNotifier extends RalnevanBroadcastReceiver {

  String logTag= RalnevanNotifier.class.getName();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Calls the base receiver first, so its own handling of the broadcast still runs.
    super.onReceive(context, intent);
    Log.d(logTag, "onReceive");
  }

  @Override
  public void onMessage(Context context, Bundle extras) {
    // extras must not be null, since getString is called on it directly.
    Log.d(logTag, "onMessage");
    // Get message title
    String notification_title = extras.getString("com.ralnevan.sdk.NOTIFICATION_TITLE");

    // Get message content
    String notification_content = extras.getString("com.ralnevan.sdk.NOTIFICATION_CONTENT");
    
    Log.d(logTag, "Notification Title: " + notification_title);
    Log.d(logTag, "Notification Content: " + notification_content);
  }

  @Override
  public void onRegistered(Context context) {
    Log.d(logTag, "onRegistered");

    Log.d(logTag,"XID is: " + RalnevanSDK.getXidKey(context));
    Log.d(logTag,"GCM registrationId is: "
        + RalnevanSDK.getRegistrationId(context));    
  }

  @Override
  public void onC2dmError(Context ctx, String errorId) {
	  Log.d(logTag,"ErrorId: " + errorId);
  }  
  
}
