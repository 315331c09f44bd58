package billing.inapp;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.solovyev.android.checkout.RequestListener;

/**
 * One call to the billing service; the result or the error goes to the listener.
 */
public abstract class BillingRequest<R> {
    public final BillingMethod method;
    public final int apiVersion;
    /**
     * Not final and not set by the constructor; it must be assigned before handleError or
     * onSuccess runs.
     */
    public RequestListener<R> listener;

    public BillingRequest(BillingMethod method, int apiVersion) {
        this.method = method;
        this.apiVersion = apiVersion;
    }

    public abstract void fetchDetails(IInAppBillingService service, String packageName)
            throws RemoteException, BillingException;

    public abstract String cacheKey();

    /** True, after telling the listener, when the result's RESPONSE_CODE is not 0. */
    public boolean handleError(Bundle result) {
        // A Bundle without RESPONSE_CODE reads as 0, so it counts as success.
        int code = result.getInt("RESPONSE_CODE");
        if (code == 0) return false;
        listener.onError(code, new BillingException(new Exception("RESPONSE_CODE " + code)));
        return true;
    }

    public void onSuccess(R result) {
        listener.onSuccess(result);
    }
}
