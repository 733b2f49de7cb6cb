/*
 * Hourly alarm that sends the last location known to the network provider.
 */
package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ralnevan.sdk.location.LocationManger;

import java.util.Map;

/**
 * The repeating location update: every hour the last network location is sent.
 */
public class LocationIntentService extends AlarmIntentService {

	public LocationIntentService() {
		super("LocationIntentService");
	}

	@Override
	public long getPeriod() {
		return AlarmManager.INTERVAL_HOUR;
	}

	@Override
	protected void run(Map<String, String> extras) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the last cached fix is read; no new fix is requested.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// With no cached location nothing is sent this hour, and the next firing tries again.
		if (location != null) {
			new LocationManger(this).sendLocation(this, location);
		}
	}
}
