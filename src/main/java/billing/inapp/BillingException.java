package billing.inapp;

/**
 * A billing request that failed, with its cause.
 */
public class BillingException extends Exception {
    /**
     * Wraps the cause only, so getMessage() is the cause's toString().
     */
    public BillingException(Throwable cause) {
        super(cause);
    }
}
