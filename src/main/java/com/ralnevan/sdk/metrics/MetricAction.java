package com.ralnevan.sdk.metrics;

/**
 * This class represents all possible metric actions and the action codes sent to the server
 * for each of them.
 */
public enum MetricAction {

    /**
     * These codes are stored and sent as the action. Renaming a constant is harmless, but changing
     * a code string changes what the server receives.
     */
    APP_OPENED("AO"),
    SN_CLICKED("NSCK"),
    SN_ACK("NSAK"),
    SN_DISP("NSDI"),
    OS_NOTIF_ENABLED("ONE"),
    OS_NOTIF_DISABLED("OND"),
    RN_INBOX_CLICKED("NRIC"),
    RN_DELETED("NRDE"),
    NOTIF_DISP("NRDI"),
    NOTIF_RICH_ACTION("NRA"),
    NOTIF_RICH_SHARED("NRS"),
    NOTIF_RICH_MAP("NRM"),
    AINE("AINE"),
    AIND("AIND");

    private String metricName;

    private MetricAction(String metricName) {
        this.metricName = metricName;
    }

    public final String getMetricName() {
        return this.metricName;
    }

}
