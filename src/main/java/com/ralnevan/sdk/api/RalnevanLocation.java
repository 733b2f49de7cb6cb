package com.ralnevan.sdk.api;

import android.content.Context;
import android.location.Location;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.location.LocationManger;

/**
 * Class to perform location updates manually and to enable/disable
 * repetitive location updates.
 *
 */
public class RalnevanLocation {

	public interface LocationUpdateListener {
		/**
		 * Updates regarding location registration status
		 * @param success , result of sending the location.
		 * @param location , the location that was updated.
		 */
		void onUpdateComplete(boolean success,Location location);
	};
	
	Context context;
	LocationManger locationManager;
	
	/**
	 * Creates an instance bound to the given context.
	 * @param context , context of the activity.
	 */
	public RalnevanLocation(Context context){
		this.context = context;
		locationManager = new LocationManger(context);
	}
	
	
	/**
	 * Stops the repeating update only if the flag says it is enabled, then always stores the flag
	 * as disabled.
	 */
	public static void disableRepetitiveLocUpdate(Context context){
		if(SdkData.isRepetitiveLocUpdateEnabled(context))
			LocationManger.stopRepetitiveUpdate(context);
		SdkData.enableLocRepetitiveUpdate(false,context);
	}

	/**
	 * Starts the repeating update only when an XID exists and it is not already enabled. The flag
	 * is stored as enabled in every case.
	 */
	public static void enableRepetitiveLocUpdate(Context context){
		if(SdkData.getXid(context)!=null)
			if(!SdkData.isRepetitiveLocUpdateEnabled(context))
				LocationManger.startRepeatingUpdate(context);
		SdkData.enableLocRepetitiveUpdate(true,context);
	}

	public static boolean isRepetitiveLocUpdateEnabled(Context context){
		return SdkData.isRepetitiveLocUpdateEnabled(context);
	}
	
	/**
	 * Method requests a new location update, waiting at most the given time for a fix.
	 * @param updateTimeout , milliseconds to wait for a fix.
	 * @param listener , interface having update about new location and its status
	 */
	public void updateLocation(int updateTimeout, LocationUpdateListener listener){
		locationManager.setupLocationListener(updateTimeout, listener);
	}
	/**
	 * Method which sends a specific location to the server on a background thread. Once it is processed, notifies the status by callback.
	 * @param location , location to send.
	 * @param listener , interface having update about new location and its status
	 */
	public void updateLocation(final Location location, final LocationUpdateListener listener){
		// The listener is called on this new thread, not the caller's. A null listener just skips
		// the callback.
		new Thread(new Runnable() {
			public void run() {
				boolean status = locationManager.sendLocation(context,location);
				if(listener!=null)
					listener.onUpdateComplete(status,location);
			}
		}).start();
	}
	
}
