/*
 * Runs one-shot location updates and posts each fix to the server. setupLocationListener registers
 * a network-provider listener and posts a timeout on a Handler. The first fix stops further
 * updates, cancels the timeout and hands the location to a background thread that sends it as
 * JSON. A send result, a timeout, a disabled provider or a registration failure each end in the
 * caller's onUpdateComplete, with a null location on every failure except a failed send. isSending
 * is shared between the listener and sendLocation so a second fix is not sent while one is in
 * flight. The static methods schedule or cancel an AlarmScheduler alarm for LocationIntentService.
 */
package com.ralnevan.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.LocationIntentService;
import com.ralnevan.sdk.api.RalnevanLocation;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.net.HttpURLConnection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests location updates, sends them to the server and schedules the periodic location update.
 */
public class LocationManger {

    private static final String TAG = "LocationManger";
    /**
     * Application context used for system services, SdkData lookups and sendLocation on the send
     * thread.
     */
    Context context;

    private RalnevanLocation.LocationUpdateListener locationUpdateListener;
    LocationManager locationManager;
    private Handler locationUpdateHandler;
    private Runnable locationTimeout;
    /**
     * Set when a fix is accepted and cleared on both returns of sendLocation; while true, later
     * fixes are ignored.
     */
    boolean isSending = false;

    public LocationManger(Context context) {
        // Only the application context is kept, so the manager does not hold on to an Activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The "ts" field is the time the payload is built, not the time of the fix, and "course"
     * carries the bearing; a JSONException propagates and is caught in sendLocation.
     */
    private static String buildLocationJSON(Context context, final Location location) throws
            JSONException {
        final JSONObject json = new JSONObject();
        json.put("appKey", SdkData.getAppKey(context));
        json.put("lat", location.getLatitude());
        json.put("lng", location.getLongitude());
        json.put("alt", location.getAltitude());
        json.put("accuracy", location.getAccuracy());
        json.put("provider", location.getProvider());
        json.put("speed", location.getSpeed());
        json.put("course", location.getBearing());
        final String now = ISO8601.toString(new Date());
        json.put("ts", now);
        return json.toString();
    }

    /**
     * Needs the handler, timeout and listener set by setupLocationListener, so it must not run
     * before that. It is reached from the send thread, the timeout runnable or onProviderDisabled,
     * so onUpdateComplete may run on any of those threads.
     */
    final void finishLocationUpdate(boolean success, final Location location) {

        Logger.i(TAG, "Location update finished...");
        locationUpdateHandler.removeCallbacks(locationTimeout);
        locationManager.removeUpdates(locationListener);
        locationUpdateListener.onUpdateComplete(success, location);
    }

    private LocationListener locationListener = new LocationListener() {

        @Override
        public synchronized void onLocationChanged(final Location location) {

            Logger.d(TAG, "Got location .. ");

            if(!isSending) {

                isSending = true;

                // One fix per update cycle, so further updates are stopped right away, and the
                // timeout no longer applies: the send below reports the outcome.
                locationManager.removeUpdates(this);
                locationUpdateHandler.removeCallbacks(locationTimeout);

                Logger.i(TAG, ("Location is, Lat: " + Double.toString(location.getLatitude()) + "Lon: " + Double
                        .toString(location.getLongitude())));

                // The network send runs off the callback thread; exceptions are caught, so
                // finishLocationUpdate always runs, reporting false but still passing the location
                // when the send fails.
                final Thread sendThread = new Thread(new Runnable() {

                    public void run() {
                        boolean success = false;
                        try {
                            success = sendLocation(context, location);
                        } catch (final Exception ex) {
                            Logger.e(TAG, "Error while trying to send location: ", ex);
                        }
                        finishLocationUpdate(success, location);
                    }
                });
                sendThread.start();
            }
        }

        @Override public void onProviderDisabled(String provider) {

            // Losing the provider ends the cycle as a failure with no location.
            finishLocationUpdate(false, null);
        }

        @Override public void onProviderEnabled(String provider) {
        }

        @Override public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * This function to start repetitive location update
     *
     * @param context Calling context
     */
    public static void startRepeatingUpdate(final Context context) {

        final AlarmScheduler alarm = new AlarmScheduler(context);
        final LocationIntentService listener = new LocationIntentService();
        alarm.schedule(listener, true, true);
    }

    /**
     * This function to stop repetitive location update
     *
     * @param context Calling context
     */
    public static void stopRepetitiveUpdate(final Context context) {

        final AlarmScheduler alarm = new AlarmScheduler(context);
        final LocationIntentService listener = new LocationIntentService();
        alarm.cancel(context, listener);
    }

    /**
     * Sends the location to the server.
     *
     * @return true if the server accepted the update
     */
    public boolean sendLocation(Context context, Location location) {

        boolean isSuccess = false;

        final String xid = SdkData.getXid(context);
        // Without an xid no request is made, and isSending is cleared so a later fix can still be
        // sent.
        if( xid == null || xid.length() == 0) {
            isSending = false;
            return false;
        }

        try {
            final String url = "https://sdk.api.push-service.example/2.0/location/" + SdkData.getXid(context) + "/update";
            final String postData = buildLocationJSON(context, location);
            Logger.d(TAG, "Sending location using this url: " + url + "  , and posting this data: " + postData);
            final HttpHelper.Response response = HttpHelper.postJson(url, postData);
            final int code = response.getHttpResponseCode();

            // Only 204 No Content counts as accepted; any other status, including 200, returns
            // false.
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                isSuccess = true;
                Logger.event(Logger.LogEvent.RALNEVAN_LOC_UPDATE, "success", postData);
            } else {
                isSuccess = false;
            }

            Logger.d(TAG, "Response: " + response.toString());
        } catch (final Exception e) {
            Logger.event(Logger.LogEvent.RALNEVAN_LOC_UPDATE, "failed");
            Logger.e(TAG, "Error while sending location.", e);
        }

        isSending = false;
        return isSuccess;
    }

    /**
     * Sets up the location listener with a timeout.
     *
     * @param updateTimeout timeout in milliseconds
     * @param locationUpdateListener notified when the update completes
     */
    public void setupLocationListener(int updateTimeout, RalnevanLocation.LocationUpdateListener locationUpdateListener) {

        this.locationUpdateListener = locationUpdateListener;
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // Looper thread, and the timeout runs there.
        locationUpdateHandler = new Handler();

        // Example: with updateTimeout 30000 and no fix within 30 s, the cycle ends as (false,
        // null) and updates are removed.
        locationTimeout = new Runnable() {

            @Override public void run() {

                finishLocationUpdate(false, null);
            }
        };

        locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE
        );

        try {
            // A minimum time and distance of 0 ask for every update from the network provider;
            // only the first one is used.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0,
                    locationListener
            );
            locationUpdateHandler.postDelayed(locationTimeout, updateTimeout);
        } catch (Exception ex) {
            // Any exception while registering or posting the timeout is reported at once as a
            // failure.
            locationUpdateListener.onUpdateComplete(false, null);
        }
    }

}
