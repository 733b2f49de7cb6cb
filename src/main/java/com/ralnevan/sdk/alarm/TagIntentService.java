/*
 * Sends one queued tag or untag for this device to the push service. Tasks with no extras are
 * dropped; without an XID the task fails and stays queued, retried after the growing back-off.
 * Only a 204 answer takes it off the queue.
 */
package com.ralnevan.sdk.alarm;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.queue.QueueManger;
import com.ralnevan.sdk.queue.TagQueueManger;
import com.ralnevan.sdk.util.HttpHelper;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one queued tag or untag to the push service; it waits in the queue until the device has
 * its XID.
 */
public class TagIntentService extends QueueIntentService {

	/**
	 * Their names are the values of the TAG_ACTION_TYPE extra.
	 */
	public enum TagActionType {
		ADD_TAG,
		UNTAG
	}

	public TagIntentService() {
		super("TagIntentService");
	}

	@Override
	protected QueueManger queue() {
		return new TagQueueManger(this);
	}

	@Override
	protected boolean runTask(Map<String, String> extras) throws Exception {
		if (extras == null) {
			// Without extras there is no tag to send, so the task is dropped rather than retried.
			return true;
		}
		String xid = SdkData.getXid(this);
		if (xid == null || xid.length() == 0) {
			// False keeps the tag queued until registration has stored an XID.
			return false;
		}
		// Only UNTAG gives the remove path; ADD_TAG, any other value or no value gives add.
		String action = TagActionType.UNTAG.name().equals(extras.get("TAG_ACTION_TYPE")) ? "remove" : "add";
		JSONObject json = new JSONObject();
		json.put("appKey", SdkData.getAppKey(this));
		json.put("tag", extras.get("tag"));
		HttpHelper.Response response = HttpHelper.postJson(
				"https://sdk.api.push-service.example/2.0/tags/" + xid + "/" + action, json.toString());
		// Any code other than 204 leaves the task queued for a later try.
		return response.getHttpResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
	}
}
