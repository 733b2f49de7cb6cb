/*
 * Static relay between BillingService and the current BillingListener. Each package-private method
 * wraps one store answer in a Runnable and posts it to the listener's handler, so callbacks run on
 * that handler's thread rather than the caller's. Only one listener is held: setting a new one
 * replaces the old, and setListener(null) stops delivery.
 */
package talking.ring.billing;

/**
 * Hands the store's answers to the listener that is set, on that listener's handler. Answers that
 * arrive while no listener is set are dropped.
 */
public final class BillingManager {

	private static BillingListener listener;

	public static void setListener(BillingListener billingListener) {
		listener = billingListener;
	}

	static void billingSupported(final boolean supported) {
		// Copying the field into a final local keeps the null check and the posted Runnable on the
		// same listener even if setListener runs meanwhile. A listener replaced after posting
		// still receives the queued answer.
		final BillingListener l = listener;
		if (l != null) {
			l.handler.post(new Runnable() {
				public void run() {
					l.onBillingSupported(supported);
				}
			});
		}
	}

	static void purchaseStateChanged(final PurchaseState state, final String itemId, final String purchaseData) {
		final BillingListener l = listener;
		if (l != null) {
			l.handler.post(new Runnable() {
				public void run() {
					l.onPurchaseStateChanged(state, itemId, purchaseData);
				}
			});
		}
	}

	static void requestPurchaseResponse(final RequestPurchase request, final ResponseCode responseCode) {
		final BillingListener l = listener;
		if (l != null) {
			l.handler.post(new Runnable() {
				public void run() {
					l.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static void restoreResponse(final ResponseCode responseCode) {
		final BillingListener l = listener;
		if (l != null) {
			l.handler.post(new Runnable() {
				public void run() {
					l.onRestoreResponse(responseCode);
				}
			});
		}
	}
}
