package zx.adb.mitv;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.TvStandIn;

/**
 * The README's start command: runs the app in Robolectric, its host here, on a phone-sized screen,
 * pointed at the TV stand-in; accepts the policy, connects, moves the backlight bar, prints what the
 * TV holds and writes screenshots of the main and settings screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class Start {
    @Test
    public void start() throws Exception {
        try (TvStandIn tv = new TvStandIn(0)) {
            App.pointAt(tv.port());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Robolectric starts each run with empty preferences, so the policy dialog always
            // shows here first.
            App.click(App.dialog(R.string.policy_title), DialogInterface.BUTTON_POSITIVE);
            App.waitFor(() -> App.dialog(R.string.new_key_pair) != null);
            App.click(App.dialog(R.string.new_key_pair), DialogInterface.BUTTON_NEUTRAL);
            App.waitFor(() -> App.connected(activity));
            App.touch(activity.backlightBar, 0.7f);
            App.waitFor(() -> tv.settings().containsKey("picture_backlight"));
            System.out.println("Status: " + activity.statusText.getText());
            System.out.println("The TV holds: " + tv.settings());
            // The decor view takes its size from the 360x740 dp qualifiers. A view that was never
            // laid out has width 0, and createBitmap throws for that.
            screenshot(activity.getWindow().getDecorView(), "target/main.png");
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // FileOutputStream does not create folders, so target must already exist.
            screenshot(settings.getWindow().getDecorView(), "target/settings.png");
        }
    }

    static void screenshot(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
