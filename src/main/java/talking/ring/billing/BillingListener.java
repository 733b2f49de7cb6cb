/*
 * Subclasses implement the four store callbacks. BillingManager reads the package-private handler
 * to choose the thread those callbacks run on.
 */
package talking.ring.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers for a screen; BillingManager calls every method on this listener's
 * handler.
 */
public abstract class BillingListener {

	final Handler handler;

	/**
	 * The activity argument is not kept. A null handler would make BillingManager's post throw.
	 */
	public BillingListener(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChanged(PurchaseState purchaseState, String itemId, String purchaseData);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreResponse(ResponseCode responseCode);
}
