/*
 * Converts the store's order-state numbers to enum constants by position.
 */
package talking.ring.billing;

/**
 * State of one order as the store reports it; the store numbers the states in this order.
 */
public enum PurchaseState {
	PURCHASED,
	CANCELED,
	REFUNDED;

	static PurchaseState valueOf(int storeState) {
		// Example: 1 gives CANCELED; a number outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		return values()[storeState];
	}
}
