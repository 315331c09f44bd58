/*
 * Empty marker interface; it declares no methods or constants.
 */
package billing.inapp;

public interface BillingMarker {
}
