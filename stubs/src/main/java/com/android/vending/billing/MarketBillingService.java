/*
 * Stand-in for Google Play's in-app billing service (a billing service, not rebuilt here).
 * Billing is supported; every purchase is answered unpaid, as if the user cancelled, unless a
 * test's own call marked the product paid; a restore answers OK with no orders.
 */
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketBillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;
	public static final int PURCHASED = 0;

	public interface Callback {
		void onRequestPurchaseResponse(String productId, int responseCode);

		void onPurchaseStateChanged(int purchaseState, String productId, String purchaseData);

		void onRestoreTransactionsResponse(int responseCode);
	}

	private static final Set<String> paidProducts = new HashSet<String>();
	private static int orders = 0;

	/**
	 * For tests only: from now on the store answers PURCHASED for this product, or unpaid again.
	 */
	public static synchronized void setPaid(String productId, boolean paid) {
		if (paid) {
			paidProducts.add(productId);
		} else {
			paidProducts.remove(productId);
		}
	}

	public static int checkBillingSupported(String packageName) {
		return RESULT_OK;
	}

	/**
	 * Calls the callback before returning, while Google Play answers through a later broadcast.
	 * The payload is ignored here, and no purchase screen is shown.
	 */
	public static synchronized void requestPurchase(String packageName, String productId, String payload, Callback callback) {
		if (productId == null || productId.length() == 0) {
			callback.onRequestPurchaseResponse(productId, RESULT_ERROR);
		} else if (!paidProducts.contains(productId)) {
			callback.onRequestPurchaseResponse(productId, RESULT_USER_CANCELED);
		} else {
			callback.onRequestPurchaseResponse(productId, RESULT_OK);
			orders++;
			try {
				JSONObject order = new JSONObject();
				order.put("productId", productId);
				order.put("purchaseToken", packageName + "." + productId + "." + orders);
				JSONObject data = new JSONObject();
				data.put("orders", new JSONArray().put(order));
				callback.onPurchaseStateChanged(PURCHASED, productId, data.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void restoreTransactions(String packageName, Callback callback) {
		callback.onRestoreTransactionsResponse(RESULT_OK);
	}
}
