/*
 * Requests product details for a list of SKUs of one billing type and reports them as one
 * SkuDetailsResult. The SKUs are copied, sorted and queried from the billing service in batches.
 * The parsed details of all batches are combined before onSuccess is called once. cacheKey()
 * builds a string from the type and sorted SKUs, so the same set in any order shares a key.
 */
package billing.inapp;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public final class SkuDetailsRequest extends BillingRequest<SkuDetailsResult> {
    public final ArrayList<String> skus;
    public final String billingType;

    public SkuDetailsRequest(String billingType, List<String> skus) {
        super(BillingMethod.GET_SKU_DETAILS, 3);
        this.billingType = billingType;
        this.skus = new ArrayList<>(skus);
        // Sorting makes the key order-independent: for type "inapp", ["b","a"] and ["a","b"] both
        // give "inapp_[a,b]".
        Collections.sort(this.skus);
    }

    @Override
    public void fetchDetails(IInAppBillingService service, String packageName)
            throws RemoteException, BillingException {
        ArrayList<SkuDetails> allDetails = new ArrayList<>();

        // SKUs are queried in batches of 20
        for (int from = 0; from < this.skus.size(); from += 20) {
            int toIndex = from + 20;
            ArrayList<String> batch = new ArrayList<>(
                    skus.subList(from, Math.min(skus.size(), toIndex)));
            Bundle skusBundle = new Bundle();
            skusBundle.putStringArrayList("ITEM_ID_LIST", batch);
            Bundle result = service.getSkuDetails(apiVersion, packageName, billingType, skusBundle);
            // If handleError reports a failure, details from earlier batches are dropped and
            // onSuccess is never called.
            if (handleError(result)) {
                return;
            }

            List<SkuDetails> list;
            List<String> raw = result.getStringArrayList("DETAILS_LIST");
            if (raw == null) {
                raw = Collections.emptyList();
            }
            list = new ArrayList<>(raw.size());
            for (String json : raw) {
                try {
                    list.add(new SkuDetails(json, billingType));
                } catch (JSONException e) {
                    // One malformed details entry aborts the whole request as a BillingException.
                    throw new BillingException(e);
                }
            }

            allDetails.addAll(list);
        }

        onSuccess(new SkuDetailsResult(billingType, allDetails));
    }

    @Override
    public String cacheKey() {
        // A single SKU gives "type_sku" with no brackets; several give "type_[a,b,c]".
        if (skus.size() == 1) {
            return billingType + "_" + skus.get(0);
        }
        StringBuilder sb = new StringBuilder(skus.size() * 5);
        sb.append("[");
        for (int i = 0; i < skus.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(skus.get(i));
        }
        sb.append("]");
        return billingType + "_" + sb.toString();
    }
}
