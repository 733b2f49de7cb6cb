/*
 * An immutable holder for the product id that a purchase answer refers to.
 */
package talking.ring.billing;

/**
 * One purchase request as it was sent to the store.
 */
public final class RequestPurchase {
	public final String productId;

	public RequestPurchase(String productId) {
		this.productId = productId;
	}
}
