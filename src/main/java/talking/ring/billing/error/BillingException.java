/*
 * Checked exception for billing failures, with or without a detail message.
 */
package talking.ring.billing.error;

public final class BillingException extends Exception {

    public BillingException() {
        super();
    }

    public BillingException(String detailMessage) {
        super(detailMessage);
    }
}
