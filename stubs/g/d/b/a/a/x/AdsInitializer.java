package g.d.b.a.a.x;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's initializer: shows no ad and answers the listener at once.
 */
public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static void initialize(Context context, c_2 listener) {
        listener.a(new b());
    }
}
