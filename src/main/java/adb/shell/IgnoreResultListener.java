/*
 * Shared listener for Google Mobile Ads initialization whose callback ignores the
 * InitializationStatus, so neither success nor failure of initialization leads to any action.
 */
package adb.shell;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class IgnoreResultListener implements OnInitializationCompleteListener {
    public static final IgnoreResultListener INSTANCE = new IgnoreResultListener();

    public IgnoreResultListener() {
    }

    @Override
    public void onInitializationComplete(InitializationStatus result) {
    }
}
