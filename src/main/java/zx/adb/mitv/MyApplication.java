/*
 * Application class that builds one Checkout Billing object in its constructor and exposes itself
 * through the static INSTANCE field.
 */
package zx.adb.mitv;

import android.app.Application;

import org.solovyev.android.checkout.Billing;

public class MyApplication extends Application {
    public static MyApplication INSTANCE;
    public final Billing licenseVerifier;

    public MyApplication() {
        licenseVerifier = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return "YOUR_BASE64_PUBLIC_KEY";
            }
        });
        // Assigned in the constructor, so INSTANCE refers to this object once the platform has
        // created the application.
        INSTANCE = this;
    }
}
