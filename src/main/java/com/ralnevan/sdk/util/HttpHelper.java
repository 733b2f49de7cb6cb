/*
 * Sends one JSON POST per call over HttpURLConnection and returns the status code, reason phrase
 * and whole body as a Response. postJson first rewrites the URL when the override property is set.
 * It then writes the body as UTF-8, reads either the normal or the error stream, and always
 * disconnects. Network and stream failures are thrown as IOException, while HTTP error statuses
 * come back as an ordinary Response.
 */
package com.ralnevan.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the push service. The system property ralnevan.sdk.server, when set, replaces
 * the service's host in every URL (for example http://127.0.0.1:8080).
 */
public final class HttpHelper {

	/**
	 * Only URLs that begin with exactly this prefix are rewritten by the override; any other URL
	 * is used as given.
	 */
	static final String SERVICE_HOST = "https://sdk.api.push-service.example";

	/**
	 * Immutable result of one call; the body is never null but may be empty.
	 */
	public static final class Response {
		private final int code;
		private final String message;
		private final String body;

		Response(int code, String message, String body) {
			this.code = code;
			this.message = message;
			this.body = body;
		}

		public int getHttpResponseCode() {
			return code;
		}

		/**
		 * The status line's reason phrase, "" when the server sent none.
		 */
		public String getResponseMessage() {
			return message;
		}

		public String getBody() {
			return body;
		}

		@Override
		public String toString() {
			return code + " " + message + " " + body;
		}
	}

	public static Response postJson(String url, String json) throws IOException {
		String server = System.getProperty("ralnevan.sdk.server");
		// Example: with the property set, SERVICE_HOST + "/tags" becomes the property value +
		// "/tags". The property is read again on every call.
		if (server != null && url.startsWith(SERVICE_HOST)) {
			url = server + url.substring(SERVICE_HOST.length());
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Each timeout is 15 seconds, so a stalled server ends the call with an IOException
			// instead of blocking forever.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();

			int code = connection.getResponseCode();
			String message = connection.getResponseMessage();
			// Statuses of 400 and above carry their body on the error stream; getErrorStream can
			// return null, which leaves the body empty.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				in.close();
			}
			// The bytes are decoded as UTF-8 whatever charset the server declared.
			return new Response(code, message != null ? message : "", body.toString("UTF-8"));
		} finally {
			// Runs on success and after every exception, releasing the connection.
			connection.disconnect();
		}
	}
}
