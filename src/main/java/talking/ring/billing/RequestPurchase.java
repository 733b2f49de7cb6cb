package talking.ring.billing;

/**
 * One purchase request as it was sent to the store.
 */
public final class RequestPurchase {
	public final String productId;
	public final String developerPayload;

	public RequestPurchase(String productId, String developerPayload) {
		this.productId = productId;
		this.developerPayload = developerPayload;
	}
}
