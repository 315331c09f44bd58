package billing.inapp;

/**
 * A call to the billing service that has not answered yet.
 */
public interface PendingCall {
}
