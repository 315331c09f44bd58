package billing.inapp;

import java.util.List;

/**
 * The details of the products of one billing type.
 */
public class SkuDetailsResult {
    public final String type;
    public final List<SkuDetails> list;

    /**
     * Holds the given list itself, not a copy.
     */
    public SkuDetailsResult(String type, List<SkuDetails> list) {
        this.type = type;
        this.list = list;
    }
}
