/*
 * Runs one queued registration task, chosen by the REGISTRATION_TYPE extra. A C2DM task only sends
 * the REGISTER request and ends; the answer arrives at RalnevanBroadcastReceiver, which stores the
 * registration id and queues a registration or an update here. A registration stores the XID and
 * versions, starts the metrics alarm, starts the location alarm if enabled, and broadcasts
 * REGISTERED_ACTION.
 */
package com.ralnevan.sdk.alarm;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.api.RalnevanBroadcastReceiver;
import com.ralnevan.sdk.api.RalnevanSDK;
import com.ralnevan.sdk.location.LocationManger;
import com.ralnevan.sdk.queue.QueueManger;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one queued registration task: the request to C2DM, the registration with the push service,
 * or an update of the data the service holds.
 */
public class RegistrationIntentService extends QueueIntentService {

	/**
	 * The names of these constants are the values of the REGISTRATION_TYPE extra.
	 */
	public enum RegistrationType {
		C2DM_REGISTRATION,
		RALNEVAN_REGISTRATION,
		RALNEVAN_UPDATE
	}

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected QueueManger queue() {
		// A new queue object over the same stored queue on each call.
		return new RegistrationQueueManger(this);
	}

	@Override
	protected boolean runTask(Map<String, String> extras) throws Exception {
		// Missing extras or a missing type match no branch and end at the final true.
		String type = extras != null ? extras.get("REGISTRATION_TYPE") : null;
		if (RegistrationType.C2DM_REGISTRATION.name().equals(type)) {
			// The answer comes back as the REGISTRATION broadcast that RalnevanBroadcastReceiver
			// takes.
			Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
			register.setPackage("com.google.android.gsf");
			register.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			register.putExtra("sender", SdkData.getSenderId(this));
			startService(register);
			// True as soon as the request is sent, since the result comes back later as a
			// broadcast.
			return true;
		} else if (RegistrationType.RALNEVAN_REGISTRATION.name().equals(type)) {
			return registerDevice();
		} else if (RegistrationType.RALNEVAN_UPDATE.name().equals(type)) {
			return updateDevice();
		}
		// An unknown type counts as done, so it leaves the queue instead of being retried forever.
		return true;
	}

	/**
	 * With org.json, put with a null value removes the key, so an unset app key or registration id
	 * is left out of the body.
	 */
	private JSONObject deviceJson() throws Exception {
		JSONObject json = new JSONObject();
		json.put("appKey", SdkData.getAppKey(this));
		json.put("registrationId", SdkData.getRegistrationId(this));
		json.put("osVersion", Build.VERSION.SDK_INT);
		json.put("sdkVersion", RalnevanSDK.getSdkVerNumber());
		return json;
	}

	private boolean registerDevice() throws Exception {
		JSONObject json = deviceJson();
		String oldXid = SdkData.getOldXIDForTags(this);
		if (oldXid != null && oldXid.length() != 0) {
			json.put("oldXid", oldXid);
		}
		HttpHelper.Response response = HttpHelper.postJson(
				"https://sdk.api.push-service.example/2.0/registration", json.toString());
		// Only 200 counts as a successful registration; any other code returns false and the task
		// is retried after the back-off.
		if (response.getHttpResponseCode() != HttpURLConnection.HTTP_OK) {
			return false;
		}
		// A body without a string xid throws here, which run treats as a failure, so nothing below
		// is stored or started.
		SdkData.setXid(this, new JSONObject(response.getBody()).getString("xid"));
		SdkData.setLastUpdatedOSVer(this, Build.VERSION.SDK_INT);
		// The OS and SDK versions of this registration are stored with the XID.
		SdkData.setLastUpdatedSDKVer(this, RalnevanSDK.getSdkVerNumber());

		new AlarmScheduler(this).schedule(new MetricsIntentService(), true, true);
		if (SdkData.isRepetitiveLocUpdateEnabled(this)) {
			LocationManger.startRepeatingUpdate(this);
		}
		// setPackage keeps the broadcast inside this app, where RalnevanBroadcastReceiver calls
		// onRegistered.
		sendBroadcast(new Intent(RalnevanBroadcastReceiver.REGISTERED_ACTION).setPackage(getPackageName()));
		return true;
	}

	/**
	 * Without an XID there is nothing to update yet: the registration sends the current data.
	 */
	private boolean updateDevice() throws Exception {
		String xid = SdkData.getXid(this);
		// True drops the task, since no update can be sent without an XID.
		if (xid == null || xid.length() == 0) {
			return true;
		}
		JSONObject json = deviceJson();
		// A null old app key is left out of the body.
		json.put("oldAppKey", SdkData.getOldAppKey(this));
		HttpHelper.Response response = HttpHelper.postJson(
				"https://sdk.api.push-service.example/2.0/registration/" + xid + "/update", json.toString());
		// The update succeeds only on 204 No Content; 200 or any other code is retried.
		return response.getHttpResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
	}
}
