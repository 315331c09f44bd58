package billing.inapp;

import org.solovyev.android.checkout.RequestListener;

/**
 * What a request is about and who is told its result.
 */
public abstract class BaseRequest {
    public final Object what;
    public final RequestListener listener;

    /**
     * Stores both as given; the fields are final, so they never change later.
     */
    public BaseRequest(Object what, RequestListener listener) {
        this.what = what;
        this.listener = listener;
    }
}
