/*
 * Abstract request that adds an int-keyed SparseArray of PendingCall objects to BaseRequest.
 */
package billing.inapp;

import android.util.SparseArray;

import org.solovyev.android.checkout.RequestListener;

public abstract class CachedRequest extends BaseRequest {
    public final SparseArray<PendingCall> pendingCalls = new SparseArray<>();

    public CachedRequest(Object what, RequestListener callback) {
        super(what, callback);
    }
}
