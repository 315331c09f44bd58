package billing.inapp;

/**
 * The billing service's methods that requests call.
 */
public enum BillingMethod {
    /**
     * GET_SKU_DETAILS is the only value, so every request's method is this one.
     */
    GET_SKU_DETAILS
}
