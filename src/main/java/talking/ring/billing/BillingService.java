/*
 * Adds the attached activity's package name to each MarketBillingService call and serves as the
 * callback for the answers. It turns the store's integers into ResponseCode and PurchaseState
 * before BillingManager posts them to the listener.
 */
package talking.ring.billing;

import android.app.Activity;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends the app's requests to the store and passes every answer on through BillingManager. Nothing
 * reaches the store before attach.
 */
public class BillingService implements MarketBillingService.Callback {

	/**
	 * Null until attach, and each request method returns false while it is null.
	 */
	private Activity activity;

	public void attach(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True when the question went to the store; the answer arrives as onBillingSupported.
	 */
	public boolean isBillingSupported() {
		if (activity == null) {
			return false;
		}
		int code = MarketBillingService.checkBillingSupported(activity.getPackageName());
		// Answered at once through BillingManager: any code other than RESULT_OK, including
		// unknown ones, reports false.
		BillingManager.billingSupported(ResponseCode.valueOf(code) == ResponseCode.RESULT_OK);
		return true;
	}

	/**
	 * True when the request went to the store; its answers arrive as onRequestPurchaseResponse
	 * and, for a paid order, onPurchaseStateChanged.
	 */
	public boolean requestPurchase(String productId, String payload) {
		if (activity == null) {
			return false;
		}
		// Passing this routes the store's answers back to the callback methods below.
		MarketBillingService.requestPurchase(activity.getPackageName(), productId, payload, this);
		return true;
	}

	/**
	 * Returns true when the restore request was sent; its answer arrives as onRestoreResponse.
	 */
	public boolean restoreTransactions() {
		if (activity == null) {
			return false;
		}
		MarketBillingService.restoreTransactions(activity.getPackageName(), this);
		return true;
	}

	@Override
	public void onRequestPurchaseResponse(String productId, int responseCode) {
		// Only the product id is carried back in the RequestPurchase, not the payload sent with
		// the request.
		BillingManager.requestPurchaseResponse(new RequestPurchase(productId), ResponseCode.valueOf(responseCode));
	}

	@Override
	public void onPurchaseStateChanged(int purchaseState, String productId, String purchaseData) {
		// A state number outside PurchaseState's range throws in valueOf, before anything is
		// posted.
		BillingManager.purchaseStateChanged(PurchaseState.valueOf(purchaseState), productId, purchaseData);
	}

	@Override
	public void onRestoreTransactionsResponse(int responseCode) {
		BillingManager.restoreResponse(ResponseCode.valueOf(responseCode));
	}
}
