package zx.adb.mitv;

import android.app.Application;

import billing.inapp.f_2;

/**
 * INSTANCE is set in the constructor, so it is null until the platform creates the application.
 */
public class MyApplication extends Application {
    public static MyApplication INSTANCE;
    public final f_2 licenseVerifier;

    public MyApplication() {
        licenseVerifier = new f_2(this, new f_2.g_2() {
            @Override
            public String d() {
                // Placeholder key string passed to the license verifier.
                return "YOUR_BASE64_PUBLIC_KEY";
            }
        });
        INSTANCE = this;
    }
}
