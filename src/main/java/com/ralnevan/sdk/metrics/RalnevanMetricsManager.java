/*
 * Stores metric events locally and uploads them in one batch. addMetric writes each action code,
 * value and current time through MetricsDataAccess. sendAllStats reads every stored metric, wraps
 * them with the app key into an "events" array and posts them for the user's xid, deleting the
 * stored metrics only when the server accepts them. Both methods lock on the class, so no metric
 * can be added between the read and the delete.
 */
package com.ralnevan.sdk.metrics;

import android.content.Context;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.db.MetricsDataAccess;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RalnevanMetricsManager {
    private static final String TAG = "RalnevanMetricsManager";

    public static void addMetric(Context context, MetricAction metricAction, String actionValue) {

        synchronized (RalnevanMetricsManager.class) {
            Logger.d(TAG, "***~~~ Adding metric with this action = " + metricAction.getMetricName() + ", and this value = " +
                    actionValue);
            MetricsDataAccess metricsDA = new MetricsDataAccess(context);
            // The time is taken when the metric is recorded, not when it is sent.
            metricsDA.addMetric(metricAction.getMetricName(), actionValue, new Date());
        }
    }


    /**
     * Builds {appKey, events:[{action, value, timeStamp}]} with ISO 8601 times. It returns null on
     * any error, which makes sendAllStats skip the upload and keep the stored metrics.
     */
    private static JSONObject createMetricsJSONObject(Context context, ArrayList<Metric> metricActions) {
        JSONObject statsJSONObject = null;
        try {
            statsJSONObject = new JSONObject();
            statsJSONObject.put("appKey", SdkData.getAppKey(context));

            JSONArray events = new JSONArray();
            for(Metric metricAction : metricActions) {
                JSONObject action = new JSONObject();
                action.put("action", metricAction.getAction());
                action.put("value", metricAction.getValue());
                String date = ISO8601.toString(metricAction.getTimeStamp());
                action.put("timeStamp", date);
                events.put(action);
            }

            statsJSONObject.put("events", events);

        } catch (Exception e) {
            Logger.e("", "error in stats Json", e);
            statsJSONObject = null;
        }
        return statsJSONObject;
    }


    public static void removeAllMetrics(Context context) {
        MetricsDataAccess metricsDA = new MetricsDataAccess(context);
        metricsDA.removeAllMetrics();
    }

    public static void sendAllStats(Context context) {
        synchronized (RalnevanMetricsManager.class) {

            Logger.d(TAG, "Trying to send metrics");

            MetricsDataAccess metricsDA = new MetricsDataAccess(context);
            // The read, the post and removeAllMetrics all run under the class lock, so the delete
            // removes exactly the metrics that were sent.
            ArrayList<Metric> metricActions = metricsDA.getAllMetrics();

            if(metricActions != null && metricActions.size() > 0) {
                JSONObject statsJSON = createMetricsJSONObject(context, metricActions);

                if(statsJSON != null) {

                    try {
                        Logger.i(TAG, "Sending the following metrics json: " + statsJSON.toString());
                        final HttpHelper.Response response = HttpHelper.postJson(
                                "https://sdk.api.push-service.example/2.0/metrics/user/" + SdkData.getXid(context),
                                statsJSON.toString()
                        );

                        // The upload is accepted on 204 No Content or a "SUCCESS" response message
                        // in any case. Any other result keeps the metrics for the next call, and
                        // so does an IOException.
                        if(response.getHttpResponseCode() == HttpURLConnection.HTTP_NO_CONTENT || response.getResponseMessage
                                ().equalsIgnoreCase("SUCCESS")) {
                            metricsDA.removeAllMetrics();
                            Logger.i(TAG, "metrics sent successfully");
                            Logger.event(
                                    Logger.LogEvent.RALNEVAN_SEND_METRICS,
                                    "success",
                                    statsJSON.toString()
                            );
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, "Error while trying to send all metrics", e);
                        Logger.event(
                                Logger.LogEvent.RALNEVAN_SEND_METRICS,
                                "failed"
                        );
                    }
                }

            }else {
                Logger.d(TAG, "No Metrics to send.");
            }
        }
    }

}
