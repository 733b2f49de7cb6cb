package com.ralnevan.sdk.c2dm;

/**
 * Constant groups for the C2DM flow. The strings must match exactly what the platform sends and
 * expects, so they are not free to rename.
 */
public interface GoogleCloudConstants {

    /**
     * Service Error codes
     */
    public interface ErrorCode {

	String ERR_TOO_MANY_REGISTRATIONS = "TOO_MANY_REGISTRATIONS";

	String ERR_AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";

	String ERR_INVALID_PARAMETERS = "INVALID_PARAMETERS";

	String ERR_INVALID_SENDER = "INVALID_SENDER";

	String ERR_PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";

	String ERR_ACCOUNT_MISSING = "ACCOUNT_MISSING";

	/**
	 * C2DM Service is temporary not available
	 */
	String ERR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    }

    /**
     *
     * Intent Extra keys constants.
     * "error": contains the error info
     *
     */
    public interface Extra {
        /**
         * Keys of the extras read from a registration result intent.
         */
        String EXTRA_REGISTRATION_ID = "registration_id";
        String EXTRA_UNREGISTERED = "unregistered";
        String EXTRA_ERROR = "error";
    }

    /**
     * "com.google.android.c2dm.intent.RECEIVE": receiving C2DM Push Alerts
     * 
     * "com.google.android.c2dm.intent.REGISTRATION": results from C2DM registration server.
     *
     */
    public interface Intent {
	/**
	 * Action names must stay identical to the platform's C2DM actions or no intents will match.
	 */
	String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
    }
}
