/*
 * Each constant carries the store's numeric code, and valueOf searches the constants one by one.
 */
package talking.ring.billing;

/**
 * The store's answer to a request; any code the app does not know counts as RESULT_ERROR.
 */
public enum ResponseCode {
	RESULT_OK(0),
	RESULT_USER_CANCELED(1),
	RESULT_ERROR(6);

	final int code;

	private ResponseCode(int code) {
		this.code = code;
	}

	static ResponseCode valueOf(int code) {
		for (ResponseCode responseCode : values()) {
			if (responseCode.code == code) {
				return responseCode;
			}
		}
		// Example: code 3 matches no constant and falls through to here.
		return RESULT_ERROR;
	}
}
